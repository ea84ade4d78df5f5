/*
 * Handles the "hide" and "show" broadcasts by resizing the service's magnet icon. Hiding shrinks
 * it to 5 by 5 at position 1,1 rather than removing it, and showing restores 240 by 240 at
 * 300,300.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MagnetVisibilityReceiver extends BroadcastReceiver {
    final prime_MyService service;

    MagnetVisibilityReceiver(prime_MyService myService) {
        this.service = myService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        String action = intent.getAction();
        // Other actions match neither case and change nothing.
        switch (action) {
            case "hide":
                service.magnet.setIconSize(5, 5);
                service.magnet.setPosition(1, 1);
                break;
            case "show":
                service.magnet.setIconSize(240, 240);
                service.magnet.setPosition(300, 300);
                break;
        }

    }
}
