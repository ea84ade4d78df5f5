/*
 * Stops the static mediaProjection of prime_ScreenShotActivity when one is set and does nothing
 * when it is null.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

class StopCaptureTask implements Runnable {
    final prime_ScreenShotActivity owner;

    StopCaptureTask(prime_ScreenShotActivity prime_screenshotactivity) {
        this.owner = prime_screenshotactivity;
    }

    public void run() {
        if (prime_ScreenShotActivity.mediaProjection != null) {
            prime_ScreenShotActivity.mediaProjection.stop();
        }
    }
}
