/*
 * Handles the watermark switch. It starts prime_WatermarkService when checked during a recording,
 * stops it when unchecked if it is running, and then saves the state.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.widget.CompoundButton;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_WatermarkService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class WatermarkToggleListener implements CompoundButton.OnCheckedChangeListener {
    final prime_ZeeAlertActivity activity;

    WatermarkToggleListener(prime_ZeeAlertActivity prime_zeealertactivity) {
        this.activity = prime_zeealertactivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Starts only if a recording is active and the service is not already running;
            // checking it while idle changes only the saved value.
            if (prime_bubbleRecording.isRecording.get() && !this.activity.isServiceRunning(prime_WatermarkService.class)) {
                this.activity.startService(new Intent(this.activity.getApplicationContext(), prime_WatermarkService.class));
            }
        } else if (this.activity.isServiceRunning(prime_WatermarkService.class)) {
            this.activity.stopService(new Intent(this.activity.getApplicationContext(), prime_WatermarkService.class));
        }
        // Both branches store the switch state through settings.setScreenShot.
        this.activity.settings.setScreenShot(isChecked);
    }
}
