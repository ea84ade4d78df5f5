/*
 * Delayed task that hides the player's controls through the owning listener's video activity.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

class VideoControlsHideRunnable implements Runnable {
    final VideoPreparedListener owner;

    VideoControlsHideRunnable(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.video.hideControls();
    }
}
