/*
 * Finishes prime_CropActivity when the ad's onAdClosed callback fires, so the activity stays open
 * until the ad is dismissed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import com.google.android.gms.ads.AdListener;

class CropAdClosedListener extends AdListener {
    final prime_CropActivity activity;

    CropAdClosedListener(prime_CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
