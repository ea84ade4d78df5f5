/*
 * Short-lived activity that carries a record request through to a running screen recorder service.
 * onCreate reads the quality and countdown settings. Then onPostCreate, or
 * onRequestPermissionsResult after a prompt, checks four permissions, may start the bubble
 * service, and checks free storage. After that it either asks MediaProjectionManager for capture
 * consent or shows a countdown overlay. On a granted consent result, beginScreenRecord hands the
 * result to prime_ScreenRecorderService, updates the bubble by broadcast, sets the static
 * isRecording flag and finishes.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service.prime_ScreenRecorderService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class prime_bubbleRecording extends Activity {

    /**
     * Static and atomic so other classes such as StopRecordingClickListener can read it. This
     * class sets it true after starting the recorder service and never resets it.
     */
    public static AtomicBoolean isRecording = new AtomicBoolean(false);
    /**
     * 600000 ms is ten minutes.
     */
    int maxDurationMs = 600000;
    int recordMode = 1;
    com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences settings;
    NotificationManager notificationManager;
    String quality;
    String timestamp;
    String Temp;
    /**
     * Set in onCreate from the countdown setting to 0, 3000, 5000 or 10000 ms. Zero skips the
     * countdown overlay and requests consent at once.
     */
    private int countDownDurationMs = 0;

    /**
     * resultCode and intent come from the capture consent screen. The service gets the result code
     * as an extra plus every extra of the consent intent.
     */
    private void beginScreenRecord(int resultCode, Intent intent) {
        sendBroadcast(new Intent("closeThisActivity"));
        Intent serviceIntent = new Intent(this, prime_ScreenRecorderService.class);
        serviceIntent.setAction("Recording.service.ScreenRecorderService.ACTION_START");
        serviceIntent.putExtra("Recording.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
        serviceIntent.putExtras(intent);

        // From Android O a service started in the background must use startForegroundService, and
        // that service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(serviceIntent);
        else
            startService(serviceIntent);

        // "hide" makes ChatHeadReceiver remove the bubble overlays only when the
        // show-recording-button setting is on. "startTextView" is sent every time and starts the
        // bubble's chronometer.
        if (settings.isShowRecordingButton())
            getApplicationContext().sendBroadcast(new Intent("hide"));
        getApplicationContext().sendBroadcast(new Intent("startTextView"));
        // The flag is set before finish, so the bubble's stop button sees the recording as
        // running.
        isRecording.set(true);
        finish();
    }



    /**
     * Scans the running services and compares class names. On newer Android, getRunningServices
     * reports only the caller's own services, which still include this app's bubble service.
     */
    private boolean isServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is built on the application context, so its window needs an overlay type to show
     * outside an activity.
     */
    private void showCountdownDialog() {
        Dialog dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.prime_count_down);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        // Ten frames of 1000 ms each make a one-shot animation of 10 seconds, whatever
        // countDownDurationMs is. For example, a 3000 ms countdown dismisses the dialog after
        // three frames.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.imageone), 1000);
        } else {
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.imageone), 1000);
        }
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagetwo), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagethree), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagefour), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagefive), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagesix), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imageseven), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imageeight), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imagenine), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.imageten), 1000);
        animationDrawable.setOneShot(true);
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fad_out);
        imageView.setAnimation(loadAnimation);
        loadAnimation.start();
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialog.setCanceledOnTouchOutside(false);
        // ScreenCaptureDismissListener receives control when the dialog closes, whether by the
        // runnable below or otherwise.
        dialog.setOnDismissListener(new ScreenCaptureDismissListener(this));
        dialog.show();
        // The Handler binds to the calling thread's looper. The runnable gets both the handler and
        // the dialog and runs after countDownDurationMs.
        Handler handler = new Handler();
        handler.postDelayed(new DialogDismissRunnable(this, handler, dialog), (long) countDownDurationMs);
    }


    private long availableStorageMb() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The casts to long come before the multiply, so large volumes do not overflow int.
            // For example, 4096-byte blocks with 262144 available give 1073741824 bytes, and
            // dividing by 1048576 gives 1024.
            return (((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks())) / 1048576;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure it returns 1000, above the 500 limit, so a failed StatFs never blocks
            // recording.
            return 1000;
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // The dialog is not cancelable, so the user must pick one of the two listener buttons.
        builder.setTitle("Permission needed").setMessage("Permission is needed to start screen recording !").setPositiveButton("Give permission", new ScreenCaptureClickListener(this)).setNegativeButton("Quit", new RecordingFinishListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void showLowMemoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // Same non-cancelable pattern as the permission dialog, with its own close and exit
        // listeners.
        builder.setTitle("Memory low").setMessage("Your device memory is low .please free up some space to start!").setPositiveButton("Ok", new RecordingCloseClickListener(this)).setNegativeButton("Quit", new RecordingExitClickListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Runs only at API 24 and below, and only if the bubble service is not already running.
     * Starting the service also finishes this activity, and its callers then go no further.
     */
    void startChatHeadIfNeeded() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && !isServiceRunning(prime_ChatHeadService.class)) {
            startService(new Intent(this, prime_ChatHeadService.class));
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one passed with createScreenCaptureIntent. Any result but RESULT_OK
        // reopens the permission prompt.
        if (1 == requestCode) {
            if (resultCode != RESULT_OK) {
                showPermissionDialog();
            } else {
               beginScreenRecord(resultCode, intent);
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.prime_buuble_recording);
        settings = new com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences(this);
        quality = settings.getQuality();
        // The paused flag is cleared each time this activity is created for a new recording.
        settings.setPausedTrue(false);
        Log.i("onCreate", "onCreate: bubble recording");
        try {
            Temp = Environment.getExternalStorageDirectory() + "jzzTemp" + timestamp + ".mp4";
            File file = new File(Temp);
            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp uses the same day-month-year_hour-minute-second pattern as the edited
        // screenshots.
        timestamp = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss").format(new Date());
        String countDownTimes;
        // 65535 matches no case below, so an unknown countdown setting falls to the default of 0
        // ms.
        char countDownIndex = 65535;
        countDownTimes = settings.getCountDownTimes();
        // The case constants are the hash codes of "3s", "5s", "No" and "10s", and equals confirms
        // each match. For example, "5s" gives index 2 and then 5000 ms.
        switch (countDownTimes.hashCode()) {
            case 1696:
                if (countDownTimes.equals("3s")) {
                    countDownIndex = 1;
                    break;
                }
                break;
            case 1758:
                if (countDownTimes.equals("5s")) {
                    countDownIndex = 2;
                    break;
                }
                break;
            case 2529:
                if (countDownTimes.equals("No")) {
                    countDownIndex = 0;
                    break;
                }
                break;
            case 48692:
                if (countDownTimes.equals("10s")) {
                    countDownIndex = 3;
                    break;
                }
                break;
        }
        switch (countDownIndex) {
            case 0:
                countDownDurationMs = 0;
                break;
            case 1:
                countDownDurationMs = 3000;
                break;
            case 2:
                countDownDurationMs = 5000;
                break;
            case 3:
                countDownDurationMs = 10000;
                break;
            default:
                countDownDurationMs = 0;
                break;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // All four permissions must be granted. The storage check runs
        // before any capture request, so low space stops the flow at the dialog.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                startChatHeadIfNeeded();
                if (isFinishing())
                    return;
                // Below 500 MB the low-memory dialog takes over and no capture is requested.
                if (availableStorageMb() < 500) {
                    showLowMemoryDialog();
                    return;
                }
                if (countDownDurationMs == 0) {
                    // "media_projection" is the MediaProjectionManager service name. The consent
                    // screen's answer arrives in onActivityResult.
                    startActivityForResult(((MediaProjectionManager) getSystemService("media_projection")).createScreenCaptureIntent(), 1);

                } else {
                    showCountdownDialog();
                }
            } catch (Exception e) {
                // An exception here is only printed and leaves the activity open with no dialog.
                e.printStackTrace();
                return;
            }
        } else {
            // At API 24 and below the bubble overlays are hidden while the system permission
            // prompt is up.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
                sendBroadcast(new Intent("hide"));
            // This code 1 belongs to the permission request, and onRequestPermissionsResult does
            // not check it.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 1);
        }
    }

    /**
     * Rechecks all four permissions itself instead of reading grantResults, so a partial grant
     * counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                startChatHeadIfNeeded();
                if (isFinishing())
                    return;
                // The same order as onPostCreate: bubble service, then storage, then consent
                // request or countdown.
                if (availableStorageMb() < 500) {
                    showLowMemoryDialog();
                } else if (countDownDurationMs == 0) {
                    startActivityForResult(((MediaProjectionManager) getSystemService("media_projection")).createScreenCaptureIntent(), 1);
                } else {
                    showCountdownDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unlike onPostCreate, a denial here does not prompt again; it shows a toast and
            // finishes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
                sendBroadcast(new Intent("hide"));
            Toast.makeText(getApplicationContext(), "Please allow permissions to proceed.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
