/*
 * Switch listener that passes each new checked state to the fragment's settings through
 * setScreenOffRecording and has no other effect.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

/**
 * Listener for screen off recording switch.
 */
class ScreenOffRecordingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    ScreenOffRecordingSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.settings.setScreenOffRecording(isChecked);
    }
}
