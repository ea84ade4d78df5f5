/*
 * Handles the confirm button of the delete dialog. It removes the video's file through the
 * screen's deleteRecursively, opens prime_MainActivity and finishes the video screen. The dialog
 * is closed last, whatever happened before.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import java.io.File;

class VideoDialogDeleteListener implements View.OnClickListener {
    final prime_FullscreenVideo video;
    final Dialog dialog;

    VideoDialogDeleteListener(prime_FullscreenVideo video, Dialog dialog) {
        this.video = video;
        this.dialog = dialog;
    }

    /**
     * Deletes the file at the video path, opens the main screen and finishes this activity.
     */
    @Override
    public void onClick(View view) {
        // Any failure skips the remaining steps, but the dialog is still dismissed below.
        try {
            // videoPath is read at click time, so it must already be set when the dialog is shown.
            File file = new File(video.videoPath);
            video.deleteRecursively(file);
            video.startActivity(new Intent(
                    video.getApplicationContext(),
                    prime_MainActivity.class));
            // finish() comes after startActivity, so the main screen is already on its way when
            // this one closes.
            video.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
