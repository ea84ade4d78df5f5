/*
 * Makes the floating controls reappear by broadcasting "showScreenShot", which
 * ScreenShotVisibilityReceiver turns into a visible head image. It then broadcasts "show", the
 * same action OverlayVisibilityToggleListener sends when its switch is checked.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;

class ShowScreenShotTask implements Runnable {
    final prime_ScreenShotActivity owner;

    ShowScreenShotTask(prime_ScreenShotActivity prime_screenshotactivity) {
        this.owner = prime_screenshotactivity;
    }

    public void run() {
        this.owner.getApplicationContext().sendBroadcast(new Intent("showScreenShot"));
        this.owner.getApplicationContext().sendBroadcast(new Intent("show"));
    }
}
