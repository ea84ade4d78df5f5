/*
 * Carries out a confirmed delete: it removes the recording's path from disk, drops the list entry
 * at the bound position and closes the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class DeleteVideoListener implements View.OnClickListener {
    final DeleteDialogListener parent;
    final Dialog dialog;
    DeleteVideoListener(DeleteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try {
            VideoAdapter.deleteRecursively(new File(parent.video.getPath()));
            parent.adapter.notifyDataSetChanged();
            parent.adapter.items.remove(parent.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the dialog closes even when the delete throws.
        dialog.dismiss();
    }
}
