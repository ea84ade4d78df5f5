// Stand-in for Google Mobile Ads' NativeAd (no served package): the base of the native ad formats.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
