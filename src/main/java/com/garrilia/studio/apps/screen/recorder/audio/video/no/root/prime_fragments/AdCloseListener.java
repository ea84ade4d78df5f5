/*
 * Opens the main screen of the splash once the ad this listener watches is closed, printing any
 * exception that opening throws.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final prime_Splash splash;

    @Override
    public void onAdClosed() {
        try {
            splash.openMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdCloseListener(prime_Splash splash) {

        super();
        this.splash = splash;
    }
}
