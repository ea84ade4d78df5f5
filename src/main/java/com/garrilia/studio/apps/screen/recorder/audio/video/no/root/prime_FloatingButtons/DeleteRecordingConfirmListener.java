/*
 * Confirm button handler for the recording's delete dialog. It removes whatever is at the
 * activity's videoPath, opens prime_MainActivity and finishes the alert screen, then closes the
 * dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import java.io.File;

class DeleteRecordingConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final prime_AlertRecordingFinished activity;

    DeleteRecordingConfirmListener(prime_AlertRecordingFinished alertRecordingFinished, Dialog dialog1) {
        super();
        activity = alertRecordingFinished;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        try {
            // new File throws NullPointerException when videoPath is null; the catch then skips
            // the navigation, so only the dialog closes and the alert screen stays open.
            activity.deleteRecursively(new File(activity.videoPath));
            activity.startActivity(new Intent(activity.getApplicationContext(), prime_MainActivity.class));
            activity.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This sits after the try/catch, so the dialog is dismissed whether the delete and
        // navigation succeeded or threw.
        dialog.dismiss();
    }
}
