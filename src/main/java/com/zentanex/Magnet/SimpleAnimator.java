/*
 * Plays an animation resource on a view held through a weak reference, so the animator does not
 * keep the view alive. Each start clears any running animation, loads a new one and keeps its end
 * state.
 */
package com.zentanex.Magnet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

public class SimpleAnimator {
  /**
   * Resource id of the animation, loaded again on every start.
   */
  protected int animation;

  protected WeakReference<View> viewRef;

  protected SimpleAnimator(View view, int animation) {
    this.animation = animation;
    viewRef = new WeakReference<View>(view);
  }

  protected void startAnimation() {
    startAnimation(null);
  }

  protected void startAnimation(Animation.AnimationListener listener) {
    // Cleared first, so a new start replaces an animation that is still running.
    viewRef.get().clearAnimation();
    Animation animation =
        AnimationUtils.loadAnimation(viewRef.get().getContext(), this.animation);
    if (listener != null) {
      animation.setAnimationListener(listener);
    }
    // fillAfter keeps the view in the animation's final transformation after it ends.
    animation.setFillAfter(true);
    viewRef.get().startAnimation(
        animation);
   }
}
