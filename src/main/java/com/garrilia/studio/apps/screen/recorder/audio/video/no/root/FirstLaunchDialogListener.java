/*
 * Dialog button handler. Whatever button index it gets, it asks prime_FirstMainLaunch to request
 * the overlay permission.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class FirstLaunchDialogListener implements DialogInterface.OnClickListener {
    final prime_FirstMainLaunch launch;

    FirstLaunchDialogListener(prime_FirstMainLaunch launch) {
        this.launch = launch;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        launch.requestOverlayPermission();
    }
}
