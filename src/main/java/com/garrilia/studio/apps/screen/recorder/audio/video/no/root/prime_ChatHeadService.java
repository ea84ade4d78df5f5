/*
 * Runs a foreground service that draws a floating bubble, a hidden remove target and a text label
 * as overlay windows through WindowManager, and opens a menu dialog beside the bubble.
 * onStartCommand builds the views once through setupViews. setupViews adds the three windows, arms
 * the auto-hide timer, opens the menu and posts the notification. Later starts only update the
 * label, or take the windows off screen when the bubble preference is off. Receivers registered in
 * onCreate handle show and hide, the label and the notification actions, and onDestroy removes the
 * windows and unregisters them. screenSize, isOnLeftSide and the bubble's window params are shared
 * by configuration changes, snapping, the slide animation and the menu.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_MyServiceScreenShot;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.FloatingCameraWindow;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

/**
 * Touch handling, receivers, runnables and click listeners live in helper classes that are each
 * given this service instance, so the package-private members here are reachable from them.
 */
public class prime_ChatHeadService extends Service {


    WindowManager windowManager;
    /**
     * Display size in pixels, read in setupViews and again on every configuration change. Every
     * edge, middle and bottom calculation uses it, so it must be filled before any snapping.
     */
    Point screenSize = new Point();
    /**
     * chatHeadParams is passed to addView for the bubble, and onStartCommand and the slide
     * animation's end callback read its x. textParams places the label and removeParams the remove
     * target.
     */
    WindowManager.LayoutParams chatHeadParams, textParams, removeParams;
    RelativeLayout chatHeadLayout;
    LinearLayout textLayout;
    ImageView chatHeadImage, removeImage;
    RelativeLayout removeLayout;
    private TextView textView;
    private LinearLayout textLinearLayout;
    /**
     * True when the bubble was last judged to be at or left of the screen middle. showMenuDialog
     * picks the left or right menu layout from it, and the landscape branch of
     * onConfigurationChanged re-snaps to that side.
     */
    private boolean isOnLeftSide = true;
    private String displayText = "";
    boolean isMoving = false;
    private FloatingCameraWindow floatingWindow;
    private ValueAnimator animator;
    int prevX, prevY, startX, startY;
    /**
     * Replaced on every showMenuDialog call, so it holds only the most recent menu.
     */
    Dialog mDialog;
    /**
     * This handler is used to move the chat head half off the screen
     * 5 secs after it was placed, unless the user touches it meanwhile.
     */
    Handler handler = new Handler();
    long timerOffset = 0;

    // Slides the chat head half off the nearest screen edge after 5 secs
    final void scheduleAutoHide(final int position) {
        // Clearing every pending callback on this handler keeps only the latest timer, so each new
        // placement restarts the 5-second countdown instead of stacking runnables.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ChatHeadDismissAndMoveRunnable(this, position), 5000L);
    }

    /**
     * The coordinates are not used; showMenuDialog places the menu from the bubble's on-screen
     * location.
     */
    final void openMenu(int x, int y) {
        showMenuDialog();
    }

