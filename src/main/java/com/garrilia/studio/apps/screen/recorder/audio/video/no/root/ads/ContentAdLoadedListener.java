/*
 * Loader callback for content ads. NativeAdHelper binds the loaded ad into a view inflated from
 * R.layout.ad_content, and that view then takes the placeholder's place.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

/**
 * Puts a loaded content ad into the activity's ad placeholder, replacing any ad shown there.
 */
class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final NativeAdHelper helper;
    final Activity activity;

    ContentAdLoadedListener(NativeAdHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        // The placeholder is passed as parent only for layout params, with attachToRoot false, so
        // the view is added once it is filled.
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_content, frameLayout, false);
        helper.populateContentAd(ad, adView);
        // Clearing first keeps a single ad in the placeholder when the loader delivers more than
        // once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
