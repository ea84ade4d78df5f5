/*
 * After an interstitial ad closes, asks the photo edit fragment to load the next ad. It then opens
 * the crop screen when that fragment has a pending path, passing the file's absolute path as the
 * "path" extra.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropActivity;

import java.io.File;

/**
 * Bound to one PhotoEditFragment; it reads that fragment's pendingPath when the ad closes, not
 * when the listener is built.
 */
class CropAfterAdListener extends AdListener {
    final PhotoEditFragment fragment;

    CropAfterAdListener(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onAdClosed() {
        // The next interstitial starts loading before any navigation, whether or not a path is
        // pending.
        this.fragment.loadInterstitialAd();
        try {
            // With no pending path the ad just closes and no activity is started.
            if (this.fragment.pendingPath == null) {
                return;
            }
            // Going through File turns a relative path into an absolute one before it is passed
            // on.
            File file = new File(this.fragment.pendingPath);
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), prime_CropActivity.class).putExtra("path", file.getAbsolutePath()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
