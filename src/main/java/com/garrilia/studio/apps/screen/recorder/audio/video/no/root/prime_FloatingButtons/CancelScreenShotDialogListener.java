/*
 * Closes only the dialog it was built with; the screenshot alert activity behind it keeps running
 * and nothing else changes.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the given dialog; the activity stays open.
 */
class CancelScreenShotDialogListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken alertActivity;
    final Dialog dialog;

    CancelScreenShotDialogListener(prime_AlertScreenShotTaken alertActivity, Dialog dialog) {

        this.alertActivity = alertActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
