/*
 * Tears down the screenshot capture objects held by prime_ScreenShotActivity, reached through the
 * wrapped ProjectionCallback. It releases the virtual display, clears the image listener and
 * disables the orientation listener, then unregisters the callback itself.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

class ReleaseCaptureResourcesTask implements Runnable {
    final prime_ScreenShotActivity.ProjectionCallback wrapper;

    ReleaseCaptureResourcesTask(prime_ScreenShotActivity.ProjectionCallback projectionCallback) {
        this.wrapper = projectionCallback;
    }

    public void run() {
        if (this.wrapper.activity.virtualDisplay != null) {
            this.wrapper.activity.virtualDisplay.release();
        }
        if (this.wrapper.activity.imageReader != null) {
            this.wrapper.activity.imageReader.setOnImageAvailableListener(null, null);
        }
        if (this.wrapper.activity.orientationListener != null) {
            this.wrapper.activity.orientationListener.disable();
        }
        // Unregistered without a null check, so mediaProjection must still be set when this runs.
        prime_ScreenShotActivity.mediaProjection.unregisterCallback(this.wrapper);
    }
}
