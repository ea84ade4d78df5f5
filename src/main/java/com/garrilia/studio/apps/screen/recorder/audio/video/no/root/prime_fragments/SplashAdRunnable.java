package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

/**
 * Shows the splash interstitial ad if it is loaded, otherwise opens the main activity.
 */
class SplashAdRunnable implements Runnable {

    final prime_Splash splash;

    SplashAdRunnable(prime_Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // If the ad has not loaded yet, the main activity opens straight away instead of waiting.
        if (splash.interstitialAd.isLoaded()) {
            splash.interstitialAd.show();
        } else {
            splash.openMainActivity();
        }
    }
}
