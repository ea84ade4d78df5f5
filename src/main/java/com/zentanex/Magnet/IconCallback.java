package com.zentanex.Magnet;

import android.view.View;

/**
 * What the floating icon reports to its owner.
 */
public interface IconCallback {
    void onFlingAway();

    void onMove(float x, float y);

    void onIconClick(View icon, float iconXPose, float iconYPose);

    void onIconDestroyed();
}
