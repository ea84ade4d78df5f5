/*
 * Handles every touch on the floating chat head. ACTION_DOWN records the finger and window origin
 * in the service, arms a 600 ms long press and cancels the pending auto-hide. ACTION_MOVE drags
 * the window, and when centerSnapEnabled is set it pulls the head onto the remove target near the
 * bottom centre. ACTION_UP either removes all overlays, if the head was dropped on that target, or
 * treats the gesture as a tap or a drag, clamping y and snapping to a side edge.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

/**
 * Chat head touch listener: long-press then drop on the remove target to close,
 * quick tap to open the menu, and drag with edge-snapping.
 */
class ChatHeadTouchListener implements View.OnTouchListener {
    final prime_ChatHeadService service;
    /**
     * Armed on ACTION_DOWN after 600 ms and cancelled on ACTION_UP or ACTION_CANCEL. A quick tap
     * therefore never triggers it.
     */
    Runnable longPressTask;
    /**
     * Runs longPressTask; it is separate from service.handler, which holds the auto-hide work.
     */
    Handler handler = new Handler();
    /**
     * Wall-clock times of the last ACTION_DOWN and ACTION_UP, used to tell a tap under 300 ms from
     * a hold.
     */
    long downTime = 0, upTime = 0;
    /**
     * centerSnapEnabled is only read here and cleared on UP; overCenter is set during MOVE while
     * the finger is inside the remove zone and decides what UP does.
     */
    boolean centerSnapEnabled = false, overCenter = false;
    /**
     * Remove icon size captured on each DOWN, so it can be restored after being enlarged by 10%.
     */
    int baseWidth = 0, baseHeight = 0;

