/*
 * Resets the player's UI when playback reaches the end.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final prime_FullscreenVideo video;

    VideoCompletionListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        video.playPauseButton.setImageResource(R.drawable.play_video);
        // Sets progress to the full duration, so the bar rests at its end and does not show the
        // last reported position.
        video.seekBar.setProgress(mediaPlayer.getDuration());
        video.showControls();
        // Removing every pending callback stops VideoProgressUpdater from rescheduling itself on
        // this handler.
        if (video.mHandler != null) video.mHandler.removeCallbacksAndMessages(null);
    }
}
