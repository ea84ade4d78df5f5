/*
 * On touch, toggles whether the player's upper and bottom control layouts are shown.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final prime_FullscreenVideo video;

    VideoTouchListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Hides the controls only when both layouts are shown. If either one is hidden,
        // showControls is called.
        if (video.upperLayout.isShown() && video.bottomLayout.isShown()) {
            video.hideControls();
        } else {
            video.showControls();
        }
        // Returning false leaves the event unconsumed, so the view can still handle it.
        return false;
    }
}
