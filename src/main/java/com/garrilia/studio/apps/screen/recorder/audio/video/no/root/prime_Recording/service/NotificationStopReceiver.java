/*
 * Stops recording when its broadcast arrives by sending ACTION_STOP to
 * prime_ScreenRecorderService. It then shows the floating button again if the settings allow,
 * clears the shared isRecording flag, cancels notification 11 and broadcasts
 * "showNotificationManagerMy".
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class NotificationStopReceiver extends BroadcastReceiver {
    final prime_ScreenRecorderService service;

    NotificationStopReceiver(prime_ScreenRecorderService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intentReceiver) {

        Intent intent = new Intent(context, prime_ScreenRecorderService.class);
        intent.setAction("Recording.service.ScreenRecorderService.ACTION_STOP");
        // API 26 and up send the stop intent through startForegroundService and older versions use
        // startService; the intent is the same either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.startForegroundService(intent);
        } else {
            service.startService(intent);
        }
        if (this.service.settings.isShowRecordingButton()) {
            this.service.getApplicationContext().sendBroadcast(new Intent("show"));
        }
        prime_bubbleRecording.isRecording.set(false);
        // Cancelling is skipped while no notification manager has been assigned.
        if (this.service.notificationManager != null) {
            this.service.notificationManager.cancel(11);
        }

        this.service.sendBroadcast(new Intent("showNotificationManagerMy"));
    }
}
