/*
 * AdListener for the native ad loader. It overrides no event, so loads, failures and clicks get
 * the library's default handling.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Ad events of the native ad request; on a failed load the screen goes on without an ad.
 */
class NativeAdLoadListener extends AdListener {

    NativeAdLoadListener(NativeAdHelper helper, Activity activity) {
    }
}
