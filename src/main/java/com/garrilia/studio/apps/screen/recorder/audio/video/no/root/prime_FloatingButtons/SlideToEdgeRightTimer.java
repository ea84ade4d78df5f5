/*
 * Animates the screenshot head to the right edge. Each tick offsets x from the right-aligned spot
 * by dampedOscillation of elapsed steps, and onFinish pins it flush right.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.os.CountDownTimer;
import android.view.WindowManager;

class SlideToEdgeRightTimer extends CountDownTimer {
    final prime_MyServiceScreenShot screenShot;
    final int offset;
    WindowManager.LayoutParams params;

    SlideToEdgeRightTimer(prime_MyServiceScreenShot screenShot, long millisInFuture, long countDownInterval, int offset) {
        super(millisInFuture, countDownInterval);
        this.screenShot = screenShot;
        this.params = (WindowManager.LayoutParams) this.screenShot.headLayout.getLayoutParams();
        this.offset = offset;
    }

    public void onFinish() {
        // Right-aligned x is screen width minus head width; for example, 1080 - 120 = 960.
        this.params.x = this.screenShot.screenSize.x - this.screenShot.headLayout.getWidth();
        this.screenShot.windowManager.updateViewLayout(this.screenShot.headLayout, this.params);
    }

    public void onTick(long j) {
        // Elapsed steps with the total taken as 500 ms; 200 ms left gives (500 - 200) / 5 = 60.
        j = (500 - j) / 5;
        // A positive oscillation pushes the head past the right edge: width 1080, head 120 and
        // oscillation 30 give 1080 + 30 - 120 = 990.
        this.params.x = (this.screenShot.screenSize.x + ((int) this.screenShot.dampedOscillation(j, this.offset))) - this.screenShot.headLayout.getWidth();
        this.screenShot.windowManager.updateViewLayout(this.screenShot.headLayout, this.params);
    }
}
