/*
 * Delete icon handler on the screenshot screen. A click only opens the activity's confirmation
 * dialog; the actual deletion happens in that dialog's confirm listener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

class DeleteScreenShotListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken activity;

    DeleteScreenShotListener(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void onClick(View view) {
        activity.showDeleteDialog();
    }
}
