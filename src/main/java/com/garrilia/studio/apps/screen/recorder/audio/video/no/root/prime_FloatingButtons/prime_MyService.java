/*
 * Floating bubble service. onCreate registers a receiver for "show" and "hide" broadcasts, builds
 * a draggable Magnet icon starting at 300,300, and schedules GoToWallTask one second later. A tap
 * on the icon closes any open menu and opens a new overlay Dialog near the tap through showMenu.
 * The menu's icons follow the shared recording and pause flags and pass clicks to listener classes
 * in this package. Flinging the icon away while not recording destroys the bubble, unregisters the
 * receiver and ends the process.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.rebound.SpringConfig;
import com.zentanex.Magnet.IconCallback;
import com.zentanex.Magnet.Magnet;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.Manifest;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

public class prime_MyService extends Service implements IconCallback
{

    private WindowManager windowManager;
    /**
     * Filled once in onCreate with the display size; afterwards it is only logged by onMove.
     */
    private Point screenSize = new Point();
    /**
     * Created with the service and final, so onFlingAway unregisters the same instance that
     * onCreate registered.
     */
    private final BroadcastReceiver screenReceiver = new MagnetVisibilityReceiver(this);
    /**
     * Set to null by onFlingAway after destroy.
     */
    Magnet magnet;
    /**
     * Replaced on every showMenu call; onIconClick dismisses the previous one first, so at most
     * one menu from this service is on screen.
     */
    Dialog menuDialog;

    /**
     * side 1 picks the right-hand layout and any other value picks the default. xPos and yPos
     * become the dialog window's x and y.
     */
    void showMenu(int xPos, int yPos, int side) {

         // A dialog built on a service context has no activity window token, so it needs an
         // overlay window type before show. API 26 and up require TYPE_APPLICATION_OVERLAY, while
         // older releases use TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
         menuDialog = new Dialog(this);
        if (Build.VERSION.SDK_INT >= 26) {
            menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Must come before setContentView below, or the framework throws.
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
        // side is 1 when onIconClick saw a tap at x 200 or more, and 0 otherwise.
        if (side==1){
            menuDialog.setContentView(R.layout.prime_floating_lyout_right);
        }else {
            menuDialog.setContentView(R.layout.prime_floating_lyout);
        }



        ImageView recordScreenView = (ImageView) menuDialog.findViewById(R.id.image_float);
        //show the stop icon while recording, the red record button otherwise
        if (prime_bubbleRecording.isRecording.get()) {
            recordScreenView.setImageDrawable(getResources().getDrawable(R.drawable.stop_video));
        } else {
            recordScreenView.setImageDrawable(getResources().getDrawable(R.drawable.custum_circle_red));
        }
        // The listener gets the icon view, so it can change that same image after the click.
        recordScreenView.setOnClickListener(new BubbleRecordClickListener(this, recordScreenView));


        ImageView pauseScreenView = (ImageView) menuDialog.findViewById(R.id.imageView3);
        //while recording show pause, or play when paused; otherwise the menu icon
        if (prime_bubbleRecording.isRecording.get()) {

            // The pause state comes from a shared flag in NotificationActionReceiver, so the
            // notification actions and this menu show the same state.
            if (!NotificationActionReceiver.paused.get()) {
                pauseScreenView.setImageDrawable(getResources().getDrawable(R.drawable.pause_video));
                Log.d("pauseScreenRe123a", "pauseScreenRecord:4 ");
            } else {
                Log.d("pauseScreenRe123a", "pauseScreenRecord:5 ");
                pauseScreenView.setImageDrawable(getResources().getDrawable(R.drawable.play_video));
            }


        } else {
            pauseScreenView.setImageDrawable(getResources().getDrawable(R.drawable.menu_outside));
        }
        // The listener gets the view, so it can change the pause, play or menu icon in place.
        pauseScreenView.setOnClickListener(new RecordButtonClickListener(this, pauseScreenView));




        ((ImageView) menuDialog.findViewById(R.id.imageView4)).setOnClickListener(new AlertClickListener(this));


        ((ImageView) menuDialog.findViewById(R.id.imageViewMain)).setOnClickListener(new DismissClickListener(this));


        // The caller's coordinates are copied into the window attributes before show, so the menu
        // opens at that spot.
        WindowManager.LayoutParams lp = menuDialog.getWindow().getAttributes();
        lp.x = xPos;
        lp.y = yPos;
        menuDialog.getWindow().setAttributes(lp);

        // Set before show, so it runs however the dialog closes: an outside touch, back, or a
        // listener calling dismiss.
        menuDialog.setOnDismissListener(new IconResetDismissListener(this));

        menuDialog.show();
        magnet.setIconSize(5,5);



    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients that bind get no interface; the service only works in
        // started mode.
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        new AppPreferences(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show");
        intentFilter.addAction("hide");
        // Only the app's own senders, holding its signature permission, reach it.
        registerReceiver(screenReceiver, intentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The size is read once, so it is not updated after a rotation.
        windowManager.getDefaultDisplay().getSize(screenSize);
        // creates the magnet
        final ImageView iconView = new ImageView(this);
       iconView.setImageResource(R.drawable.parent_button);
        // Icon 220 by 220, sticking to the screen edge, with a remove target and a Rebound spring
        // of tension 500 and friction 20.
        magnet = Magnet.newBuilder(this).setIconView(iconView)
                .setIconCallback(this)
                .setRemoveIconResId(R.drawable.ic_close)
                .setShouldStickToWall(true)
                .setHideFactor(0.001f)
                .setIconHeight(220)
                .setIconWidth(220)
                .withSpringConfig(new SpringConfig(500, 20))
                .setRemoveIconShouldBeResponsive(true)
                .setInitialPosition(300, 300)
                .build();
        magnet.show();

        // GoToWallTask runs one second after the bubble is shown.
        iconView.postDelayed(new GoToWallTask(this), 1000);

    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the superclass default, which is START_STICKY on current targets, so the system
        // may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onIconClick(View view, float rawX, float rawY) {
        Log.i("Magnet", "onIconClick(..)");
        // The raw screen coordinates are truncated to ints.
        int tx = (int) rawX;
        int ty = (int) rawY;
        // Closing an open menu first keeps repeated taps from stacking dialogs.
        if(menuDialog!=null && menuDialog.isShowing())menuDialog.dismiss();
        Log.i("Magnet", "onIconClick: main ");
        // For a tap at (150, 1200), tx is below 200, so the call is showMenu(-100, 270, 0) with
        // the default layout. For a tap at (900, 1200), the call is showMenu(900, 270, 1) with the
        // right-hand layout.
        if (tx<200){
            showMenu(tx-250,ty-930,0);
        }else {
            showMenu(tx,ty-930,1);

        }
        // The bubble is moved to the tapped point after the menu opens.
        magnet.setPosition(tx,ty);
    }

    @Override
    public void onMove(float rawX, float rawY) {
        Log.i("Magnet", "onMove(" + rawX + "," + rawY + ")");
        Log.i("Magnet", "onMoveMainSize(" + screenSize.x + "," + screenSize.y + ")");


    }

    @Override
    public void onFlingAway() {
        // While recording, the fling returns without destroying the magnet, the receiver or the
        // process.
        if(prime_bubbleRecording.isRecording.get()){
            return;
        }
        try {
            if (magnet != null) {
                // Nulling magnet after destroy keeps a second fling from destroying it again.
                magnet.destroy();
                magnet = null;
            }
            // unregisterReceiver throws IllegalArgumentException if the receiver is no longer
            // registered; the catch below absorbs that.
            unregisterReceiver(screenReceiver);
            stopSelf();
            // Killing the process ends every component of the app, not only this service.
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.i("Magnet", "onFlingAway");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onIconDestroyed() {
        Log.i("Magnet", "onIconDestroyed()");

    }
}
