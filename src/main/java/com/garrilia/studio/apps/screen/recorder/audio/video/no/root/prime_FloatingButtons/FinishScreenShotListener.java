/*
 * Dialog button handler that finishes the owning prime_ScreenShotActivity when clicked; the button
 * index is ignored, so any button it is attached to behaves the same.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.DialogInterface;

class FinishScreenShotListener implements DialogInterface.OnClickListener {
    final prime_ScreenShotActivity owner;

    FinishScreenShotListener(prime_ScreenShotActivity prime_screenshotactivity) {
        this.owner = prime_screenshotactivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.finish();
    }
}
