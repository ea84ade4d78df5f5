/*
 * Click handler with the same exit path as the ad-closed listener: it stops any playback, goes to
 * prime_MainActivity and finishes the player.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

class VideoBackToMainListener implements View.OnClickListener {
    final prime_FullscreenVideo video;

    VideoBackToMainListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        if (video.videoView != null) {
            video.videoView.stopPlayback();
            // Once this is null, VideoProgressUpdater and VideoSeekBarListener both skip the
            // player.
            video.videoView = null;
        }
        // The intent is built from the application context, but the activity itself starts it.
        video.startActivity(new Intent(
                video.getApplicationContext(),
                prime_MainActivity.class));
        video.finish();
    }
}
