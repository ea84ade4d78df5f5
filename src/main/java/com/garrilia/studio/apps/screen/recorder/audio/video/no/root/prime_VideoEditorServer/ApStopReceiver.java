/*
 * Stops the editor server when a broadcast with the action "wifi_ap_stop" arrives, by calling
 * stopServer on the service it was built with.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApStopReceiver extends BroadcastReceiver {
    final prime_EditorSenderServerService service;

    ApStopReceiver(prime_EditorSenderServerService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        // Null intents and broadcasts with any other action are ignored.
        if (intent != null && "wifi_ap_stop".equals(intent.getAction())) {
            this.service.stopServer();
        }
    }
}
