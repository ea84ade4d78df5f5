/*
 * Cancel button handler for the delete dialog built by
 * prime_AlertRecordingFinished.showDeleteDialog. A click only dismisses that dialog and leaves the
 * video file and the activity as they are.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.view.View;

class CancelRecordingDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final prime_AlertRecordingFinished activity;

    CancelRecordingDialogListener(prime_AlertRecordingFinished alertRecordingFinished, Dialog dialog1) {
        super();
        activity = alertRecordingFinished;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
