/*
 * Close icon handler on the screenshot's delete dialog. A click dismisses the dialog and keeps
 * both the screenshot file and the alert screen.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.view.View;

class DismissScreenShotDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final prime_AlertScreenShotTaken activity;

    DismissScreenShotDialogListener(prime_AlertScreenShotTaken alertScreenShotTaken, Dialog dialog1) {
        super();
        activity = alertScreenShotTaken;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
