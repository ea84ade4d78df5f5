/*
 * Dialog button handler that broadcasts the "unexpectedRecSave" action through the service and
 * then cancels the dialog, in that order.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;
import android.content.Intent;

class ChatHeadSaveClickListener implements DialogInterface.OnClickListener {
    private final prime_ChatHeadService service;

    ChatHeadSaveClickListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        service.sendBroadcast(new Intent("unexpectedRecSave"));
        dialogInterface.cancel();
    }
}
