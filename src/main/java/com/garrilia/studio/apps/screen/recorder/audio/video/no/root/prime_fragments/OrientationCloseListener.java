/*
 * Close-button handler for a dialog built by the settings fragment.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog it was given; the fragment field is not read on click.
 */
class OrientationCloseListener implements View.OnClickListener {
    final SettingsFragment fragment;
    /**
     * The one dialog this listener closes; dismissing a dialog that is already closed does
     * nothing, so repeated clicks change nothing.
     */
    final Dialog dialog;

    OrientationCloseListener(SettingsFragment settingsFragment, Dialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
