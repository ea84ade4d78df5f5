/*
 * Bridge from the pause-on-call switch to the settings fragment's settings object.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

/**
 * Stores the pause-on-incoming-call setting straight from the switch state, with no permission
 * check.
 */
class IncomingCallPauseListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    IncomingCallPauseListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both true and false are written, so switching off clears the saved value; this also runs
        // when setChecked changes the state in code.
        this.fragment.settings.setPauseOnIncomingCall(isChecked);
    }
}
