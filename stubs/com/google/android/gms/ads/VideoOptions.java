// Stand-in for Google Mobile Ads' VideoOptions (no served package): video settings for native ads.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * Ignored here, unlike the real builder, which keeps the setting.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
