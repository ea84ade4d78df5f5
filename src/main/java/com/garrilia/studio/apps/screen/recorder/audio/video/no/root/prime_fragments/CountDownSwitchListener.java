package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

/**
 * Stores the countdown switch state.
 */
class CountDownSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    CountDownSwitchListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires on every toggle, including setChecked calls in code that change the state, so
        // both kinds are saved.
        fragment.settings.setShowCountDown(isChecked);
    }
}
