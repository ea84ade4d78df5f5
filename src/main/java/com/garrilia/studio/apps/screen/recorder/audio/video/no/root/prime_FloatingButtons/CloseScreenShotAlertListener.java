/*
 * Ends the screenshot alert activity it was built with, and Android returns to whatever was below
 * it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

/**
 * Close icon on the screenshot alert; it finishes without touching the image.
 */
class CloseScreenShotAlertListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken activity;

    CloseScreenShotAlertListener(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
