/*
 * Handles the rename dialog's close icon by dismissing the dialog, so no rename happens and the
 * list entry is left untouched.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;

class CloseRenameListener implements View.OnClickListener {
    final RenameDialogListener parent;
    final Dialog dialog;
    CloseRenameListener(RenameDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
