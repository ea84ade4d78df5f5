/*
 * Handler for taps on the video preview image. It behaves exactly like the play button: it opens
 * prime_FullscreenVideo with the path and closes the alert.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FullscreenVideo;

class VideoViewClickListener implements View.OnClickListener {
    final prime_AlertRecordingFinished activity;

    VideoViewClickListener(prime_AlertRecordingFinished alertRecordingFinished) {
        super();
        activity = alertRecordingFinished;
    }

    @Override
    public void onClick(View view) {
        // If the intent carried no path, the tap is ignored and the alert stays open.
        if (activity.videoPath != null) {
            Intent intent = new Intent(activity, prime_FullscreenVideo.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", activity.videoPath);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // The activity finishes after handing off, so going back from the player skips this
            // screen.
            activity.finish();
        }
    }
}
