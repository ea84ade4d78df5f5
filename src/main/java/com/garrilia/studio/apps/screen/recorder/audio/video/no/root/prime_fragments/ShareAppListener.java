/*
 * Connects a view's click to the settings fragment; the clicked view is ignored.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

/**
 * Click handler that calls the settings fragment's shareApp and does nothing else.
 */
class ShareAppListener implements View.OnClickListener {
    /**
     * Set once; every click goes to this same fragment instance.
     */
    final SettingsFragment fragment;

    ShareAppListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }


    @Override
    public void onClick(View view) {
        fragment.shareApp();
    }
}
