/*
 * Saves the record-audio switch into the settings fragment's settings; turning it on first passes
 * the fragment's audio permission check.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

class RecordAudioSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching on without audio permission returns before saving, so the stored value is
        // unchanged; switching off always saves.
        if (isChecked
                && !fragment.checkAudioPermission()) {
            // This is reached only when turning on and checkAudioPermission returned false; the &&
            // skips that call entirely when turning off.
            return;
        }
        fragment.settings.setRecordAudio
                (isChecked);
    }

    RecordAudioSwitchListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }
}
