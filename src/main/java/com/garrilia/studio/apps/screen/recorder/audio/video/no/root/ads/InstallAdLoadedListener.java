/*
 * Loader callback for app-install ads. NativeAdHelper binds the loaded ad into a view inflated
 * from R.layout.ad_app_install, and that view then takes the placeholder's place.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

/**
 * Puts a loaded app-install ad into the activity's ad placeholder, replacing any ad shown there.
 */
class InstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final NativeAdHelper helper;
    final Activity activity;

    InstallAdLoadedListener(NativeAdHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        // The placeholder is passed as parent only for layout params, with attachToRoot false, so
        // the view is added once it is filled.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_app_install, frameLayout, false);
        helper.populateAppInstallAd(ad, adView);
        // Clearing first keeps a single ad in the placeholder when the loader delivers more than
        // once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
