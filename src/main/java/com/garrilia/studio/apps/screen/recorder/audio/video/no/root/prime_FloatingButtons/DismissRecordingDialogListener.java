/*
 * Close icon handler on the recording's delete dialog. Like the cancel button, it only dismisses
 * the dialog and deletes nothing.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.view.View;

class DismissRecordingDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final prime_AlertRecordingFinished activity;

    DismissRecordingDialogListener(prime_AlertRecordingFinished alertRecordingFinished, Dialog dialog1) {
        super();
        activity = alertRecordingFinished;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
