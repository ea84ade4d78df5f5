/*
 * Click listener that only dismisses the dialog passed to its constructor; it also keeps a
 * reference to a RenameDialogListener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for dismissing dialogs.
 */
class DialogDismissListener implements View.OnClickListener {

    final RenameDialogListener dialogHolder;
    final Dialog dialog;

    DialogDismissListener(RenameDialogListener dialogHolder, Dialog dialog) {
        this.dialogHolder = dialogHolder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
