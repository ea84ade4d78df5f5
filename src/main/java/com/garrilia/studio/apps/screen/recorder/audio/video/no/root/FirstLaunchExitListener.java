/*
 * Dialog button handler that dismisses the dialog and then finishes prime_FirstMainLaunch.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class FirstLaunchExitListener implements DialogInterface.OnClickListener {
    final prime_FirstMainLaunch launch;

    FirstLaunchExitListener(prime_FirstMainLaunch launch) {
        this.launch = launch;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to an
        // activity that is closing.
        dialogInterface.dismiss();
        launch.finish();
    }
}
