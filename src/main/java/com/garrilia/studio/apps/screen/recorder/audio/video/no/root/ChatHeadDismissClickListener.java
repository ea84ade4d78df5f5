/*
 * Menu click handler that calls dismiss on service.mDialog without checking it for null, unlike
 * the dismiss-and-move runnable.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

/**
 * Chat head menu: dismisses the menu dialog only.
 */
class ChatHeadDismissClickListener implements View.OnClickListener {
    private final prime_ChatHeadService service;

    ChatHeadDismissClickListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.mDialog.dismiss();
    }
}
