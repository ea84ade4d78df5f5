/*
 * Passes a click on its view to the activity's onBackPressed, so the view acts like the system
 * back key.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

class CropBackListener implements View.OnClickListener {
    final prime_CropActivity activity;

    CropBackListener(prime_CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
