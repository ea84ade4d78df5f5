/*
 * Play button handler on the recording-finished screen. It opens prime_FullscreenVideo for the
 * current recording and closes the alert.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FullscreenVideo;

class PlayVideoListener implements View.OnClickListener {
    final prime_AlertRecordingFinished activity;

    PlayVideoListener(prime_AlertRecordingFinished alertRecordingFinished) {
        super();
        activity = alertRecordingFinished;
    }

    @Override
    public void onClick(View view) {
        // With no path from the launching intent, the click does nothing and the alert stays open.
        if (activity.videoPath != null) {
            Intent intent = new Intent(activity, prime_FullscreenVideo.class);
            Bundle bundle = new Bundle();
            // The path travels under the "videoPath" key, the same key this screen read it from.
            bundle.putString("videoPath", activity.videoPath);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Finishing here means leaving the player does not return to this alert.
            activity.finish();
        }
    }
}
