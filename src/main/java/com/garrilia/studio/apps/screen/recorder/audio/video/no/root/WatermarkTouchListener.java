/*
 * Lets the user drag a floating watermark window. A press records the window's position and the
 * finger's position. Each move then updates the service's layout params and applies them through
 * the window manager.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.MotionEvent;
import android.view.View;

class WatermarkTouchListener implements View.OnTouchListener {
    final prime_WatermarkService service;
    /**
     * Window coordinates at the press, used as the base for every move.
     */
    private int startX, startY;
    /**
     * Screen coordinates of the finger at the press. Raw values are used because the view moves
     * under the finger.
     */
    private float touchX, touchY;

    WatermarkTouchListener(prime_WatermarkService service) {
        this.service = service;
    }

    /**
     * Drags the mark: each move places the window at its start plus the finger's raw offset.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: window at x 100, pressed at raw x 300, finger now at 350, so x becomes
                // 150.
                service.layoutParams.x = startX + (int) (event.getRawX() - touchX);
                service.layoutParams.y = startY + (int) (event.getRawY() - touchY);
                service.windowManager.updateViewLayout(service.watermarkView, service.layoutParams);
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the move events coming to
        // this listener.
        return true;
    }
}
