/*
 * Magnet reports taps, drags in raw screen coordinates, drops on the remove target and its own
 * destruction through these four methods.
 */
package com.zentanex.Magnet;

import android.view.View;

/**
 * Replacement for the Magnet floating-icon library's callback, which no registry serves: what the
 * floating icon reports to its owner.
 */
public interface IconCallback {
    void onFlingAway();

    void onMove(float x, float y);

    void onIconClick(View icon, float iconXPose, float iconYPose);

    void onIconDestroyed();
}
