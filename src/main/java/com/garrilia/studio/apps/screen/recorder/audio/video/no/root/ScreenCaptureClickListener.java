/*
 * On a dialog button click, asks the user for screen capture consent by launching the
 * MediaProjectionManager consent intent from prime_bubbleRecording.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Context;
import android.content.DialogInterface;
import android.media.projection.MediaProjectionManager;

class ScreenCaptureClickListener implements DialogInterface.OnClickListener {
    final prime_bubbleRecording recording;

    ScreenCaptureClickListener(prime_bubbleRecording recording) {
        this.recording = recording;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MediaProjectionManager mProjectionManager = (MediaProjectionManager) recording.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The user's answer comes back to the activity's onActivityResult under request code 1.
        recording.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1);
    }
}
