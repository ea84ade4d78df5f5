/*
 * Handles the Yes button of closeBubble's save prompt: it broadcasts "unexpectedRecSave" through
 * the receiver's context, then cancels the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.DialogInterface;
import android.content.Intent;

class SaveRecordingClickListener implements DialogInterface.OnClickListener {
    final NotificationActionReceiver owner;

    SaveRecordingClickListener(NotificationActionReceiver notificationActionReceiver) {
        this.owner = notificationActionReceiver;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Uses the context field that onReceive set before the dialog was built.
        this.owner.context.sendBroadcast(new Intent("unexpectedRecSave"));
        dialogInterface.cancel();
    }
}
