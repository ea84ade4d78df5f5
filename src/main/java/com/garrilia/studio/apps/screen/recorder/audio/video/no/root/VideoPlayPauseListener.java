/*
 * On click, toggles playback and starts or stops the progress loop to match.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.os.Handler;
import android.view.View;

class VideoPlayPauseListener implements View.OnClickListener {
    final prime_FullscreenVideo video;

    VideoPlayPauseListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        if (video.videoView.isPlaying()) {
            video.videoView.pause();
            // Removing all callbacks stops VideoProgressUpdater from scheduling its next tick.
            if (video.mHandler != null) video.mHandler.removeCallbacksAndMessages(null);
            video.playPauseButton.setImageDrawable(video.getResources().
                    getDrawable(R.drawable.play_video));
        } else {
            // A new Handler is set before the updater runs, because the updater posts its next
            // tick to video.mHandler.
            video.mHandler = new Handler();
            // Called from the UI thread, runOnUiThread runs the updater at once. The bar and time
            // are filled before start, then refresh every 500 ms.
            video.runOnUiThread(new VideoProgressUpdater(this));
            video.videoView.start();
            video.playPauseButton.setImageDrawable(video.getResources().
                    getDrawable(R.drawable.pause_video));
        }
    }
}
