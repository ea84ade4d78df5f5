/*
 * When the dialog it is attached to is dismissed, resets the service's magnet icon to 220 by 220,
 * whatever size it had while the dialog was open.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.DialogInterface;

class IconResetDismissListener implements DialogInterface.OnDismissListener {
    final prime_MyService service;

    IconResetDismissListener(prime_MyService myService) {
        this.service = myService;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.service.magnet.setIconSize(220, 220);
    }
}
