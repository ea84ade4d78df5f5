/*
 * Runs screen recording as a started Android service. onStartCommand sends each intent action to
 * start, stop, pause, resume or a status query, and most paths end by broadcasting the current
 * recording state. The static muxer, guarded by lock, is the shared state: non-null means a
 * recording is active, and every branch reads or replaces it under that lock. Starting builds a
 * ScreenMuxer fed by a ScreenEncoder, plus an AudioEncoder when enabled, from the MediaProjection
 * permission result carried in the intent. It then starts or stops helper services and registers
 * receivers and a call listener, which stopping releases again. onCreate reads preferences and
 * posts the ongoing notification before any command is handled.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.Manifest;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder.AudioEncoder;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder.ScreenMuxer;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder.ScreenEncoder;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder.MediaEncoder.EncoderListener;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_MyServiceScreenShot;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_WatermarkService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.prime_FloatingWindowService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;
import com.serenegiant.utils.BuildCheck;
import com.serenegiant.utils.FileUtils;

import java.io.IOException;

public class prime_ScreenRecorderService extends Service {
    /**
     * Constant true, so every Log.v guarded by DEBUG runs.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "ScreenRecorderService";

    /**
     * 録音/録画済みの動画ファイルと音声ファイルを結合するためのマルチプレクサー
     * nullなら録音/録画していない
     */
    private static ScreenMuxer muxer;
    /**
     * Every read and write of muxer happens inside synchronized (lock). Because both are static,
     * all instances of the service share one recording state.
     */
    private static final Object lock = new Object();
    /**
     * マルチプレクサーでの処理結果のコールバックリスナー
     */
    private static final EncoderListener callback;

    /**
     * Assigned in onCreate only on Lollipop and later; on older versions it stays null, and
     * startScreenRecord dereferences it.
     */
    private MediaProjectionManager projectionManager;
    AppPreferences settings;
    TelephonyManager telephonyManager;
    PhoneStateListener callStateListener;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    Notification notification;
    /**
     * onCreate always runs updateVideoBitrate before any start command, so this initial 600000 is
     * replaced before an encoder ever reads it.
     */
    int videoBitrate = 600000;
    RemoteViews notificationLayout;
    /**
     * Captured from the muxer in stopScreenRecord just before the muxer is stopped and set to
     * null, so the path outlives the muxer.
     */
    String savedFilePath;
    long lastTimestamp = 0;

    public prime_ScreenRecorderService() {
        super();
    }

    static {
        // Runs once when the class loads, before any ScreenMuxer exists. It sets the library field
        // FileUtils.DIR_NAME and creates the single listener that every encoder in every recording
        // shares.
        FileUtils.DIR_NAME = "Original";
        callback = new EncoderLogListener();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means no client can bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (DEBUG) Log.v(TAG, "onCreate:");
        // projectionManager is left null below Lollipop.
        if (BuildCheck.isLollipop()) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        settings = new AppPreferences(getApplicationContext());
        // Must follow the settings assignment because it reads the resolution preference from it.
        updateVideoBitrate();
        // On Android O and later this also puts the service in the foreground.
        showNotification();
        sendBroadcast(new Intent("startTextView"));
    }

    @Override
    public void onDestroy() {
        if (DEBUG) Log.v(TAG, "onDestroy:");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (DEBUG) Log.v(TAG, "onStartCommand:intent=" + intent);
        // When the system restarts a sticky service it passes a null intent. That gives a null
        // action, which TextUtils.isEmpty treats as empty, so the stop branch runs.
        String action = intent != null ? intent.getAction() : null;
        if ("Recording.service.ScreenRecorderService.ACTION_START".equals(action)) {
            // startScreenRecord handles IOException itself. Any other exception lands in this
            // catch, and the status result then decides whether the service keeps running.
            try {
                startScreenRecord(intent);
                sendRecordingStatus();
            } catch (Exception e) {
                e.printStackTrace();
                // as for a status query, a service that is not recording stops
                if (!sendRecordingStatus()) {
                    stopSelf();
                    return START_NOT_STICKY;
                }
            }
        } else if ("Recording.service.ScreenRecorderService.ACTION_STOP".equals(action) || TextUtils.isEmpty(action)) {
            // Runs even when nothing is recording, so the stop broadcasts and teardown also happen
            // for an empty action.
            stopScreenRecord();
            sendRecordingStatus();
            // START_NOT_STICKY keeps the system from restarting the service after a stop.
            return START_NOT_STICKY;
        } else if ("Recording.service.ScreenRecorderService.ACTION_QUERY_STATUS".equals(action)) {
            // A status query against a service that is not recording also ends the service.
            if (!sendRecordingStatus()) {
                stopSelf();
                return START_NOT_STICKY;
            }
        } else if ("Recording.service.ScreenRecorderService.ACTION_PAUSE".equals(action)) {
            pauseScreenRecord();
        } else if ("Recording.service.ScreenRecorderService.ACTION_RESUME".equals(action)) {
            resumeScreenRecord();
        }
        // Start, pause, resume, a query while recording and any unknown action all leave the
        // service sticky.
        return START_STICKY;
    }

    private int getOrientationDegrees() {
        // Only "Landscape" maps to 90 degrees. "Auto", "Portrait" and any other value give 0.
        final String orientationSetting = settings.getOrientation();
        int orientation = 0;
        switch (orientationSetting) {
            case "Auto":
                break;
            case "Portrait":
                break;
            case "Landscape":
                orientation = 90;
                break;
            default:
                break;
        }
        return orientation;
    }

    /**
     * start screen recording as .mp4 file
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenRecord(final Intent data) {
        if (DEBUG) Log.v(TAG, "startScreenRecord:sMuxer=" + muxer);
        synchronized (lock) {
            // A non-null muxer means a recording is already running. A second start then skips
            // building encoders but still runs everything after this synchronized block: helper
            // services, receiver registration and listeners.
            if (muxer == null) {
                // The result code defaults to 0 when the extra is missing, and the whole intent is
                // passed as the permission result data.
                final int resultCode = data.getIntExtra("Recording.service.ScreenRecorderService.EXTRA_RESULT_CODE", 0);
                final MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                // If no projection is granted, nothing is recorded, but the rest of the method
                // still runs.
                if (projection != null) {

                    final DisplayMetrics metrics = getResources().getDisplayMetrics();
                    final float scale;
                    // The larger ratio is used so the scaled size fits within 1920x1080 (or
                    // 1080x1920 in portrait) and keeps the aspect ratio. For example, portrait
                    // 1080x2340 gives max(1.0, 1.21875) = 1.21875. Smaller screens get a scale
                    // below 1 and are enlarged: 720x1280 gives 0.667, which yields 1080x1920.
                    if (metrics.widthPixels > metrics.heightPixels) {
                        scale = Math.max(metrics.widthPixels / 1920f, metrics.heightPixels / 1080f);
                    } else {
                        scale = Math.max(metrics.widthPixels / 1080f, metrics.heightPixels / 1920f);
                    }
                    // The casts truncate. In the portrait example, 1080 / 1.21875 = 886.15 becomes
                    // 886, and 2340 / 1.21875 gives 1920.
                    int width = (int) (metrics.widthPixels / scale);
                    int height = (int) (metrics.heightPixels / scale);
                    if (DEBUG) {
                        Log.v(TAG, String.format("startRecording:(%d,%d)(%d,%d)",
                                metrics.widthPixels, metrics.heightPixels, width, height));
                    }
                    try {
                        // The muxer is assigned before the encoders are built, so if any step
                        // below throws IOException the catch can reset it to null.
                        muxer = new ScreenMuxer(this, ".mp4");
                        // each odd dimension is rounded down
                        if (width % 2 != 0) {
                            width--;
                        }
                        if (height % 2 != 0) {
                            height--;
                        }
                        // for screen capturing
                        new ScreenEncoder(muxer, callback, projection, width,
                                height, metrics.densityDpi, videoBitrate, 15);
                        // The encoder instances are not stored here; only the muxer reference is
                        // passed to them. Audio is added only when the preference is on.
                        if (settings.isRecordAudio()) {
                            new AudioEncoder(muxer, callback);
                        }
                        // Orientation is set before prepare and startRecording, so the value is in
                        // place when the muxer is prepared.
                        muxer.setOrientation(getOrientationDegrees());
                        muxer.prepare();
                        muxer.startRecording();
                    } catch (final IOException e) {
                        Log.e(TAG, "startScreenRecord:", e);
                        // not recording: the next start begins anew
                        muxer = null;
                    }
                }
            }
        }
        // The camera preview service starts only if it is enabled and not already running. The
        // screenshot service is stopped for the duration of recording.
        if (!DebugLog.isServiceRunning(this, prime_FloatingWindowService.class) && new AppPreferences(this).isCameraPreview()) {
            startService(new Intent(this, prime_FloatingWindowService.class));
        }
        if (DebugLog.isServiceRunning(this, prime_MyServiceScreenShot.class)) {
            stopService(new Intent(this, prime_MyServiceScreenShot.class));
        }
        // prime_WatermarkService is started when isScreenShot() is true and the service is not
        // already running.
        if (!DebugLog.isServiceRunning(this, prime_WatermarkService.class) && new AppPreferences(this).isScreenShot()) {
            startService(new Intent(this, prime_WatermarkService.class));
        }


        // Both receivers require the INTERNAL_BROADCAST permission from senders. Registration
        // failures are printed and otherwise ignored.
        try {
            registerReceiver(commandReceiver, new IntentFilter("xyz"), Manifest.permission.INTERNAL_BROADCAST, null);
            registerReceiver(unexpectedSaveReceiver, new IntentFilter("unexpectedRecSave"), Manifest.permission.INTERNAL_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        sendBroadcast(new Intent("disableButton"));

        // The call listener is attached only when this preference is on. stopScreenRecord detaches
        // it only when telephonyManager is non-null.
        if (settings.isPauseOnIncomingCall()) {
            Log.i("call", "start listning");
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            callStateListener = new CallStateListener();
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The screen-state receiver is registered only when screen-off recording is disabled.
        // stopScreenRecord reads the same preference to decide whether to unregister it, so the
        // two checks depend on that setting staying the same.
        if (!settings.isScreenOffRecording()) {
            Log.i("screen", "registered");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, filter);
        }
    }

    /**
     * request to pause recording
     */
    private void pauseScreenRecord() {
        Log.d("pauseScreenRe123a", "pauseScreenRecord:1 ");

        // If nothing is recording, this does nothing.
        synchronized (lock) {
            if (muxer != null) {
                muxer.pauseRecording();
            }
        }
    }

    private void resumeScreenRecord() {
        // If nothing is recording, this does nothing, just like pause.
        synchronized (lock) {
            if (muxer != null) {
                muxer.resumeRecording();
            }
        }
    }


    /**
     * Maps the resolution preference to bits per second; for example, "1080p" gives 6000000. Any
     * unrecognised value falls back to 4000000, the same as "720p".
     */
    private void updateVideoBitrate() {
        final String quality = settings.getVideoResolution();
        int bitrate = 0;
        switch (quality) {
            case "240p":
                bitrate = 700000;
                break;
            case "360p":
                bitrate = 1500000;
                break;
            case "480p":
                bitrate = 2000000;
                break;
            case "540p":
                bitrate = 3000000;
                break;
            case "720p":
                bitrate = 4000000;
                break;
            case "1080p":
                bitrate = 6000000;
                break;
            default:
                bitrate = 4000000;
                break;
        }
        videoBitrate = bitrate;
    }

    /**
     * On Android O and later it creates a high-importance channel, calls startForeground and posts
     * notification 12. Earlier versions only post notification 12 and never enter the foreground.
     * Each button sends a broadcast for "close", "stop", "pause" or "settings". All share request
     * code 12345, but because their actions differ the system keeps them as distinct
     * PendingIntents.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id passed here must match the NotificationChannel created below, or the
            // notification has no channel to use on O and later.
            notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_ID");

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            final NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "Notification", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setSmallIcon(R.drawable.app_icon);
            notificationBuilder.setContentTitle("Notification");
            notificationLayout = new RemoteViews(getPackageName(), R.layout.prime_notification_layout);

            notificationBuilder.setContent(notificationLayout);
            notificationBuilder.setCustomBigContentView(notificationLayout);

            // The chronometer's base is the moment the notification is built. Passing
            // started=false means it is shown at that base without running.
            notificationLayout.setChronometer(R.id.durationTextRecording, SystemClock.elapsedRealtime(), null, false);
            final Intent closeIntent = new Intent();
            closeIntent.setAction("close");
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
            // instead of creating a new one.
            final PendingIntent closePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 12345, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.addAction(R.drawable.cross, "close", closePendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.close, closePendingIntent);

            final Intent stopIntent = new Intent();
            stopIntent.setAction("stop");
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 12345, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.stop_video, "stop", pendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.stop_video, pendingIntent);

            final Intent pauseIntent = new Intent();
            pauseIntent.setAction("pause");
            final PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 12345, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.pause_video, "pause", pausePendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.pause_video, pausePendingIntent);


            final Intent settingsIntent = new Intent();
            settingsIntent.setAction("settings");
            final PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(this, 12345, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.setting_main, "settings", settingsPendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.setting_main, settingsPendingIntent);


            notificationBuilder.setOngoing(true);
            notificationBuilder.setOnlyAlertOnce(true);
            // The result of this first build is discarded; the second build is the one used.
            notificationBuilder.build();
            notification = notificationBuilder.build();
            // Cancels any earlier notification with id 12 before startForeground posts under the
            // same id.
            notificationManager.cancel(12);
            startForeground(12, notification);
            notificationManager.notify(12, notification);

        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // This constructor takes no channel id, matching the pre-O branch where channels do
            // not exist.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.drawable.app_icon);
            notificationBuilder.setContentTitle("Notification");
            notificationLayout = new RemoteViews(getPackageName(), R.layout.prime_notification_layout);
            notificationBuilder.setContent(notificationLayout);

            final Intent closeIntent = new Intent();
            closeIntent.setAction("close");
            final PendingIntent closePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 12345, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.addAction(R.drawable.cross, "close", closePendingIntent);

            final Intent stopIntent = new Intent();
            stopIntent.setAction("stop");
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 12345, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.stop_video, "stop", pendingIntent);

            final Intent pauseIntent = new Intent();
            pauseIntent.setAction("pause");
            final PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 12345, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.pause_video, "pause", pausePendingIntent);


            final Intent settingsIntent = new Intent();
            settingsIntent.setAction("settings");
            final PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(this, 12345, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.setting_main, "settings", settingsPendingIntent);


            notificationLayout.setOnClickPendingIntent(R.id.close, closePendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.pause_video, pausePendingIntent);
            notificationLayout.setOnClickPendingIntent(R.id.stop_video, pendingIntent);

            notificationLayout.setOnClickPendingIntent(R.id.setting_main, settingsPendingIntent);


            notificationBuilder.build();
            notification = notificationBuilder.build();
            notificationManager.notify(12, notification);
        }


    }

    /**
     * stop screen recording
     */
    private void stopScreenRecord() {
        // The output path is saved before stopRecording, and muxer becomes null under the lock so
        // later status queries report not recording.
        if (DEBUG) Log.v(TAG, "stopScreenRecord:sMuxer=" + muxer);
        synchronized (lock) {
            if (muxer != null) {
                savedFilePath = muxer.getOutputPath();
                muxer.stopRecording();
                muxer = null;
            }
        }
        // These broadcasts are sent whether or not a recording was actually stopped.
        sendBroadcast(new Intent("stop"));
        sendBroadcast(new Intent("hideTextView"));
        // Removes the foreground state along with its notification. The Handler binds to the
        // calling thread's looper, so StopRecordingRunnable runs on that thread after 2000 ms.
        stopForeground(true);
        new Handler().postDelayed(new StopRecordingRunnable(this), 2000);


        try {
            if (DebugLog.isServiceRunning(this, prime_FloatingWindowService.class)) {
                stopService(new Intent(this, prime_FloatingWindowService.class));
            }
            if (DebugLog.isServiceRunning(this, prime_WatermarkService.class)) {
                stopService(new Intent(this, prime_WatermarkService.class));
            }
            // Detaches the call listener and clears the reference, so a later stop does not detach
            // it again.
            if (telephonyManager != null) {
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                telephonyManager = null;
            }
            if (notificationManager != null) {
                notificationManager.cancel(11);
            }

            // unregisterReceiver throws when a receiver was never registered, for example on a
            // stop without a start. The catch keeps that from skipping the screen-state step
            // below.
            try {
                unregisterReceiver(commandReceiver);
                unregisterReceiver(unexpectedSaveReceiver);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!settings.isScreenOffRecording()) {
                try {
                    unregisterReceiver(screenStateReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * send recording status(started recording or not)
     *
     * @return true if now recording
     */
    private boolean sendRecordingStatus() {
        // Takes a snapshot under the lock; isPausing can be true only while recording. The return
        // value lets onStartCommand decide whether to stopSelf.
        final boolean isRecording, isPausing;
        synchronized (lock) {
            isRecording = muxer != null;
            isPausing = isRecording && muxer.isPaused();
        }
        Intent result = new Intent();
        result.setAction("Recording.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT");
        result.putExtra("Recording.service.ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING", isRecording);
        result.putExtra("Recording.service.ScreenRecorderService.EXTRA_QUERY_RESULT_PAUSING", isPausing);
        if (DEBUG)
            Log.v(TAG, "sendBroadcast:isRecording=" + isRecording + ",isPausing=" + isPausing);
        sendBroadcast(result);
        return isRecording;
    }


    /**
     * Created with this service and registered in startScreenRecord under the action "xyz" with
     * the INTERNAL_BROADCAST permission.
     */
    private final BroadcastReceiver commandReceiver = new StopRecordingReceiver(this);


    /**
     * Registered in startScreenRecord for the "unexpectedRecSave" action and unregistered together
     * with commandReceiver.
     */
    private final BroadcastReceiver unexpectedSaveReceiver = new NotificationStopReceiver(this);



    /**
     * Sends the same "pause" action in both handled cases, using the shared
     * NotificationActionReceiver.paused flag to pick the case. A ringing call sends it only while
     * not paused, and returning to idle sends it only while paused. An off-hook state sends
     * nothing.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("call", "ringing");
                    if (!NotificationActionReceiver.paused.get()) {

                        sendBroadcast(new Intent("pause"));

                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("call", "off hook");

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("call", "idle");

                    if (NotificationActionReceiver.paused.get()) {

                        sendBroadcast(new Intent("pause"));

                    }

                    break;
                default:
                    Log.i("call", "default");

                    break;
            }
        }
    }

    /**
     * Built with this service and registered only when screen-off recording is disabled, for the
     * screen on and off actions.
     */
    private BroadcastReceiver screenStateReceiver = new ScreenStateReceiver(this);
}
