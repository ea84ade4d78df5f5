/*
 * Handles the rename dialog's cancel button by dismissing the dialog, so the file keeps its name
 * and the list is not refreshed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;

class CancelRenameListener implements View.OnClickListener {
    final RenameDialogListener parent;
    final Dialog dialog;
    CancelRenameListener(RenameDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
