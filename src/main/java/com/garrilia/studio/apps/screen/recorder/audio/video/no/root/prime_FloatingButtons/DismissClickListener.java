/*
 * Click handler whose only effect is dismissing the menu dialog held by prime_MyService; nothing
 * else in the service is touched.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final prime_MyService service;

    DismissClickListener(prime_MyService myService) {
        this.service = myService;
    }

    public void onClick(View view) {
        this.service.menuDialog.dismiss();
        this.service.menuDialog.dismiss();
    }
}
