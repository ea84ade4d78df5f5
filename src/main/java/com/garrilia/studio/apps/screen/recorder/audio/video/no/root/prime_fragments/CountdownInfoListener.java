/*
 * Click listener that passes every click to SettingsFragment.showCountdownInfoDialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Opens the countdown info dialog on the settings fragment.
 */
class CountdownInfoListener implements View.OnClickListener {
    CountdownInfoListener(SettingsFragment owner) { this.owner = owner; }
    /**
     * Set once in the constructor and read on every click.
     */
    private final SettingsFragment owner;
    @Override
    public void onClick(View v) { owner.showCountdownInfoDialog(); }
}
