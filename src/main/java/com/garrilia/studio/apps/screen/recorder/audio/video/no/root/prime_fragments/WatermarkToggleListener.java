/*
 * Keeps the watermark service in step with the settings switch and stores the switch state.
 * Turning the switch on starts the service only while a recording is in progress and the service
 * is not already running. Turning it off stops the service if it is running.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.widget.CompoundButton;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_WatermarkService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class WatermarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    WatermarkToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {


            if (prime_bubbleRecording.isRecording.get() &&
                    !fragment.isServiceRunning(prime_WatermarkService.class)) {
                fragment.getActivity().startService(new Intent(fragment.getActivity(), prime_WatermarkService.class));
            }

        } else if (fragment.isServiceRunning(prime_WatermarkService.class)) {
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), prime_WatermarkService.class));
        }
        // Saved on every change, whether or not the service was started or stopped.
        fragment.settings.setScreenShot(isChecked);
    }
}
