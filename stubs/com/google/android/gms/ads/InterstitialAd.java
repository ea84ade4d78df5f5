// Stand-in for Google Mobile Ads' InterstitialAd (no served package): never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is ever served: the load fails with no fill. */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        // Always false here; the real InterstitialAd reports true once a load succeeds.
        return false;
    }

    /** Nothing to show: no ad is ever loaded. */
    public void show() {
    }
}