    /**
     * workerHandler is created in onCreate with the service's own looper, so posted tasks run on
     * the main thread. This must not be called before onCreate has run.
     */
    final void postToWorker(Runnable task) {
        workerHandler.post(task);
    }


    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.log("ChatHeadService.onBind()");
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }


    /**
     * Converts 25 dp to pixels, rounding up: density 2.0 gives 50 px, and density 2.625 gives
     * ceil(65.625) = 66 px. It serves as the bottom margin for the bubble and the remove target,
     * and tripled as the label's gap from the bubble.
     */
    final int getDpOffset() {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float x = 25f;
        return (int) (Math.ceil(x * metrics.density));

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Read the new size first, so the bounds checks below use the new orientation's width and
        // height.
        windowManager.getDefaultDisplay().getSize(screenSize);

        // The bubble's current window params; their x and y are checked against the new size.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                try {
                    DebugLog.log("ChatHeadService.onConfigurationChanged -> landscap");

                    // The label was placed next to the bubble's old position, so it is hidden
                    // rather than moved.
                    if (textLayout != null)
                        textLayout.setVisibility(View.GONE);

                    // Keeps the bubble's bottom at least one dp offset above the new bottom. With
                    // height 1080, bubble height 150 and offset 66, any y above 864 is clamped to
                    // 864.
                    if ((params.y + (chatHeadLayout.getHeight() + getDpOffset())) > screenSize.y) {
                        params.y = screenSize.y - (chatHeadLayout.getHeight() + getDpOffset());
                        windowManager.updateViewLayout(chatHeadLayout, params);
                    }
                    // Re-snaps only when x is neither 0 nor past the width. The side comes from
                    // the saved flag, not from the current x.
                    if (params.x != 0 && params.x < screenSize.x)
                        snapToNearestSide(isOnLeftSide ? 0 : screenSize.x);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                try {
                    DebugLog.log("ChatHeadService.onConfigurationChanged -> portrait");

                    if (textLayout != null)
                        textLayout.setVisibility(View.GONE);

                    // Passing screenSize.x always picks the right side, because it is greater than
                    // half the width.
                    if (params.x > screenSize.x)
                        snapToNearestSide(screenSize.x);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The floating camera window, when present, gets the new configuration after the bubble
        // has been handled.
        if (floatingWindow != null) {
            floatingWindow.applyConfiguration(newConfig);
        }
    }


    /**
     * Parks the bubble past the left edge by half its image width plus a tenth. A 100 px image
     * gives x = -(50 + 10) = -60, leaving 40 px visible. The value argument is not read.
     */
    private void hideChatHeadLeft(int value) {
        try {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
            try {
                params.x = -(chatHeadImage.getWidth() / 2 + chatHeadImage.getWidth() / 10);
                windowManager.updateViewLayout(chatHeadLayout, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is used to perform the chat head animation to move it to
     * right edge of the screen
     */
    private void chathead_right(int value) {
        // The target x puts the bubble's right edge on the screen's right edge.
        // startSliderAnimation ignores its first argument.
        startSliderAnimation(0, screenSize.x - chatHeadLayout.getWidth());
    }


    /**
     * This method is used to perform the chat head animation to move it to
     * left edge of the screen
     */
    private void chathead_left(int value) {
        // A target x of 0 puts the bubble flush against the left edge.
        startSliderAnimation(0, 0);

    }


    @Override
    public void onCreate() {
        super.onCreate();


        // actionReceiver gets the actions broadcast by setupNotification's pending intents (close,
        // startRecording, settings and menuIntent), as well as stop and pause.
        try {
            actionReceiver = new NotificationActionReceiver();
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction("stop");
            actionFilter.addAction("pause");
            actionFilter.addAction("close");
            actionFilter.addAction("settings");
            actionFilter.addAction("menuIntent");
            actionFilter.addAction("startRecording");
            // Only senders holding the app's signature permission reach these receivers: the app
            // itself, including its notification actions
            this.registerReceiver(actionReceiver, actionFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // chatHeadReceiver takes the bubble and label actions, and controlReceiver takes only
        // disableButton.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("show");
            filter.addAction("hide");
            filter.addAction("startTextView");
            filter.addAction("hideTextView");
            filter.addAction("pauseTextView");
            this.registerReceiver(chatHeadReceiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
            this.registerReceiver(controlReceiver, new IntentFilter("disableButton"), Manifest.permission.INTERNAL_BROADCAST, null);
            // Created here so they exist before onStartCommand reads isBubbleDialog and before
            // anything is posted to the worker handler.
            recorderState = new AppPreferences(this);
            workerHandler = new Handler();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Show an alert dialog display on onDestroy
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The views are already off the screen after "hide" or a drop on the remove target
            try {
            if (chatHeadLayout != null)
                windowManager.removeView(chatHeadLayout);
            if (null != textLayout) {
                windowManager.removeView(textLayout);
            }
            if (removeLayout != null)
                windowManager.removeView(removeLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Destroying the camera window and clearing the field keeps onConfigurationChanged
            // from reaching it afterwards.
            if (floatingWindow != null) {
                floatingWindow.destroy();
                floatingWindow = null;
            }
            sendBroadcast(new Intent("closeThisActivity"));
            // The screenshot service is stopped only if it is running, so its lifetime ends with
            // this one.
            if (DebugLog.isServiceRunning(this,
                    prime_MyServiceScreenShot.class))
                stopService(new Intent(this, prime_MyServiceScreenShot.class));
            unregisterReceiver(controlReceiver);
            unregisterReceiver(chatHeadReceiver);
            unregisterReceiver(actionReceiver);
            // While a recording is active, the process is kept alive and an overlay dialog asks
            // whether to save. Otherwise the whole process is killed at once.
            if (prime_bubbleRecording.isRecording.get()) {
                // A service has no activity window, so the dialog is built on the base context and
                // given an overlay window type below.
                AlertDialog.Builder builder = new AlertDialog.Builder(getBaseContext());
                builder.setTitle("You Killed the Bubble while Recording");
                builder.setMessage("Do you want to save the Recording ?");
                // Not cancelable, so the user has to answer Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Yes",
                        new ChatHeadSaveClickListener(this));

                builder.setNeutralButton(
                        "No",
                        new ChatHeadCancelClickListener(this));
                AlertDialog alert = builder.create();
                // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE
                // before it. Every overlay window in this service makes the same split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                else
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                alert.show();
            } else
                android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Post the foreground notification and set up the overlay views
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // From Android O on, the started service posts a notification on a low-importance channel
        // and enters the foreground with id 2. setupNotification later calls startForeground again
        // with id 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "ScreenRecorderId");
            serviceNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("ScreenRecorderId", "ScreenRecorderNotification", NotificationManager.IMPORTANCE_LOW);
            serviceNotificationManager.createNotificationChannel(notificationChannel);
            serviceNotificationBuilder.setOngoing(false);
            serviceNotificationBuilder.setSmallIcon(R.drawable.app_icon);
            serviceNotificationBuilder.setContentTitle("Screen Recorder");
            serviceNotificationBuilder.setAutoCancel(true);
            Intent notificationIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            serviceNotificationBuilder.setContentIntent(pendingIntent);
            serviceNotificationBuilder.setOnlyAlertOnce(true);
            serviceNotificationBuilder.build();
            serviceNotification = serviceNotificationBuilder.build();
            startForeground(2, serviceNotification);
        }
        try {
            // The views are built once per service instance, and later starts reuse them.
            if (chatHeadLayout == null)
                setupViews();
            // The text from prime_MyDialog shows beside the chat head until hideTask runs
            if (intent != null && intent.getStringExtra("extra_msg") != null) {
                displayText = intent.getStringExtra("extra_msg");
                textView.setText(displayText);
                // Puts the label three dp offsets right of the bubble, at the same y. With an
                // offset of 66 and bubble x 0, the label sits at x 198.
                textParams.x = chatHeadParams.x + getDpOffset() * 3;
                textParams.y = chatHeadParams.y;
                windowManager.updateViewLayout(textLayout, textParams);
                textLayout.setVisibility(View.VISIBLE);
                // Removing the pending hideTask first means a new message restarts the 5-second
                // timeout instead of being hidden early by the older one.
                delayHandler.removeCallbacks(hideTask);
                delayHandler.postDelayed(hideTask, 5000L);
            }
            Log.d("bbonStartCommand", "onStartCommand:       " + recorderState.isBubbleDialog());
            // When the bubble preference is off, all three windows are taken off the screen but
            // their fields stay set, so a later start does not call setupViews again.
            if (!recorderState.isBubbleDialog()) {
                if (chatHeadLayout != null)
                    windowManager.removeView(chatHeadLayout);
                if (removeLayout != null)
                    windowManager.removeView(removeLayout);
                if (null != textLayout) {
                    windowManager.removeView(textLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed, and then intent
        // can be null, which the check above allows for.
        return START_STICKY;
    }


    // Place the remove view at the bottom center of the screen
    final void placeRemoveView() {
        try {
            DebugLog.log("Into ChatHeadService.chathead_longclick() ");
            // getWidth and getHeight are 0 until the view has been laid out, so the result is only
            // right once the remove view has been shown.
            WindowManager.LayoutParams centerparams = (WindowManager.LayoutParams) removeLayout.getLayoutParams();
            // Centers the remove view horizontally, one dp offset above the bottom. Width 1080, a
            // remove view 200 by 150, height 1920 and offset 66 give x 440 and y 1704.
            int x = (screenSize.x - removeLayout.getWidth()) / 2;
            int y = screenSize.y - (removeLayout.getHeight() + getDpOffset());
            centerparams.x = x;
            centerparams.y = y;
            windowManager.updateViewLayout(removeLayout, centerparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Use to display the chat head at particular side based on the x position
    final void snapToNearestSide(int value) {
        // Ties go left: on a 1080 px wide screen, any x up to 540 snaps to the left edge with an
        // animation.
        if (value <= screenSize.x / 2) {
            isOnLeftSide = true;
            chathead_left(value);
        } else {
            isOnLeftSide = false;
            chathead_right(value);
        }

    }

    // Records the side the chat head is on, so the menu opens with the matching layout
    final void setDirection(int value) {
        // Uses the same middle rule as snapToNearestSide but does not move the bubble.
        isOnLeftSide = value <= screenSize.x / 2;
    }

    /**
     * Chooses a side the same way, then parks the bubble half off that edge at once, without an
     * animation.
     */
    final void snapToNearestSideHidden(int value) {
        if (value <= screenSize.x / 2) {
            isOnLeftSide = true;
            hideChatHeadLeft(value);
        } else {
            isOnLeftSide = false;
            hideChatHeadRight(value);
        }

    }

    // Initialize all the view with desired parameters
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {

        // The remove target is added first and hidden, so the window exists but stays invisible
        // until something makes it visible.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        removeLayout = (RelativeLayout) inflater.inflate(R.layout.remove, null);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            removeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner, which every
        // position calculation in this class assumes.
        removeParams.gravity = Gravity.TOP | Gravity.LEFT;
        removeLayout.setVisibility(View.GONE);
        removeImage = (ImageView) removeLayout.findViewById(R.id.remove_img);
        windowManager.addView(removeLayout, removeParams);


        chatHeadLayout = (RelativeLayout) inflater.inflate(R.layout.prime_chathead, null);
        chatHeadImage = (ImageView) chatHeadLayout.findViewById(R.id.chathead_img);
        // Must follow the bubble inflation, because the timer view is looked up inside
        // chatHeadLayout.
        setupRecordingTimer();
        // Must run before the bubble is placed and any snapping happens.
        windowManager.getDefaultDisplay().getSize(screenSize);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chatHeadParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            chatHeadParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // Left side of the screen gravity

        chatHeadParams.gravity = Gravity.TOP | Gravity.LEFT;


        // The bubble starts at the left edge, 100 px from the top.
        chatHeadParams.x = 0;
        chatHeadParams.y = 100;
        windowManager.addView(chatHeadLayout, chatHeadParams);
        // Arms the auto-hide timer for the left edge, x 0.
        scheduleAutoHide(chatHeadParams.x);
        chatHeadLayout.setOnTouchListener(new ChatHeadTouchListener(this));

        textLayout = (LinearLayout) inflater.inflate(R.layout.txt, null);
        textView = (TextView) textLayout.findViewById(R.id.txt1);
        textLinearLayout = (LinearLayout) textLayout.findViewById(R.id.txt_linearlayout);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            textParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        textParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The label starts hidden and is shown only when onStartCommand gets a message extra.
        textLayout.setVisibility(View.GONE);
        windowManager.addView(textLayout, textParams);
        // The menu opens straight away on first setup. The notification is posted last, after all
        // windows exist.
        showMenuDialog();
        setupNotification();
    }


    void showMenuDialog() {
        mDialog = new Dialog(prime_ChatHeadService.this);

        mDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        // A bubble on the right gets the right-hand layout. Both layouts must contain the four
        // image ids looked up below.
        if (!isOnLeftSide) {
            mDialog.setContentView(R.layout.prime_floating_lyout_right);
        } else {

            mDialog.setContentView(R.layout.prime_floating_lyout);
        }
        ImageView recordButton = (ImageView) mDialog.findViewById(R.id.image_float);
        ImageView pause = (ImageView) mDialog.findViewById(R.id.imageView3);
        ImageView menu = (ImageView) mDialog.findViewById(R.id.imageViewMain);

        ImageView setting = (ImageView) mDialog.findViewById(R.id.imageView4);

        // While recording, the menu icon is hidden and the record button shows stop. When idle, it
        // shows the start circle and the settings icon is set.
        if (prime_bubbleRecording.isRecording.get()) {


            menu.setVisibility(View.INVISIBLE);
            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.stop_video));
        } else {

            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.custum_circle_red));
            menu.setVisibility(View.VISIBLE);
            setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_higlighted));


        }
        recordButton.setOnClickListener(new StopRecordingClickListener(this, recordButton));

        // The pause button shows play or pause from the shared paused flag while recording, and a
        // menu icon when idle.
        if (prime_bubbleRecording.isRecording.get()) {

            if (NotificationActionReceiver.paused.get()) {
                pause.setImageDrawable(getResources().getDrawable(R.drawable.play_video));
                Log.d("pauseScreenRe123a", "pauseChathead:1");
            } else {
                pause.setImageDrawable(getResources().getDrawable(R.drawable.pause_video));
                Log.d("pauseScreenRe123a", "pauseChathead:2");
            }
        } else {
            pause.setImageDrawable(getResources().getDrawable(R.drawable.menu_outside));
        }


        pause.setOnClickListener(new ChatHeadRecordClickListener(this, pause));
        setting.setOnClickListener(new ChatHeadAlertClickListener(this));


        menu.setOnClickListener(new ChatHeadDismissClickListener(this));


        // The attributes read from the window are replaced by fresh overlay params, so only the
        // values set below take effect.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        wlp.gravity = Gravity.LEFT;
        wlp.dimAmount = 0.3f;

        // Anchors the dialog to the bubble's on-screen position. Gravity LEFT leaves the window
        // centered vertically, so y becomes an offset from the middle: height 1920 and bubble y
        // 100 give 100 - 960 + 42 = -818.
        int[] location = new int[2];
        chatHeadImage.getLocationOnScreen(location);
        //Initialize x, y positions
        int x = location[0];
        int y = location[1];

        wlp.x = x;
        wlp.y = (y - screenSize.y / 2) + screenSize.y / 45;

        window.setAttributes(wlp);

        mDialog.setOnDismissListener(new ChatHeadMenuDismissListener(this));

        // When idle, the bubble image is hidden while the menu is open. During a recording it
        // stays visible.
        if (!prime_bubbleRecording.isRecording.get())
            chatHeadImage.setVisibility(View.INVISIBLE);
        mDialog.show();
    }


    private NotificationActionReceiver actionReceiver;
    /**
     * Created together with the service so that onCreate can register it.
     */
    private final ChatHeadReceiver chatHeadReceiver = new ChatHeadReceiver(this);
    // Hides the text beside the chat head; posted on delayHandler
    final Runnable hideTask = new ChatHeadTextHideRunnable(this);
    AppPreferences recorderState;
    /**
     * A disableButton broadcast stops the bubble from taking focus in touch mode. Any exception,
     * including one from a null action, is caught here.
     */
    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("disableButton")) {
                    chatHeadLayout.setFocusableInTouchMode(false);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Handler workerHandler;

    /**
     * Animates a fraction from 0 to 1 over 800 ms, and the slide listener gets the target x. When
     * the animation ends, the auto-hide timer is armed again with the bubble's final x.
     */
    private void startSliderAnimation(int left_side, int targetX) {

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new ChatHeadLayerListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleAutoHide(chatHeadParams.x);
            }
        });

        animator.addUpdateListener(new ChatHeadSlideListener(this, targetX));


        animator.setDuration(800);
        animator.start();


    }

    /**
     * The timer view starts hidden. The blink fades from 0 to 1 in 300 ms, reverses, and repeats
     * for as long as a view runs it.
     */
    private void setupRecordingTimer() {

        recordingTimer = (Chronometer) chatHeadLayout.findViewById(R.id.durationTextRecording);
        recordingTimer.setVisibility(View.GONE);

        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setStartOffset(5);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Parks the bubble past the right edge. Width 1080, layout width 120 and a 100 px image give x
     * = 1080 - 120 + (10 + 50) = 1020.
     */
    private void hideChatHeadRight(int value) {

        try {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
            params.x = screenSize.x - chatHeadLayout.getWidth() + (chatHeadImage.getWidth() / 10 + chatHeadImage.getWidth() / 2);
            windowManager.updateViewLayout(chatHeadLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Handler delayHandler = new Handler();
    /**
     * Parks the bubble off the edge on the side of the middle it sits on. For a 100 px image that
     * is x = width + 60 on the right (1140 on a 1080 px screen) and -60 on the left.
     */
    Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            try {

                // Removes any other queued copy of this runnable, so only this run takes effect.
                if (delayHandler != null)
                    delayHandler.removeCallbacks(delayRun);

                WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
                int playAreaWidth = screenSize.x;
                if (params.x > screenSize.x / 2) {
                    params.x = (playAreaWidth + (chatHeadImage.getWidth() / 10) + chatHeadImage.getWidth() / 2);
                    windowManager.updateViewLayout(chatHeadLayout, params);

                } else {
                    int x = -(chatHeadImage.getWidth() / 2 + chatHeadImage.getWidth() / 10);
                    params.x = x;
                    windowManager.updateViewLayout(chatHeadLayout, params);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    Chronometer recordingTimer;
    Animation blinkAnimation;
    RemoteViews notificationView;
    NotificationCompat.Builder chatHeadNotificationBuilder;
    Notification chatHeadNotification;
    NotificationManager notificationManager;

    NotificationCompat.Builder serviceNotificationBuilder;
    Notification serviceNotification;
    NotificationManager serviceNotificationManager;

    // Create notification chat head and intialize params
    final void setupNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chatHeadNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID");
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            chatHeadNotificationBuilder.setAutoCancel(false);
            chatHeadNotificationBuilder.setOngoing(true);
            chatHeadNotificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            chatHeadNotificationBuilder.setSmallIcon(R.drawable.app_icon);

            notificationView = new RemoteViews(getPackageName(), R.layout.prime_notification_layout_main);
            chatHeadNotificationBuilder.setContent(notificationView);
            chatHeadNotificationBuilder.setCustomBigContentView(notificationView);

            //notification close button
            Intent closeIntent = new Intent();
            closeIntent.setAction("close");
            // The pending intents share request code 1234 but differ by action, so each is
            // distinct. The two startRecording intents are equal, so both resolve to the same
            // PendingIntent.
            PendingIntent pendingCLoseIntent = PendingIntent.getBroadcast(getApplicationContext(), 1234, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.cross, "close", pendingCLoseIntent);

            Intent startRecordIntent = new Intent();
            startRecordIntent.setAction("startRecording");
            PendingIntent pendingRecidingIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, startRecordIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.record_btn, "startRecording", pendingRecidingIntent);

            Intent settingIntent = new Intent();
            settingIntent.setAction("settings");
            PendingIntent settingPendingIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.setting_higlighted, "settings", settingPendingIntent);

            Intent menuIntent = new Intent();
            menuIntent.setAction("menuIntent");
            PendingIntent pendingMenuIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, menuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.menu_outside, "menuIntent", pendingMenuIntent);

            Intent startRecordIntent1 = new Intent();
            startRecordIntent1.setAction("startRecording");
            PendingIntent pendingRecidingIntent1 = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, startRecordIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.record_btn, "startRecording", pendingRecidingIntent1);
            // The buttons in the custom layout fire the same broadcasts as the notification
            // actions.
            notificationView.setOnClickPendingIntent(R.id.close, pendingCLoseIntent);
            notificationView.setOnClickPendingIntent(R.id.setting_main, settingPendingIntent);
            notificationView.setOnClickPendingIntent(R.id.start_recording_image, pendingRecidingIntent);
            notificationView.setOnClickPendingIntent(R.id.menu, pendingMenuIntent);
            notificationView.setOnClickPendingIntent(R.id.start_recording, pendingRecidingIntent1);
            chatHeadNotificationBuilder.build();
            chatHeadNotification = chatHeadNotificationBuilder.build();

            // notify followed by startForeground with the same id 12 shows one notification and
            // makes it the foreground one.
            notificationManager.notify(12, chatHeadNotification);
            startForeground(12, chatHeadNotification);
        } else {
            // Before Android O there is no channel and no startForeground call here.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            chatHeadNotificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            chatHeadNotificationBuilder.setAutoCancel(false);
            chatHeadNotificationBuilder.setOngoing(true);
            chatHeadNotificationBuilder.setSmallIcon(R.drawable.app_icon);
            chatHeadNotificationBuilder.setContentTitle("Notification");
            notificationView = new RemoteViews(getPackageName(), R.layout.prime_notification_layout_main);
            chatHeadNotificationBuilder.setContent(notificationView);

            //notification close button
            Intent closeIntent = new Intent();
            closeIntent.setAction("close");
            PendingIntent pendingCLoseIntent = PendingIntent.getBroadcast(getApplicationContext(), 1234, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.cross, "close", pendingCLoseIntent);

            Intent startRecordIntent = new Intent();
            startRecordIntent.setAction("startRecording");
            PendingIntent pendingRecidingIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, startRecordIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.record_btn, "startRecording", pendingRecidingIntent);

            Intent settingIntent = new Intent();
            settingIntent.setAction("settings");
            PendingIntent settingPendingIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.setting_higlighted, "settings", settingPendingIntent);

            Intent menuIntent = new Intent();
            menuIntent.setAction("menuIntent");
            PendingIntent pendingMenuIntent = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, menuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.menu_outside, "menuIntent", pendingMenuIntent);

            Intent startRecordIntent1 = new Intent();
            startRecordIntent1.setAction("startRecording");
            PendingIntent pendingRecidingIntent1 = PendingIntent.getBroadcast(prime_ChatHeadService.this, 1234, startRecordIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
            chatHeadNotificationBuilder.addAction(R.drawable.record_btn, "startRecording", pendingRecidingIntent1);
            notificationView.setOnClickPendingIntent(R.id.close, pendingCLoseIntent);
            notificationView.setOnClickPendingIntent(R.id.setting_main, settingPendingIntent);
            notificationView.setOnClickPendingIntent(R.id.start_recording_image, pendingRecidingIntent);
            notificationView.setOnClickPendingIntent(R.id.menu, pendingMenuIntent);
            notificationView.setOnClickPendingIntent(R.id.start_recording, pendingRecidingIntent1);
            chatHeadNotificationBuilder.build();
            chatHeadNotification = chatHeadNotificationBuilder.build();

            notificationManager.notify(12, chatHeadNotification);
        }
    }


}
