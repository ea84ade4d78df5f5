/*
 * Process-wide startup: it registers a test device with the Facebook ads SDK and sets the default
 * Calligraphy font.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import com.facebook.ads.AdSettings;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class prime_App extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");


        // This is set before any activity inflates views; layouts can override the font for a
        // single view through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ubunto.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }
}
