/*
 * Turns each snap animation frame into a window x position by linear interpolation between a fixed
 * start and end, with y left unchanged.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera;

import android.animation.ValueAnimator;

class PositionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FloatingCameraWindow window;
    final int start;
    final int end;

    PositionAnimatorUpdateListener(FloatingCameraWindow window, int start, int end) {
        this.window = window;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Example: start 300, end 0 and fraction 0.5 give 150, and the int cast truncates toward
        // zero.
        int x = start + (int)(fraction * (end - start));
        window.updateWindowPosition(x, window.layoutParams.y);
    }
}
