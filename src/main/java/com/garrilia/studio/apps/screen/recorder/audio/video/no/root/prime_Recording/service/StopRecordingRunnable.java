/*
 * Final step after recording: it stops the recorder service. Only when savedFilePath is set does
 * it broadcast "showNotificationManagerMy" and open prime_AlertRecordingFinished with the path in
 * the "videoPath" extra.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.content.Intent;
import android.os.Bundle;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_AlertRecordingFinished;

class StopRecordingRunnable implements Runnable {
    final prime_ScreenRecorderService service;

    StopRecordingRunnable(prime_ScreenRecorderService service) {
        this.service = service;
    }

    public void run() {
        // stopSelf only requests the stop, so the service's fields are still readable on the lines
        // that follow.
        this.service.stopSelf();
        if (this.service.savedFilePath != null) {
            this.service.sendBroadcast(new Intent("showNotificationManagerMy"));
            Intent intent = new Intent(this.service.getApplicationContext(), prime_AlertRecordingFinished.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", this.service.savedFilePath);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.startActivity(intent);
        }
    }
}
