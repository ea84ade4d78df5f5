package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
    final PhotoEditFragment fragment;

    AdLoadedListener(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onAdLoaded() {
        // Width and height match the parent; the pixel margins of 100 top and 150 bottom
        // leave room around the grid.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 100, 0, 150);
        this.fragment.imageGrid.setLayoutParams(layoutParams);
        Log.i(this.fragment.logTag, "onAdLoaded:");
        super.onAdLoaded();
    }
}
