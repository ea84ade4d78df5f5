/*
 * Handles the No button of the save prompt shown by NotificationActionReceiver.closeBubble: it
 * only cancels the dialog, so no save broadcast is sent.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final NotificationActionReceiver owner;

    CancelDialogListener(NotificationActionReceiver notificationActionReceiver) {
        this.owner = notificationActionReceiver;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
