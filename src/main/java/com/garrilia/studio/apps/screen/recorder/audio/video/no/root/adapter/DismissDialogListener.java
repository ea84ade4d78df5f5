/*
 * Wired to the delete dialog's close icon; dismissing leaves the file and the list unchanged, the
 * same effect as the cancel button.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DeleteDialogListener parent;
    final Dialog dialog;
    DismissDialogListener(DeleteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
