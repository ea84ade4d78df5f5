/*
 * Click listener that passes every click to SettingsFragment.showResolutionDialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Opens the resolution dialog that the settings fragment owns.
 */
class ResolutionClickListener implements View.OnClickListener {
    ResolutionClickListener(SettingsFragment owner) { this.owner = owner; }
    /**
     * Set once in the constructor and read on every click.
     */
    private final SettingsFragment owner;
    @Override
    public void onClick(View v) { owner.showResolutionDialog(); }
}
