/*
 * Click listener that passes every click to the settings fragment, which builds and shows the
 * countdown dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Opens the countdown dialog of the settings fragment on click.
 */
class CountdownClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; a click reads nothing else.
     */
    final SettingsFragment fragment;

    CountdownClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showCountdownDialog();
    }
}
