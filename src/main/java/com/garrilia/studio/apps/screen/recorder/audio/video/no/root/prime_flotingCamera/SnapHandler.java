/*
 * Runs the delayed snap-back that FloatingCameraWindow posts after a tap.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera;

import android.os.Handler;
import android.os.Message;

class SnapHandler extends Handler {

    final FloatingCameraWindow window;

    SnapHandler(FloatingCameraWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The window posts arg1 as the edge x and arg2 as the start x, so this animates back.
            window.snapTo(msg.arg1, msg.arg2);
        }
    }
}
