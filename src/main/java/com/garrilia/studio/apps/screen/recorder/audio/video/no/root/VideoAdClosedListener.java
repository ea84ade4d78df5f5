/*
 * When the ad closes, stops any playback, opens prime_MainActivity and finishes
 * prime_FullscreenVideo.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

/**
 * The main activity is started before finish, so that screen replaces the player.
 */
class VideoAdClosedListener extends AdListener {
    final prime_FullscreenVideo video;

    VideoAdClosedListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onAdClosed() {
        if (video.videoView != null) {
            video.videoView.stopPlayback();
            // With the field null, VideoProgressUpdater's null check skips its seek bar and time
            // updates on later ticks.
            video.videoView = null;
        }
        video.startActivity(new Intent(video.getApplicationContext(), prime_MainActivity.class));
        video.finish();
    }
}
