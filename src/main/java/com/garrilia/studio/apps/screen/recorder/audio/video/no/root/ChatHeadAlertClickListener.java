/*
 * Click handler for a chat-head menu entry that closes the service's menu dialog and then launches
 * prime_ZeeAlertActivity from the service.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_ZeeAlertActivity;

/**
 * Chat head menu: opens the Zee alert activity.
 */
class ChatHeadAlertClickListener implements View.OnClickListener {
    private final prime_ChatHeadService service;

    ChatHeadAlertClickListener(prime_ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.mDialog.dismiss();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context, not an Activity.
        service.startActivity(new Intent(service.getApplicationContext(), prime_ZeeAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
