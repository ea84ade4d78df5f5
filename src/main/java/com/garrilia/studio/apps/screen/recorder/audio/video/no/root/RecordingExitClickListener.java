/*
 * Dialog button handler that finishes the given prime_bubbleRecording activity; its behaviour
 * matches RecordingCloseClickListener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class RecordingExitClickListener implements DialogInterface.OnClickListener {
    private final prime_bubbleRecording activity;

    RecordingExitClickListener(prime_bubbleRecording activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
