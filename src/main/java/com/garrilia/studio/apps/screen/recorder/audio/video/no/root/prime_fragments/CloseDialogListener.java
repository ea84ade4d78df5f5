/*
 * Dismisses the dialog it was built with when the bound view is clicked. The owning fragment's
 * settings and labels stay as they were.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    CloseDialogListener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
