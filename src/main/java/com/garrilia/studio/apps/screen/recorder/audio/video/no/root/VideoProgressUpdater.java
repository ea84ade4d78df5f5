/*
 * Progress loop. Each run copies the duration and position into the seek bar and writes the
 * elapsed time as hours:minutes:seconds. It then posts itself again 500 ms later on
 * video.mHandler, until that handler's callbacks are removed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

class VideoProgressUpdater implements Runnable {
    final VideoPlayPauseListener parent;

    VideoProgressUpdater(VideoPlayPauseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.video.videoView != null) {
            parent.video.seekBar.setMax(parent.video.videoView.getDuration());
            parent.video.seekBar.setProgress(parent.video.videoView.getCurrentPosition());
            // Example for 65,400 ms: second is 65, minute 1 and hours 0, so the text reads
            // "0:1:5".
            long second = (Long.parseLong(String.valueOf(parent.video.videoView
                    .getCurrentPosition()))) / 1000;
            long minute = second / 60;
            long hours = minute / 60;
            // Remaining seconds after whole hours and the minutes within the last hour
            second = second - ((hours * 60 * 60) + ((minute - hours * 60) * 60));
            minute = minute - (hours * 60);
            parent.video.durationText.setText(String.valueOf(hours) + ":" +
                    String.valueOf(minute) + ":" + String.valueOf(second));
        }
        // Posted again even when videoView is null, so the loop keeps running until something
        // removes the handler's callbacks.
        parent.video.mHandler.postDelayed(this, 500);
    }
}
