/*
 * Animator listener that gives the chat-head layout a hardware layer while an animation runs and
 * removes it when the animation ends, so frames draw from a cached layer only during the
 * animation.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ChatHeadLayerListener extends AnimatorListenerAdapter {
    private final prime_ChatHeadService service;

    ChatHeadLayerListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        service.chatHeadLayout.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        service.chatHeadLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
