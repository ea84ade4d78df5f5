/*
 * Dialog button handler that asks the system for screen-capture consent by launching
 * MediaProjectionManager's capture intent from prime_ScreenShotActivity.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Context;
import android.content.DialogInterface;
import android.media.projection.MediaProjectionManager;

class RequestScreenCaptureListener implements DialogInterface.OnClickListener {
    final prime_ScreenShotActivity owner;

    RequestScreenCaptureListener(prime_ScreenShotActivity prime_screenshotactivity) {
        this.owner = prime_screenshotactivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The answer returns to the activity's onActivityResult under request code 842, which that
        // method has to match.
        this.owner.startActivityForResult(((MediaProjectionManager) this.owner.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), 842);
    }
}
