/*
 * Passes each click to the settings fragment, which opens the orientation dialog; the listener
 * keeps no other state.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Opens the orientation dialog of the settings fragment on click.
 */
class OrientationClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    OrientationClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        // This is called with no argument; the clicked view is not passed on.
        this.fragment.showOrientationDialog();
    }
}
