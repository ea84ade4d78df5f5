/*
 * Seeks the player when the user drags the seek bar.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final prime_FullscreenVideo video;

    VideoSeekBarListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int miliSeconds, boolean fromUser) {
        // The fromUser check ignores progress set in code by the updater, prepared and completion
        // listeners. Without it, those calls would seek the video to where it already is.
        if (video.videoView != null && fromUser) video.videoView.seekTo(miliSeconds);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
