package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.d;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Ad events of the native ad request; a failed load is only logged and the screen goes on
 * without an ad.
 */
class SecondaryNativeAdListener extends AdListener {
    final NativeAdHelper helper;
    final Activity activity;

    SecondaryNativeAdListener(NativeAdHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("NativeAdHelper", "onAdFailedToLoad: " + errorCode);
    }
}
