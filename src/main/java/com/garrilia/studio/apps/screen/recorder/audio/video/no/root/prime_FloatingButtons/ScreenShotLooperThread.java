/*
 * Background thread that prepares a Looper and stores a Handler bound to it in the activity's
 * mHandler, so runnables posted there run on this thread.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.os.Handler;
import android.os.Looper;

class ScreenShotLooperThread extends Thread {
    final prime_ScreenShotActivity owner;

    ScreenShotLooperThread(prime_ScreenShotActivity prime_screenshotactivity) {
        this.owner = prime_screenshotactivity;
    }

    public void run() {
        Looper.prepare();
        this.owner.mHandler = new Handler();
        Looper.loop();
    }
}
