/*
 * Adds the inflated watermark view to the window manager as an overlay window in onCreate and
 * removes it in onDestroy. WatermarkTouchListener is given this service, so it can reach the
 * shared view and layout params.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the app's mark over the screen while recording, so it is in the video. It can be dragged.
 */
public class prime_WatermarkService extends Service {
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View watermarkView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        watermarkView = LayoutInflater.from(this).inflate(R.layout.prime_watermark, null);
        // TYPE_PHONE is not allowed for overlays from Android O, which requires
        // TYPE_APPLICATION_OVERLAY.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps keys and focus with the app underneath, and touches outside the
        // view go through to it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // So the params' x and y count from the top-left corner of the screen.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        watermarkView.setOnTouchListener(new WatermarkTouchListener(this));
        windowManager.addView(watermarkView, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watermarkView != null) {
            windowManager.removeView(watermarkView);
            watermarkView = null;
        }
    }
}
