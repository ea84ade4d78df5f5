// Stand-in for Facebook Audience Network's AdSettings (no served package): ad settings, no ads served.
package com.facebook.ads;

public class AdSettings {
    /**
     * Empty here; Facebook's AdSettings registers this hash so that device gets test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
