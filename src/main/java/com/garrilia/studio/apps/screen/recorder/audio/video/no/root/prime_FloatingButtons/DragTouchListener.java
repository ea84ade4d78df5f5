/*
 * Moves a floating head window by touch, tells a quick tap from a move, and offers a remove target
 * after a long press. ACTION_DOWN records start positions and schedules LongClickRunnable after
 * 600 ms. Once that runnable sets longPressed, ACTION_MOVE checks whether the finger is in a zone
 * near the bottom center, and if so sets dragging and pins the head onto the enlarged remove view.
 * ACTION_UP stops prime_MyServiceScreenShot when dragging is set. Otherwise it treats the gesture
 * as a tap or a move, clamps the head vertically and snaps it to an edge.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_MyDialog;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

class DragTouchListener implements View.OnTouchListener {
    final prime_MyServiceScreenShot screenShot;
    /**
     * Posted on every ACTION_DOWN and removed on ACTION_UP, so it only runs if the finger stays
     * down for 600 ms.
     */
    Runnable longPressRunnable;

    long touchDownTime = 0;
    long touchUpTime = 0;

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs this
     * listener, so the long-press runnable runs on that thread.
     */
    Handler handler;
    /**
     * True from the moment LongClickRunnable fires until ACTION_UP, and it gates the remove-zone
     * logic in ACTION_MOVE.
     */
    boolean longPressed = false;
    /**
     * True only while a long-pressed finger is inside the remove zone; ACTION_UP reads it to
     * decide whether to stop the service.
     */
    boolean dragging = false;
    /**
     * Captured at ACTION_DOWN so the remove image can be restored after its 1.1x enlargement and
     * the remove zone can be sized from it.
     */
    int originalWidth = 0;
    int originalHeight = 0;

    DragTouchListener(prime_MyServiceScreenShot prime_myServiceScreenShot) {
        this.screenShot = prime_myServiceScreenShot;
        this.handler = new Handler();
        this.longPressRunnable = new LongClickRunnable(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.screenShot.headLayout.getLayoutParams();
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownTime = System.currentTimeMillis();
                this.handler.postDelayed(this.longPressRunnable, 600);
                this.originalWidth = this.screenShot.removeImage.getLayoutParams().width;
                this.originalHeight = this.screenShot.removeImage.getLayoutParams().height;
                // Raw screen coordinates keep the deltas valid even though the window under the
                // finger is itself moving.
                this.screenShot.touchStartX = x;
                this.screenShot.touchStartY = y;
                this.screenShot.headStartX = params.x;
                this.screenShot.headStartY = params.y;
                break;
            case MotionEvent.ACTION_UP:
                this.longPressed = false;
                this.screenShot.removeLayout.setVisibility(View.GONE);
                this.screenShot.removeImage.getLayoutParams().height = this.originalHeight;
                this.screenShot.removeImage.getLayoutParams().width = this.originalWidth;
                // Cancelling here stops a short press from setting longPressed after the finger
                // has already lifted.
                this.handler.removeCallbacks(this.longPressRunnable);
                if (this.dragging) {
                    if (prime_MyDialog.isVisible) {
                        prime_MyDialog.instance.finish();
                    }
                    this.screenShot.stopService(new Intent(this.screenShot, prime_MyServiceScreenShot.class));
                    this.dragging = false;

                } else {
                    int deltaX = x - this.screenShot.touchStartX;
                    int deltaY = y - this.screenShot.touchStartY;

                    // A tap needs under 10 px on both axes and under 300 ms, so a 4 px by 6 px
                    // touch lasting 250 ms launches the screenshot activity but one lasting 350 ms
                    // does not; the clamp and snap below run either way.
                    if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                        touchUpTime = System.currentTimeMillis();
                        if ((touchUpTime - touchDownTime) < 300) {
                            this.screenShot.launchScreenShotActivity(this.screenShot.touchStartX, this.screenShot.touchStartY);
                        }
                    }
                    int newY = this.screenShot.headStartY + deltaY;
                    int verticalOffset = this.screenShot.getBottomMarginPx();
                    // Example: with a screen height of 1920, a bottom margin of 40 and a head
                    // height of 150, newY is kept within 0 to 1730.
                    if (newY < 0) {
                        newY = 0;
                    } else if (newY + verticalOffset + this.screenShot.headLayout.getHeight() > this.screenShot.screenSize.y) {
                        newY = this.screenShot.screenSize.y - (verticalOffset + this.screenShot.headLayout.getHeight());
                    }
                    params.y = newY;
                    this.dragging = false;
                    this.screenShot.snapHeadToEdge(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - this.screenShot.touchStartX;
                int deltaY = y - this.screenShot.touchStartY;
                int newX = this.screenShot.headStartX + deltaX;
                int newY = this.screenShot.headStartY + deltaY;
                if (this.longPressed) {
                    // Remove zone example: on a 1080 by 1920 screen with a 100 by 100 remove image
                    // and a margin of 40, x must be 410 to 670 and y must be 1560 to 1840.
                    int minX = (this.screenShot.screenSize.x / 2) - (int) (this.originalWidth * 1.3);
                    int maxX = (this.screenShot.screenSize.x / 2) + (int) (this.originalWidth * 1.3);
                    int minY = (this.screenShot.screenSize.y) - (int) (this.originalHeight * 3.6);
                    int maxY = (this.screenShot.screenSize.y) - this.screenShot.getBottomMarginPx() * 2;
                    if (x < minX || x > maxX || y > maxY || y < minY) {

                        // Leaving the zone clears dragging, shrinks the remove image back and
                        // re-centres the remove view, and the head follows the finger again.
                        this.dragging = false;
                        this.screenShot.removeImage.getLayoutParams().height = this.originalHeight;
                        this.screenShot.removeImage.getLayoutParams().width = this.originalWidth;
                        WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) this.screenShot.removeLayout.getLayoutParams();
                        int centerX = (this.screenShot.screenSize.x - this.screenShot.removeLayout.getWidth()) / 2;
                        int centerY = (this.screenShot.screenSize.y) - (this.screenShot.removeLayout.getHeight() + this.screenShot.getBottomMarginPx() * 6);
                        removeParams.x = centerX;
                        removeParams.y = centerY;
                        this.screenShot.windowManager.updateViewLayout(this.screenShot.removeLayout, removeParams);
                        params.x = newX;
                        params.y = newY;
                    }
                    else {
                        this.dragging = true;
                        int centerX = (int) ((this.screenShot.screenSize.x - this.originalHeight * 1.0) / 2);
                        int centerY = (int) ((this.screenShot.screenSize.y) - (this.originalWidth * 1.0 + this.screenShot.getBottomMarginPx() * 6));
                        // The size check makes the enlarge, the 100 ms vibration and the layout
                        // update happen once each time the finger enters the zone, not on every
                        // move.
                        if (this.screenShot.removeImage.getLayoutParams().height == this.originalHeight) {
                            this.screenShot.removeImage.getLayoutParams().height = (int) (this.originalHeight * 1.1);
                            this.screenShot.removeImage.getLayoutParams().width = (int) (this.originalWidth * 1.1);
                            WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) this.screenShot.removeLayout.getLayoutParams();
                            removeParams.x = centerX;
                            removeParams.y = centerY;
                            Vibrator vibrator = (Vibrator) this.screenShot.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(100);
                            }
                            this.screenShot.windowManager.updateViewLayout(this.screenShot.removeLayout, removeParams);
                        }
                        // Offsets by half the size difference so the head sits centred over the
                        // remove view instead of at its corner.
                        params.x = centerX + Math.abs(this.screenShot.removeLayout.getWidth() - this.screenShot.headLayout.getWidth()) / 2;
                        params.y = centerY + Math.abs(this.screenShot.removeLayout.getHeight() - this.screenShot.headLayout.getHeight()) / 2;
                    }
                } else {
                    params.x = newX;
                    params.y = newY;
                }
                // Reached from both long-press branches and from the plain move branch, so the
                // head window is re-laid out on every move.
                this.screenShot.windowManager.updateViewLayout(this.screenShot.headLayout, params);
                break;
            default:
                DebugLog.log("chatheadView.setOnTouchListener  -> event.getAction() : default");
                break;
        }
        // Runs for every event type, including the default case.
        this.screenShot.postDelayedHide(x);
        // Returning true consumes every event, so the head view gets the rest of the gesture.
        return true;
    }
}
