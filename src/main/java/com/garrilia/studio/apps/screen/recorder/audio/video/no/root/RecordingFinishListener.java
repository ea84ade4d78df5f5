/*
 * Dialog button handler that finishes prime_bubbleRecording, whatever button index is passed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class RecordingFinishListener implements DialogInterface.OnClickListener {
    final prime_bubbleRecording recording;

    RecordingFinishListener(prime_bubbleRecording recording) {
        this.recording = recording;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        recording.finish();
    }
}
