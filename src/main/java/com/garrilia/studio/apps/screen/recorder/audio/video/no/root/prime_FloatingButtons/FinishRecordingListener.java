/*
 * Close icon handler on the recording-finished screen. It finishes the activity and does not
 * delete the recorded file.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

class FinishRecordingListener implements View.OnClickListener {
    final prime_AlertRecordingFinished activity;

    FinishRecordingListener(prime_AlertRecordingFinished alertRecordingFinished) {
        super();
        activity = alertRecordingFinished;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
