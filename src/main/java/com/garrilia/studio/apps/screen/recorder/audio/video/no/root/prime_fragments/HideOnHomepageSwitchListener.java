/*
 * Switch listener that passes each new checked state to the fragment's settings through
 * setHomeRecordingButton and has no other effect. The fragment assigns settings in onCreateView
 * before it attaches this listener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

/**
 * Listener for setHomeRecordingButton switch.
 */
class HideOnHomepageSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    HideOnHomepageSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.settings.setHomeRecordingButton(isChecked);
    }
}
