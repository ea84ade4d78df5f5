/*
 * Shows the front camera preview in a floating overlay window that can be dragged, pinch-resized
 * and, on a single tap, slid to a screen edge and then slid back five seconds later. Every touch
 * on the preview goes through onTouch, which feeds the scale and gesture detectors and then moves
 * the window by the raw finger offset. The shared layoutParams hold the window position and size,
 * and the animator listener classes move x through updateWindowPosition while switching the
 * animating flag. Call show() after construction to add the view, and destroy() to release the
 * camera and remove the view.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

public class FloatingCameraWindow implements View.OnTouchListener {

    private final Context context;

    private final WindowManager windowManager;
    final View rootView;
    /**
     * Package-visible so the position listener can keep the current y while it moves x.
     */
    final WindowManager.LayoutParams layoutParams;

    private final GestureDetectorCompat gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Pinch zoom factor, kept between 0.75 and 3.0 and applied to the 200 by 267 base size.
     */
    private float scale = 1f;
    private final Camera camera;
    private final CameraPreview preview;

    private boolean snapToLeft;
    private ValueAnimator snapAnimator;

    /**
     * Set by LayerAnimatorListener for the length of a snap, and onTouch drops every touch while
     * it is true.
     */
    boolean animating;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new SnapHandler(this);

    private final Point screenSize = new Point();
    /**
     * Raw finger point and window origin saved at ACTION_DOWN, so each move is measured from the
     * start of the drag, not from the last event.
     */
    private final PointF touchDownPoint = new PointF();
    private final Point windowStartPoint = new Point();

    public FloatingCameraWindow(Context context) {
        this.context = context;

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);

        layoutParams = createLayoutParams(200, 267);
        snapToLeft = true;

        gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // The camera stays held from construction until destroy() releases it.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraPreview.configureCamera(context, Camera.CameraInfo.CAMERA_FACING_FRONT, camera);

        preview = new CameraPreview(context);
        preview.setCamera(camera);
        preview.setOnTouchListener(this);

        rootView = preview;
    }

    /**
     * Builds a top-left anchored overlay of the given pixel size, with the overlay window type
     * from Android O on and the system alert type before it.
     */
    private static WindowManager.LayoutParams createLayoutParams(int width, int height) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Not focusable and not touch modal, so key input and touches outside the preview still
        // reach the apps underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        return layoutParams;
    }

    /**
     * Each call builds a fresh 0 to 1 animator, and the listeners turn its fraction into x
     * positions while y stays put.
     */
    final void snapTo(int startX, int targetX) {
        DebugLog.log("snap(" + startX + ", " + targetX + ")");
        snapAnimator = ValueAnimator.ofFloat(0f, 1f);
        snapAnimator.addListener(new LayerAnimatorListener(this));
        snapAnimator.addUpdateListener(new PositionAnimatorUpdateListener(this, startX,targetX));
        snapAnimator.start();
    }

    /**
     * The change goes to the window manager at once, on every drag event and animation frame.
     */
    final void updateWindowPosition(int x, int y) {
        DebugLog.log("updateWindowPosition(" + x + ", " + y + ")");

        layoutParams.x = x;
        layoutParams.y = y;

        windowManager.updateViewLayout(rootView, layoutParams);
    }

    private void updateWindowSize(int width, int height) {
        DebugLog.log("updateWindowSize(" + width + ", " + height + ")");

        layoutParams.width = width;
        layoutParams.height = height;

        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * The view is removed only while it is attached, so a window that was never shown skips
     * removeView.
     */
    public void destroy() {
        camera.release();
        if (rootView != null && rootView.isAttachedToWindow())
            windowManager.removeView(rootView);
    }

    /**
     * Only the screen size is refreshed, so a later right-edge snap target follows a rotation.
     */
    public void applyConfiguration(Configuration configuration) {
        windowManager.getDefaultDisplay().getSize(screenSize);
    }

    public void show() {
        windowManager.addView(rootView, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(animating)
            return true;

        handler.removeMessages(0);

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                windowStartPoint.set(layoutParams.x, layoutParams.y);
                touchDownPoint.set(event.getRawX(), event.getRawY());
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: window at (100, 50) and finger down at (300, 400), and a move to (340,
                // 380) puts the window at (140, 30).
                int x = windowStartPoint.x + (int) (event.getRawX() - touchDownPoint.x);
                int y = windowStartPoint.y + (int) (event.getRawY() - touchDownPoint.y);

                updateWindowPosition(x, y);
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int startX = layoutParams.x;
            // The x target: the left edge, or the right edge minus
            // the window width.
            int targetX = snapToLeft ? 0 : screenSize.x - rootView.getWidth();
            snapTo(startX, targetX);

            // Snap back to the original position after a delay
            Message msg = handler.obtainMessage(0, targetX, startX);
            // After 5000 ms SnapHandler animates from targetX back to startX, unless a touch
            // removes the message first.
            handler.sendMessageDelayed(msg, 5000);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double tap is consumed and nothing else is done.
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply across scale events before the clamp, so scale 1.5 gives 300 by
            // 400, since 267 times 1.5 is 400.5 and the int cast truncates.
            scale *= detector.getScaleFactor();
            scale = Math.max(0.75f, Math.min(scale,3.0f));

            int width = (int)(scale * 200.0f);
            int height = (int)(scale * 267.0f);

            updateWindowSize(width, height);
            return true;
        }
    }
}
