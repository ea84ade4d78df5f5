package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

/**
 * Runnable that closes any open dialog, then tucks the floating head by the given last x.
 */
class ScreenShotDismissTask implements Runnable {
    final prime_MyServiceScreenShot screenShot;
    final int lastX;

    ScreenShotDismissTask(prime_MyServiceScreenShot screenShot, int lastX) {
        this.screenShot = screenShot;
        this.lastX = lastX;
    }

    /**
     * The dialog is dismissed only if it exists and is still showing, but the head is always
     * tucked afterwards.
     */
    public void run() {
        if (this.screenShot.dialog != null) {
            if (this.screenShot.dialog.isShowing()) {
                this.screenShot.dialog.dismiss();
            }
        }
        this.screenShot.tuckHeadToEdge(this.lastX);
    }
}
