package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.DialogInterface;
import android.view.View;

/**
 * Chat head menu: shows the hidden chat-head icon when the menu is dismissed and restarts the
 * auto-hide countdown.
 */
class ChatHeadMenuDismissListener implements DialogInterface.OnDismissListener {
    private final prime_ChatHeadService service;

    /**
     * Shown again on every dismiss path, whether the menu closed by button or by cancel.
     */
    ChatHeadMenuDismissListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Makes the chat head visible again after the menu is dismissed.
        service.chatHeadImage.setVisibility(View.VISIBLE);
        // and slides it half off the edge again 5 secs later
        service.scheduleAutoHide(service.chatHeadParams.x);
    }
}
