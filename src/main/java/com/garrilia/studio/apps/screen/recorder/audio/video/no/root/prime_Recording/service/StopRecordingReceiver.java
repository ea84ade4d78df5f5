/*
 * Stops recording when its broadcast arrives. It sends ACTION_STOP to prime_ScreenRecorderService,
 * shows the floating button again if the settings ask for it, broadcasts "hideTextView", and
 * clears the shared isRecording flag last.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class StopRecordingReceiver extends BroadcastReceiver {
    final prime_ScreenRecorderService service;

    StopRecordingReceiver(prime_ScreenRecorderService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intentReceiver) {


        Log.d("StopxyzRe123a", "stopepddd");
        Intent intent = new Intent(context, prime_ScreenRecorderService.class);
        intent.setAction("Recording.service.ScreenRecorderService.ACTION_STOP");

        // API 26 and up start the stop intent with startForegroundService; earlier versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.startForegroundService(intent);
        } else {
            service.startService(intent);
        }

        if (this.service.settings.isShowRecordingButton()) {
            this.service.getApplicationContext().sendBroadcast(new Intent("show"));
        }
        this.service.getApplicationContext().sendBroadcast(new Intent("hideTextView"));
        // Once isRecording is false, the next record-button click opens the start flow instead of
        // toggling pause.
        prime_bubbleRecording.isRecording.set(false);
    }
}
