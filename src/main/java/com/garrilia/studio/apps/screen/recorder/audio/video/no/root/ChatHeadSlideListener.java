/*
 * Update listener that moves the chat-head window toward a fixed target x on each animation frame
 * and pushes each new position to the window manager.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class ChatHeadSlideListener implements ValueAnimator.AnimatorUpdateListener {
    private final prime_ChatHeadService service;
    private final int targetX;

    ChatHeadSlideListener(prime_ChatHeadService service, int targetX) {
        this.service = service;
        this.targetX = targetX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) service.chatHeadLayout.getLayoutParams();
        float fraction = valueAnimator.getAnimatedFraction();
        // x is updated in place, so each frame covers a fraction of the distance still left, which
        // gives an easing motion; for example, from 0 toward 100 at fraction 0.5, x becomes 50,
        // then at 0.6 it becomes 80, and at fraction 1 it lands exactly on the target.
        layoutParams.x += (int) (fraction * (targetX - layoutParams.x));
        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
    }
}
