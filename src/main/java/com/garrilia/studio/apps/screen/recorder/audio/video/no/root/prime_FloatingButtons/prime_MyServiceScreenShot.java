/*
 * Shows a floating screenshot button (the head) and a hidden remove target as overlay windows
 * above other apps, and keeps them placed as the screen changes. onStartCommand builds the windows
 * once through createOverlayViews, which attaches a DragTouchListener to the head and schedules
 * the first delayed hide. onCreate registers a receiver for the "showScreenShot" and
 * "hideScreenShot" actions, and onDestroy removes both windows and unregisters it. The head moves
 * horizontally either through slide timers (snapHeadToEdge) or by jumping partly off screen
 * (tuckHeadToEdge); both pick the side from the screen midpoint and record it in snappedLeft. All
 * edge arithmetic reads screenSize, so createOverlayViews must run before any of it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.Manifest;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

public class prime_MyServiceScreenShot extends Service {


    /**
     * Built when the field is initialised, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver screenShotReceiver = new ScreenShotVisibilityReceiver(this);
    /**
     * Set by both snapHeadToEdge and tuckHeadToEdge to record which half of the screen the head
     * was last sent to.
     */
    boolean snappedLeft;

    Dialog dialog;
    /**
     * Holds the display size in pixels. It is zero until createOverlayViews fills it and is
     * refreshed in onConfigurationChanged.
     */
    Point screenSize = new Point();
    WindowManager windowManager;
    /**
     * Used only for the delayed hide; postDelayedHide clears everything pending on it before
     * posting again.
     */
    Handler handler = new Handler();
    RelativeLayout headLayout;
    RelativeLayout removeLayout;
    ImageView headImage, removeImage;

    int touchStartX, touchStartY;

    // Exponentially damped cosine of the given step, scaled by the given amplitude.
    double dampedOscillation(long step, long amplitude) {
        double waktu = step;
        double redaman = -0.055;
        double ω = 0.08;
        // Decays toward zero while its sign swings. Step 0 returns the amplitude itself; amplitude
        // 100 at step 10 gives 100 × e^-0.55 × cos(0.8) ≈ 100 × 0.577 × 0.697 ≈ 40.
        return amplitude * Math.exp(redaman * waktu) * Math.cos(ω * waktu);
    }

    int headStartX, headStartY;
    private void slideHeadToLeftEdge(final int posisiTerakhir) {
        try {
            final long duration = 50;
            // The left slide timer receives the distance from the last x to the right edge, e.g.
            // 1080 − 300 = 780 on a 1080 px screen, whereas the right slide gets the last x
            // unchanged.
            final int kanan = screenSize.x - posisiTerakhir;
            final SlideToEdgeLeftTimer slideTimer = new SlideToEdgeLeftTimer(this, duration, 1, kanan);
            slideTimer.start();
        }catch (Exception e){e.printStackTrace();}
    }

    // Parks the head partly beyond the left edge of the screen.
    private void tuckHeadLeft(int lastX){
        try {
            WindowManager.LayoutParams headViewCurrentLayoutParams = (WindowManager.LayoutParams) headLayout.getLayoutParams();
            try {
                int tujuan = -(headImage.getWidth() / 2 + (headImage.getWidth() / 10));
                // Subtracting (x − tujuan) from x leaves x equal to tujuan. For a 100 px image
                // tujuan is −(50 + 10) = −60, so 60 px of the head sit beyond the left edge;
                // integer division rounds each part down.
                headViewCurrentLayoutParams.x -= headViewCurrentLayoutParams.x - tujuan;

                windowManager.updateViewLayout(headLayout, headViewCurrentLayoutParams);
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}

    }

    private void slideHeadToRightEdge(final int posisiTerakhir) {
        try {
            final long duration = 50;
            final SlideToEdgeRightTimer slideTimer = new SlideToEdgeRightTimer(this, duration, 1, posisiTerakhir);
            slideTimer.start();
        }catch (Exception e){e.printStackTrace();}
    }

    // Parks the head partly beyond the right edge of the screen.
    private void tuckHeadRight(final int lastX){
        try {
            final WindowManager.LayoutParams headViewCurrentLayoutParams = (WindowManager.LayoutParams) headLayout.getLayoutParams();

            // Mirrors the left tuck: with a 1080 px screen and a layout and image both 100 px
            // wide, x = 1080 − 100 + 60 = 1040, leaving 60 px past the right edge.
            headViewCurrentLayoutParams.x = screenSize.x - headLayout.getWidth() + (headImage.getWidth() / 10 + headImage.getWidth() / 2);
            windowManager.updateViewLayout(headLayout, headViewCurrentLayoutParams);
        }catch (Exception e){e.printStackTrace();}
    }

    final void snapHeadToEdge(int posisiTerakhir){
        // The midpoint itself counts as left: on a 1080 px screen, x = 540 slides left and x = 541
        // slides right.
        final int tengah = screenSize.x / 2;
        if(posisiTerakhir <= tengah){
            snappedLeft = true;
            slideHeadToLeftEdge(posisiTerakhir);
        }else{
            snappedLeft = false;
            slideHeadToRightEdge(posisiTerakhir);
        }

    }

    final void tuckHeadToEdge(int lastX) {
        // Uses the same side rule as snapHeadToEdge, but the head jumps straight to its tucked
        // spot instead of being animated.
        final int tengah = screenSize.x / 2;
        if(lastX <= tengah){
            snappedLeft = true;
            tuckHeadLeft(lastX);
        }else{
            snappedLeft = false;
            tuckHeadRight(lastX);
        }

    }

    final void centerRemoveView() {
        try {
            DebugLog.log("Into prime_ChatHeadService.chathead_longclick() ");
            WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) removeLayout.getLayoutParams();
            // Centres the remove target horizontally and keeps it the bottom margin above the
            // screen bottom, using sizes from its last layout pass. A 1080×1920 screen, a 200×200
            // view and a 69 px margin give x = 440 and y = 1651.
            removeParams.x = (screenSize.x - removeLayout.getWidth()) / 2;
            removeParams.y = screenSize.y - (removeLayout.getHeight() + getBottomMarginPx());
            windowManager.updateViewLayout(removeLayout, removeParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void postDelayedHide(int lastX) {
        final int delayHide = 5000;//milisecond
        // Passing null drops every pending callback and message on this handler, so repeated calls
        // restart the 5000 ms countdown instead of stacking hides.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ScreenShotDismissTask(this, lastX), delayHide);
    }

    void launchScreenShotActivity(int x, int y) {
        // Both hide broadcasts go out before the activity starts, and the second matches an action
        // this service's own receiver listens for. NEW_TASK is needed to start an activity from a
        // service.
        sendBroadcast(new Intent("hide"));
        sendBroadcast(new Intent("hideScreenShot"));
        startActivity(new Intent(this.getApplicationContext(), prime_ScreenShotActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    final int getBottomMarginPx() {
        float bottomMarginDp = 25;
        float densitas = getApplicationContext().getResources().getDisplayMetrics().density;

        // Rounded up so the margin never comes out short: at density 2.75, 25 × 2.75 = 68.75
        // becomes 69 px.
        return (int) Math.ceil(bottomMarginDp * densitas);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.log("prime_ChatHeadService.onBind()");
        // Returning null means the service cannot be bound; it runs only as a started service.
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createOverlayViews() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        removeLayout = (RelativeLayout) inflater.inflate(R.layout.remove, null);
        WindowManager.LayoutParams removeViewLayoutParams;
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier releases use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        if (Build.VERSION.SDK_INT >= 26)
            removeViewLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        else
            removeViewLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // all the edge and centring arithmetic assumes.
        removeViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        removeLayout.setVisibility(View.GONE);
        removeImage = (ImageView) removeLayout.findViewById(R.id.remove_img);
        windowManager.addView(removeLayout, removeViewLayoutParams);



        headLayout = (RelativeLayout)inflater.inflate(R.layout.prime_screenshot_head_layout, null);
        headImage = (ImageView) headLayout.findViewById(R.id.chathead_img_ScreenShot);

        // Filled before the first postDelayedHide below, so any hide or snap it triggers sees the
        // real width.
        windowManager.getDefaultDisplay().getSize(screenSize);

        WindowManager.LayoutParams headViewLayoutParams;
        if (Build.VERSION.SDK_INT >= 26)
            headViewLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        else
            headViewLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        headViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        headViewLayoutParams.x = 0;
        headViewLayoutParams.y = 300;
        windowManager.addView(headLayout, headViewLayoutParams);

        // x is 0 at this point, so the scheduled hide is told the head sits on the left.
        postDelayedHide(headViewLayoutParams.x);

        headLayout.setOnTouchListener(new DragTouchListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration konfigurasiBaru) {
        super.onConfigurationChanged(konfigurasiBaru);

        // Re-read first, so the checks below use the size after rotation.
        windowManager.getDefaultDisplay().getSize(screenSize);
        WindowManager.LayoutParams chatHeadLayoutParams = (WindowManager.LayoutParams) headLayout.getLayoutParams();
        switch (konfigurasiBaru.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                try {
                    DebugLog.log("prime_ChatHeadService.onConfigurationChanged -> landscap");

                    // Clamps y so the head plus the bottom margin still fits: with a new height of
                    // 1080, a 150 px head and a 69 px margin, any y above 861 becomes 861.
                    if (chatHeadLayoutParams.y + (headLayout.getHeight() + getBottomMarginPx()) > screenSize.y) {
                        chatHeadLayoutParams.y = screenSize.y - (headLayout.getHeight() + getBottomMarginPx());
                        windowManager.updateViewLayout(headLayout, chatHeadLayoutParams);
                    }

                    // Passing the full width always lands right of the midpoint, so the head is
                    // sent to the right edge; a head at x = 0 is left where it is.
                    if (chatHeadLayoutParams.x != 0 && chatHeadLayoutParams.x < screenSize.x) {
                        snapHeadToEdge(screenSize.x);
                        postDelayedHide(screenSize.x);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                try {
                    DebugLog.log("prime_ChatHeadService.onConfigurationChanged -> portrait");

                    // In portrait, only a head lying beyond the new width is moved, and it too
                    // goes to the right edge.
                    if (chatHeadLayoutParams.x > screenSize.x) {
                        snapHeadToEdge(screenSize.x);
                        postDelayedHide(screenSize.x);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }


    @Override
    public void onCreate() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showScreenShot");
        intentFilter.addAction("hideScreenShot");
        // Registered once per service instance; onStartCommand may run many times.
        // Only the app's own senders, holding its signature permission, reach it.
        registerReceiver(screenShotReceiver, intentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        super.onCreate();

    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The null checks skip windows that were never added, e.g. when onStartCommand never
            // ran or createOverlayViews failed early.
            if (headLayout != null) windowManager.removeView(headLayout);
            if (removeLayout != null) windowManager.removeView(removeLayout);
            unregisterReceiver(screenShotReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A repeated start keeps the windows already shown.
            if (headLayout == null) createOverlayViews();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Without its windows (e.g. no overlay permission) the service has nothing to show.
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after killing it; the new instance
        // has no windows, so onStartCommand builds them again.
        return START_STICKY;
    }
}