    ChatHeadTouchListener(prime_ChatHeadService service) {
        this.service = service;
        longPressTask = new LongClickRunnable(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // These params are changed in place; a change takes effect only through updateViewLayout.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) service.chatHeadLayout.getLayoutParams();
        // Raw screen coordinates are used because the view moves under the finger, so
        // view-relative coordinates would shift.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        int dpOffset;
        int targetY;

        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action != MotionEvent.ACTION_UP) {
                    // Any other action is logged only.
                    DebugLog.log("chatheadView.setOnTouchListener  -> event.getAction() : default");
                    // A cancelled gesture ends without ACTION_UP, so the long press is cancelled here
                    if (action == MotionEvent.ACTION_CANCEL)
                        handler.removeCallbacks(longPressTask);
                } else {
                    centerSnapEnabled = false;
                    service.removeLayout.setVisibility(View.GONE);
                    // Restore the remove icon to the size captured on DOWN.
                    service.removeImage.getLayoutParams().height = baseHeight;
                    service.removeImage.getLayoutParams().width = baseWidth;
                    handler.removeCallbacks(longPressTask);

                    // Dropped on the remove target: finish prime_MyDialog if it is visible, take
                    // each non-null overlay off the window manager, and clear the bubble flag.
                    if (overCenter) {
                        if (prime_MyDialog.isVisible) {
                            prime_MyDialog.instance.finish();
                        }
                        overCenter = false;

                        if (service.chatHeadLayout != null) {
                            service.windowManager.removeView(service.chatHeadLayout);
                        }

                        if (service.removeLayout != null) {
                            service.windowManager.removeView(service.removeLayout);
                        }

                        if (service.textLayout != null) {
                            service.windowManager.removeView(service.textLayout);
                        }

                        service.recorderState.setBubbleDialog(false);
                    } else {
                        int xDiff = rawX - service.prevX;
                        int yDiff = rawY - service.prevY;
                        // A tap moves less than 10 px on both axes and lasts under 300 ms; for
                        // example, a touch from 1000 ms to 1250 ms that moves 4 px opens the menu
                        // at the down point. A tap still goes through the clamp and snap below.
                        if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                            upTime = System.currentTimeMillis();
                            if (upTime - downTime < 300) {
                                service.openMenu(service.prevX, service.prevY);
                            }
                        }

                        // Clamp Y to the screen
                        targetY = service.startY + yDiff;
                        // Example: screen height 1920, head height 150, dpOffset 24 and target
                        // 1800 give 1974 > 1920, so y is set to 1920 - 174 = 1746.
                        dpOffset = service.getDpOffset();
                        if (targetY < 0) {
                            targetY = 0;
                        } else if (targetY + dpOffset + service.chatHeadLayout.getHeight() > service.screenSize.y) {
                            targetY = service.screenSize.y - (service.chatHeadLayout.getHeight() + dpOffset);
                        }
                        layoutParams.y = targetY;

                        // Snap X to nearest horizontal edge
                        overCenter = false;
                        // Only y is set on the params here; the horizontal position is left to
                        // snapToNearestSide, which gets the raw x.
                        service.snapToNearestSide(rawX);
                    }
                }
            } else {
                // The new position is the window origin at DOWN plus the finger's offset since
                // DOWN.
                int diffX = rawX - service.prevX;
                int diffY = rawY - service.prevY;
                int updatedX = service.startX + diffX;
                int updatedY = service.startY + diffY;

                if (centerSnapEnabled) {
                    // The layout has center bottom
                    int xleft = (service.screenSize.x / 2) - (int) (baseWidth * 1.3);
                    int xright = (service.screenSize.x / 2) + (int) (baseWidth * 1.3);
                    int ytop = service.screenSize.y - (int) (baseHeight * 3.6);
                    int bottom = service.screenSize.y - (service.getDpOffset() * 2);
                    if (rawX >= xleft && rawX <= xright && rawY <= bottom && rawY >= ytop) {
                        overCenter = true;
                        int removeX = (int) ((service.screenSize.x - (baseHeight * 1.0)) / 2);
                        int removeY = (int) (service.screenSize.y - ((baseWidth * 1.0) + (service.getDpOffset() * 6)));
                        // The icon is still at base size only on the first MOVE inside the zone,
                        // so the enlarging, repositioning and 100 ms vibration each happen once
                        // per entry.
                        if (service.removeImage.getLayoutParams().height == baseHeight) {

                            service.removeImage.getLayoutParams().height = (int) (baseHeight * 1.1);
                            service.removeImage.getLayoutParams().width = (int) (baseWidth * 1.1);

                            WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) service.removeLayout.getLayoutParams();
                            param_remove.x = removeX;
                            param_remove.y = removeY;

                            Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 100 milliseconds
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // API 26+ needs VibrationEffect; older versions use vibrate(long).
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                            service.windowManager.updateViewLayout(service.removeLayout, param_remove);
                        }

                        // This centres the head over the remove target by half the size
                        // difference; for example, removeX 490, remove width 130 and head width
                        // 100 give x = 505.
                        layoutParams.x = removeX + Math.abs(service.removeLayout.getWidth() - service.chatHeadLayout.getWidth()) / 2;
                        layoutParams.y = removeY + Math.abs(service.removeLayout.getHeight() - service.chatHeadLayout.getHeight()) / 2;
                    } else {
                        // Leaving the zone restores the icon size, re-centres the target from its
                        // measured size, and lets the head follow the finger again.
                        overCenter = false;
                        service.removeImage.getLayoutParams().height = baseHeight;
                        service.removeImage.getLayoutParams().width = baseWidth;
                        WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) service.removeLayout.getLayoutParams();
                        int removeX = (service.screenSize.x - service.removeLayout.getWidth()) / 2;
                        int removeY = service.screenSize.y - (service.removeLayout.getHeight() + (service.getDpOffset() * 6));
                        param_remove.x = removeX;
                        param_remove.y = removeY;
                        service.windowManager.updateViewLayout(service.removeLayout, param_remove);
                        layoutParams.x = updatedX;
                        layoutParams.y = updatedY;
                    }

                } else {
                    layoutParams.x = updatedX;
                    layoutParams.y = updatedY;
                }

                // One layout update per MOVE applies whichever branch set x and y.
                service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
            }
        } else {
            downTime = System.currentTimeMillis();
            handler.postDelayed(longPressTask, 600L);
            // A touch puts off the pending slide half off the edge (service.handler)
            service.handler.removeCallbacksAndMessages(null);

            // Captured before any enlargement in this gesture, so UP and leaving the zone can
            // restore the icon.
            baseWidth = service.removeImage.getLayoutParams().width;
            baseHeight = service.removeImage.getLayoutParams().height;

            // These service fields are the drag origin that MOVE and UP measure against.
            service.prevX = rawX;
            service.prevY = rawY;
            service.startX = layoutParams.x;
            service.startY = layoutParams.y;

            if (service.textLayout != null) {
                // If ACTION_DOWN, hide the text view
                service.textLayout.setVisibility(View.GONE);
                // The text is hidden now, so its pending hide task is dropped.
                service.delayHandler.removeCallbacks(service.hideTask);
            }
        }

        // Runs for every action, including cancel and other actions.
        service.setDirection(rawX);
        // Consuming the event keeps MOVE and UP arriving for this gesture.
        return true;
    }
}
