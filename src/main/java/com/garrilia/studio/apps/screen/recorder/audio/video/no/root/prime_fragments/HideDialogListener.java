/*
 * Dismisses the dialog it was built with when clicked. It changes no settings and no labels in the
 * owning fragment.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class HideDialogListener implements View.OnClickListener {
    HideDialogListener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) {dialog.dismiss();}
}
