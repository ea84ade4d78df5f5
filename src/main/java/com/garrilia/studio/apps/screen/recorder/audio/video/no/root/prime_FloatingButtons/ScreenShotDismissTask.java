package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

/**
 * Runnable that closes any open dialog, then tucks the floating head for the given shot index.
 */
class ScreenShotDismissTask implements Runnable {
    final prime_MyServiceScreenShot screenShot;
    final int shotIndex;

    ScreenShotDismissTask(prime_MyServiceScreenShot screenShot, int shotIndex) {
        this.screenShot = screenShot;
        this.shotIndex = shotIndex;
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
        this.screenShot.tuckHeadToEdge(this.shotIndex);
    }
}
