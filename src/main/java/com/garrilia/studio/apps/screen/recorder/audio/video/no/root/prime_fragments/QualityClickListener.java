/*
 * Click listener that passes every click to the settings fragment, which opens the quality dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Opens the quality dialog of the settings fragment on click.
 */
class QualityClickListener implements View.OnClickListener {
    /**
     * Set once; the clicked view is never passed on.
     */
    final SettingsFragment fragment;

    QualityClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showQualityDialog();
    }
}
