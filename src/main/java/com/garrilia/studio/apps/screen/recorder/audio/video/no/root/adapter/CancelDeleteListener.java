/*
 * Closes the delete confirmation dialog when its cancel button is tapped, leaving the recording
 * and the list as they were.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final DeleteDialogListener parent;
    final Dialog dialog;
    CancelDeleteListener(DeleteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
