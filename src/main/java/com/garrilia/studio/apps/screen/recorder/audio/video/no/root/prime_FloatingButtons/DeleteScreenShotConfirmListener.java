/*
 * Confirm button handler for the screenshot's delete dialog. It removes whatever is at the
 * activity's screenShotPath, opens prime_MainActivity and finishes the alert screen, then closes
 * the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import java.io.File;

class DeleteScreenShotConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final prime_AlertScreenShotTaken activity;

    DeleteScreenShotConfirmListener(prime_AlertScreenShotTaken alertScreenShotTaken, Dialog dialog1) {
        super();
        activity = alertScreenShotTaken;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null screenShotPath makes new File throw; the catch then skips the navigation, and
            // only the dialog below is dismissed.
            activity.deleteRecursively(new File(activity.screenShotPath));
            activity.startActivity(new Intent(activity.getApplicationContext(), prime_MainActivity.class));
            activity.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This sits outside the try, so the dialog closes on success and on failure alike.
        dialog.dismiss();
    }
}
