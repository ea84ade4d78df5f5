/*
 * Dialog button handler that finishes the prime_bubbleRecording activity it was built with,
 * ignoring which button was pressed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class RecordingCloseClickListener implements DialogInterface.OnClickListener {
    private final prime_bubbleRecording activity;

    RecordingCloseClickListener(prime_bubbleRecording activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
