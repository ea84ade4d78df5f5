/*
 * VideoLifecycleCallbacks subclass that overrides no event, so every video event keeps the
 * library's default handling.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Follows the video of an app-install ad; none of its events needs handling.
 */
class InstallAdVideoCallback extends VideoController.VideoLifecycleCallbacks {

    InstallAdVideoCallback(NativeAdHelper helper) {
    }
}
