/*
 * Switch listener that passes each new checked state to the fragment's settings through setPopUp.
 * No view is changed and nothing is broadcast.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

/**
 * Listener for pop up switch
 */
class PopUpSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    PopUpSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.settings.setPopUp(isChecked);
    }
}
