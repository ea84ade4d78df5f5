/*
 * Animates the screenshot head to the left edge. Each tick sets the window x from
 * dampedOscillation of elapsed steps and offset, and onFinish pins it at x = 0.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.os.CountDownTimer;
import android.view.WindowManager;

class SlideToEdgeLeftTimer extends CountDownTimer {
    final prime_MyServiceScreenShot screenShot;
    final int offset;
    WindowManager.LayoutParams params;

    SlideToEdgeLeftTimer(prime_MyServiceScreenShot screenShot, long millisInFuture, long countDownInterval, int offset) {
        super(millisInFuture, countDownInterval);
        this.screenShot = screenShot;
        this.params = (WindowManager.LayoutParams) this.screenShot.headLayout.getLayoutParams();
        this.offset = offset;
    }

    public void onFinish() {
        try {
            this.params.x = 0;
            this.screenShot.windowManager.updateViewLayout(this.screenShot.headLayout, this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTick(long j) {
        // Turns remaining time into elapsed steps with the total taken as 500 ms; with 300 ms
        // left, (500 - 300) / 5 = 40.
        j = (500 - j) / 5;
        // The value is negated, so a positive oscillation places the head past the left edge.
        this.params.x = 0 - ((int) this.screenShot.dampedOscillation(j, this.offset));
        this.screenShot.windowManager.updateViewLayout(this.screenShot.headLayout, this.params);
    }
}
