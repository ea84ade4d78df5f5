/*
 * Dialog button handler that only cancels the dialog it was clicked in; the service passed in is
 * stored but not read here.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;

class ChatHeadCancelClickListener implements DialogInterface.OnClickListener {
    private final prime_ChatHeadService service;

    ChatHeadCancelClickListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
