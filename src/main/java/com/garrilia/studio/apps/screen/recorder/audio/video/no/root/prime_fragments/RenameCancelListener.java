/*
 * Closes the rename dialog from its cancel button and changes nothing else, so the file name and
 * the screenshot list stay as they were.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final RenameDialogListener owner;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    RenameCancelListener(RenameDialogListener renameDialogListener, Dialog dialog) {
        owner = renameDialogListener;
        this.dialog = dialog;
    }
}
