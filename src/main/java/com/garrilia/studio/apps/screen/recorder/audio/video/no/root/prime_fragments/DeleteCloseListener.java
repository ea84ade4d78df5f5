/*
 * Click listener that closes the dialog it was built with.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog; the host reference is not read on click.
 */
class DeleteCloseListener implements View.OnClickListener {
    final DeleteDialogOpener host;
    /**
     * The same dialog instance is dismissed on every click, and dismissing a dialog that is
     * already closed does nothing.
     */
    final Dialog dialog;

    DeleteCloseListener(DeleteDialogOpener opener, Dialog dialog) {
        this.host = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
