/*
 * Handles the delete dialog's confirm button: it passes the entry's path to the fragment's
 * deleteRecursively, reloads the screenshots, posts an AdapterRefresher to the UI thread, then
 * closes the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Listener for deleting confirmations.
 */
class DeleteConfirmListener implements View.OnClickListener {

    final DeleteDialogOpener dialogOpener;
    final Dialog dialog;

    DeleteConfirmListener(DeleteDialogOpener dialogOpener, Dialog dialog) {
        this.dialogOpener = dialogOpener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            File del = new File(dialogOpener.adapterItem.getName());
            dialogOpener.listHolder.fragment.deleteRecursively(del);
            dialogOpener.listHolder.fragment.loadScreenshots();
            dialogOpener.listHolder.fragment.getActivity().runOnUiThread(new AdapterRefresher(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the dialog closes even when one of the steps above threw and
        // the rest were skipped.
        dialog.dismiss();
    }
}
