/*
 * Sets up the player once the media is ready. It sizes the seek bar, writes the total length as
 * hours:minutes:seconds, starts playback through the play/pause button, and hides the controls
 * after 4000 ms.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.media.MediaPlayer;
import android.os.Handler;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final prime_FullscreenVideo video;

    VideoPreparedListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        video.seekBar.setMax(mediaPlayer.getDuration());
        video.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        // Example for 3,725,000 ms: second is 3725, minute 62 and hours 1.
        long second = (Long.parseLong(String.valueOf(video.videoView.getDuration()))) / 1000;
        long minute = second / 60;
        long hours = minute / 60;
        // Remaining seconds after whole hours and the minutes within the last hour
        second -= (hours * 60 * 60) + ((minute - hours * 60) * 60);
        // Continuing the example, second becomes 3725 - 3600 - 120 = 5 and minute becomes 2, shown
        // as "1:2:5" with no zero padding.
        minute -= hours * 60;
        video.totalDurationText.setText(String.valueOf(hours) + ":" +
                String.valueOf(minute) + ":" + String.valueOf(second));
        // Runs VideoPlayPauseListener as if the button were tapped. If the video is not playing,
        // this starts playback and the progress loop.
        video.playPauseButton.callOnClick();
        new Handler().postDelayed(new VideoControlsHideRunnable(this), 4000);
    }
}
