/*
 * Click listener for the delete dialog's cancel button: it dismisses the dialog passed to its
 * constructor and changes no file or list state.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for canceling deletions.
 */
class DeleteCancelListener implements View.OnClickListener {

    final DeleteDialogOpener dialogOpener;
    final Dialog dialog;

    DeleteCancelListener(DeleteDialogOpener dialogOpener, Dialog dialog) {
        this.dialogOpener = dialogOpener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
