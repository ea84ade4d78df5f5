/*
 * Launches the same screen capture consent intent as the click handler, but does so whenever the
 * dialog is dismissed, however that happens.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Context;
import android.content.DialogInterface;
import android.media.projection.MediaProjectionManager;

class ScreenCaptureDismissListener implements DialogInterface.OnDismissListener {
    final prime_bubbleRecording recording;

    ScreenCaptureDismissListener(prime_bubbleRecording recording) {
        this.recording = recording;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        MediaProjectionManager mProjectionManager = (MediaProjectionManager) recording.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The answer reaches prime_bubbleRecording under request code 1, the same code the click
        // path uses.
        recording.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1);
    }
}
