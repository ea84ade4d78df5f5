/*
 * Click handler that closes prime_ZeeAlertActivity by finishing it whenever the bound view is
 * tapped.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final prime_ZeeAlertActivity activity;

    CloseActivityClickListener(prime_ZeeAlertActivity prime_zeealertactivity) {
        this.activity = prime_zeealertactivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
