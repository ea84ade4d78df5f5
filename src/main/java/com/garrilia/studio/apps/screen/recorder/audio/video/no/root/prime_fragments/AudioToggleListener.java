/*
 * Copies the audio switch's checked state straight into the owning settings fragment's settings
 * object on every change, with no further screen update.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.widget.CompoundButton;

class AudioToggleListener implements CompoundButton.OnCheckedChangeListener {
    AudioToggleListener(SettingsFragment owner) { this.owner = owner; }
    private final SettingsFragment owner;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { owner.settings.setRecordAudio(isChecked); }
}
