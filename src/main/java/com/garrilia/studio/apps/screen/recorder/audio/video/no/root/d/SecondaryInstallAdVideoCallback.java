package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.d;

import android.util.Log;

import com.google.android.gms.ads.VideoController;

/**
 * Follows the video of an app-install ad; only its end is logged.
 */
class SecondaryInstallAdVideoCallback extends VideoController.VideoLifecycleCallbacks {
    final NativeAdHelper helper;

    SecondaryInstallAdVideoCallback(NativeAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onVideoEnd() {
        Log.i("NativeAdHelper", "onVideoEnd: video playback has ended");
        super.onVideoEnd();
    }
}
