/*
 * Click handler that closes the service's menu dialog and then opens prime_ZeeAlertActivity, with
 * FLAG_ACTIVITY_NEW_TASK set because the start comes from a service context.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.view.View;

class AlertClickListener implements View.OnClickListener {

    final prime_MyService service;

    AlertClickListener(prime_MyService prime_myService) {
        this.service = prime_myService;
    }

    @Override
    public void onClick(View view) {

        service.menuDialog.dismiss();

        service.startActivity(new Intent(service.getApplicationContext(), prime_ZeeAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}
