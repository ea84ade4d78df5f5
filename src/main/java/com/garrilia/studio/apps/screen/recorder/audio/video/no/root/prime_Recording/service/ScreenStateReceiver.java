/*
 * Pauses recording when the screen turns off and resumes it when the screen turns on. On
 * SCREEN_OFF it sends "pause" only if not already paused, and on SCREEN_ON only if paused, relying
 * on that broadcast acting as a toggle.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;

class ScreenStateReceiver extends BroadcastReceiver {
    final prime_ScreenRecorderService service;

    ScreenStateReceiver(prime_ScreenRecorderService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {

        Log.i("onreceive", "onReceive: " + intent.getAction());
        // Actions other than SCREEN_ON and SCREEN_OFF send nothing.
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {

            if (NotificationActionReceiver.paused.get()) {
                this.service.sendBroadcast(new Intent("pause"));
            }

        } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF") && !NotificationActionReceiver.paused.get()) {
            this.service.sendBroadcast(new Intent("pause"));

        }
    }
}
