/*
 * Listens on a snap animation, giving the camera view a hardware layer and setting the window's
 * animating flag for the animation's length, so onTouch ignores touches until it ends.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerAnimatorListener extends AnimatorListenerAdapter{
    final FloatingCameraWindow window;

    LayerAnimatorListener(FloatingCameraWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        window.rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        window.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Dropping the layer at the end frees its memory, and clearing the flag lets touches
        // through again.
        window.rootView. setLayerType(View.LAYER_TYPE_NONE, null);
        window.animating = false;
    }
}
