/*
 * Asks the fragment for a fresh interstitial each time the shown one is closed, so a new ad is
 * already requested before the next showing.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    AdClosedListener(VideoListFragment fragment) { this.fragment = fragment; }
    private final VideoListFragment fragment;
    @Override
    public void onAdClosed() {
        fragment.loadAd();
        try { if (fragment.pendingPath == null) { return; } } catch (NullPointerException e) { e.printStackTrace(); }
    }
}
