/*
 * Click handler for a button inside a settings alert. It closes the dialog it was built with and
 * changes nothing else.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissAlertListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final AlertDialog dialog;

    DismissAlertListener(SettingsFragment settingsFragment, AlertDialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
