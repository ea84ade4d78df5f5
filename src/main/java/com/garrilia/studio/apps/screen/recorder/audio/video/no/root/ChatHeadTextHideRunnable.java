/*
 * Hides the textLayout view of prime_ChatHeadService when run. The field is read at run time, so
 * whichever view it holds at that moment is the one hidden.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

class ChatHeadTextHideRunnable implements Runnable {
    private final prime_ChatHeadService service;

    ChatHeadTextHideRunnable(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Null check keeps this a no-op if the text overlay was never created or was cleared.
        if (service.textLayout != null) {
            // GONE also removes the view from layout, so it takes no space until it is shown
            // again.
            service.textLayout.setVisibility(View.GONE);
        }
    }
}
