/*
 * Handles the broadcast actions of the recording controls. onReceive stores the context and
 * notification manager, then dispatches close, settings, pause, stop, menuIntent and
 * startRecording to the methods and activity launches below. showControlNotification posts an
 * ongoing notification, id 12, whose buttons send close, stop, pause and settings back as
 * broadcasts. Pause state lives in the static paused flag, and the helper methods rely on
 * onReceive having set context and notificationManager first.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_ChatHeadService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service.prime_ScreenRecorderService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Permissions;

import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationActionReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance in the process shares it; it is true after a pause tap
     * and false at start or after a resume tap.
     */
    public static AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Set at the start of each onReceive. The helper methods and SaveRecordingClickListener read
     * it, so they must not run before a broadcast has arrived.
     */
    Context context;
    /**
     * Last notification built by showControlNotification; togglePause posts it again under id 12.
     */
    Notification notification;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Custom layout of that notification; togglePause swaps the pause button image on it.
     */
    RemoteViews remoteViews;

    /**
     * Rebuilds the builder, views and pending intents on every call, then posts the result with id
     * 12. Each of the four action strings matches a case handled in onReceive.
     */
    private void showControlNotification() {
        String channelId = "CHANNEL_ID";
        // From API 26 a channel is required, so CHANNEL_ID is created with high importance before
        // use; repeated posts alert only once.
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder = new NotificationCompat.Builder(this.context.getApplicationContext(), channelId);
            this.notificationManager = (NotificationManager) this.context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH);
            this.notificationManager.createNotificationChannel(notificationChannel);
            this.notificationBuilder.setAutoCancel(false);
            this.notificationBuilder.setOngoing(true);
            this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            this.notificationBuilder.setSmallIcon(R.drawable.app_icon);
            this.notificationBuilder.setContentTitle("Notification");
            this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.prime_notification_layout);
            this.notificationBuilder.setContent(this.remoteViews);
            Intent intent = new Intent();
            intent.setAction("close");
            // All four PendingIntents share request code 12345 but differ by action, so they stay
            // distinct.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.cross, "close", broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.close, broadcast);
            intent = new Intent();
            intent.setAction("stop");
            broadcast = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.stop_video, "stop", broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.stop_video, broadcast);
            intent = new Intent();
            intent.setAction("pause");
            broadcast = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.pause_video, "pause", broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.pause_video, broadcast);
            intent = new Intent();
            intent.setAction("settings");
            broadcast = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.setting_main, "settings", broadcast);
            this.remoteViews.setOnClickPendingIntent(R.id.setting_main, broadcast);
            this.notificationBuilder.setOnlyAlertOnce(true);
        } else {
            // Before API 26 the builder takes no channel; the same four actions are wired, but no
            // priority or alert-once setting is applied.
            this.notificationBuilder = new NotificationCompat.Builder(this.context.getApplicationContext());
            this.notificationManager = (NotificationManager) this.context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            this.notificationBuilder.setAutoCancel(false);
            this.notificationBuilder.setOngoing(true);
            this.notificationBuilder.setSmallIcon(R.drawable.app_icon);
            this.notificationBuilder.setContentTitle("Notification");
            this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.prime_notification_layout);
            this.notificationBuilder.setContent(this.remoteViews);
            Intent intent2 = new Intent();
            intent2.setAction("close");
            PendingIntent closePending = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.cross, "close", closePending);
            intent2 = new Intent();
            intent2.setAction("stop");
            PendingIntent stopPending = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.stop_video, "stop", stopPending);
            intent2 = new Intent();
            intent2.setAction("pause");
            PendingIntent pausePending = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.pause_video, "pause", pausePending);
            intent2 = new Intent();
            intent2.setAction("settings");
            PendingIntent settingsPending = PendingIntent.getBroadcast(this.context.getApplicationContext(), 12345, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.addAction(R.drawable.setting_main, "settings", settingsPending);
            // The layout buttons reuse the action buttons' pending intents, so both routes send
            // the same broadcast.
            this.remoteViews.setOnClickPendingIntent(R.id.close, closePending);
            this.remoteViews.setOnClickPendingIntent(R.id.pause_video, pausePending);
            this.remoteViews.setOnClickPendingIntent(R.id.stop_video, stopPending);
            this.remoteViews.setOnClickPendingIntent(R.id.setting_main, settingsPending);
        }
        this.notificationBuilder.build();
        // Kept in the field so togglePause can post it again after changing the pause icon.
        this.notification = this.notificationBuilder.build();
        // stopRecording and the idle branch of closeBubble cancel this same id 12.
        this.notificationManager.notify(12, this.notification);
    }

    /**
     * Handles "close" with three outcomes. While recording with the recording-button setting on,
     * it only closes system dialogs. While recording with that setting off, it asks whether to
     * save, then closes the dialogs and cancels notification 11. When not recording, it cancels
     * notification 12 and stops prime_ChatHeadService.
     */
    public void closeBubble() {
        AppPreferences appPreferences = new AppPreferences(this.context);
        if (prime_bubbleRecording.isRecording.get()) {
            Intent intent;
            if (appPreferences.isShowRecordingButton()) {
                // CLOSE_SYSTEM_DIALOGS collapses open system dialogs such as the notification
                // shade.
                intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                this.context.getApplicationContext().sendBroadcast(intent);
            } else {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle("You Killed the Bubble while Recording");
                    // Yes sends unexpectedRecSave through SaveRecordingClickListener, and No only
                    // cancels. setCancelable(false) keeps back or outside taps from dismissing the
                    // prompt without an answer.
                    builder.setMessage("Do you want to save the Recording ?").setCancelable(false).setPositiveButton("Yes", new SaveRecordingClickListener(this)).setNeutralButton("No", new CancelDialogListener(this));
                    AlertDialog dialog = builder.create();
                    // The dialog is shown from a receiver, so it needs an overlay window type
                    if (Build.VERSION.SDK_INT >= 26) {
                        // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use
                        // TYPE_PHONE.
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    }
                    dialog.show();
                } catch (Exception e) {
                    // Any failure building or showing the dialog is only printed, and the steps
                    // below still run.
                    e.printStackTrace();
                }
                intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                this.context.getApplicationContext().sendBroadcast(intent);
                // Cancels id 11, not the control notification id 12 posted by this class.
                this.notificationManager.cancel(11);
            }
        } else {
            this.notificationManager.cancel(12);
            this.context.stopService(new Intent(this.context, prime_ChatHeadService.class));
        }
    }

    /**
     * Handles "pause" by flipping between pause and resume. Example: with paused false, a tap sets
     * it true, shows the play icon, sends ACTION_PAUSE to prime_ScreenRecorderService and logs
     * pauseTextView:1. The next tap reverses each step and logs pauseTextView:2.
     */
    public void togglePause() {
        Log.i("called", "onReceive: pasue ");
        // Building first guarantees that remoteViews and notification exist and belong together,
        // even on the first tap.
        showControlNotification();
        String logMessage;
        if (paused.get()) {
            this.remoteViews.setImageViewResource(R.id.pause_video, R.drawable.pause_video);
            paused.set(false);
            Intent resumeIntent = new Intent(this.context, prime_ScreenRecorderService.class);
            resumeIntent.setAction("Recording.service.ScreenRecorderService.ACTION_RESUME");
            // On API 26 and above the service is started with startForegroundService, since plain
            // background starts are restricted there.
            if (Build.VERSION.SDK_INT >= 26) {
                this.context.getApplicationContext().startForegroundService(resumeIntent);
            } else {
                this.context.getApplicationContext().startService(resumeIntent);
            }
            // Both branches send the same pauseTextView broadcast with no extras, so the broadcast
            // itself does not say which way the state changed.
            this.context.sendBroadcast(new Intent("pauseTextView"));
            logMessage = "pauseTextView:2";
        } else {
            this.remoteViews.setImageViewResource(R.id.pause_video, R.drawable.play_video);
            paused.set(true);
            Intent pauseIntent = new Intent(this.context.getApplicationContext(), prime_ScreenRecorderService.class);
            pauseIntent.setAction("Recording.service.ScreenRecorderService.ACTION_PAUSE");
            if (Build.VERSION.SDK_INT >= 26) {
                this.context.getApplicationContext().startForegroundService(pauseIntent);
            } else {
                this.context.getApplicationContext().startService(pauseIntent);
            }
            this.context.sendBroadcast(new Intent("pauseTextView"));
            logMessage = "pauseTextView:1";
        }
        Log.d("pauseScreenRe123a", logMessage);
        // Posting again under id 12 publishes the swapped pause or play icon.
        this.notificationManager.notify(12, this.notification);
    }

    /**
     * Handles "settings": closes system dialogs, then opens prime_ZeeAlertActivity, whose switches
     * the toggle listeners in this package handle.
     */
    public void openSettings() {
        Log.i("called", "onReceive: settings ");
        Intent intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.context.getApplicationContext().sendBroadcast(intent);
        intent = new Intent(this.context.getApplicationContext(), prime_ZeeAlertActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * Handles "stop": removes the control notification, collapses system dialogs, waits one
     * second, then broadcasts "xyz".
     */
    public void stopRecording() {
        Log.i("called", "onReceive: called stop ");
        this.notificationManager.cancel(12);
        Intent intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.context.getApplicationContext().sendBroadcast(intent);
        try {
            // Blocks the thread running onReceive for the full second; an interruption is only
            // printed, and the broadcast is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.context.getApplicationContext().sendBroadcast(new Intent("xyz"));
    }

    /**
     * Entry point for every action. It refreshes context and notificationManager before dispatch
     * because each broadcast may arrive on a different receiver instance.
     */
    public void onReceive(Context context, Intent intent) {
        Intent intent2;
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Intents without an action are ignored.
        if (intent.getAction() != null && intent.getAction() != null) {
            String action = intent.getAction();
            Log.i("tag", "onReceive: " + action);
            switch (action) {
                case "close":
                    closeBubble();
                    return;
                case "settings":
                    openSettings();
                    return;
                case "pause":
                    togglePause();
                    return;
                case "stop":
                    stopRecording();
                    return;
                case "menuIntent":
                    // From API 23 the menu action opens prime_Permissions; older versions go
                    // straight to prime_MainActivity.
                    if (Build.VERSION.SDK_INT >= 23) {
                        intent2 = new Intent(context, prime_Permissions.class);
                    } else {
                        intent2 = new Intent(context, prime_MainActivity.class);
                    }
                    context.startActivity(intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    intent2 = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    this.context.getApplicationContext().sendBroadcast(intent2);
                    return;
                case "startRecording":
                    // CLEAR_TOP removes any activities above an existing prime_bubbleRecording in
                    // its task rather than adding one more on top.
                    context.startActivity(new Intent(context, prime_bubbleRecording.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    intent2 = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    this.context.getApplicationContext().sendBroadcast(intent2);
                    return;
                // Unknown actions do nothing.
                default:
                    return;
            }
        }
    }
}
