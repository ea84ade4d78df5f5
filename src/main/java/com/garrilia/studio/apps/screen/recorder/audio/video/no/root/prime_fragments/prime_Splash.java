/*
 * Splash screen that runs the startup initializer, shows the splash layout and schedules
 * SplashAdRunnable for 4000 ms later. It also starts loading an interstitial ad with the unit id
 * from resources and attaches AdCloseListener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

public class prime_Splash extends AppCompatActivity {
    InterstitialAd interstitialAd;
    int adAttempts=0;
    /**
     * Finishing after the start keeps Back from returning to the splash; failures are only
     * printed.
     */
    final void openMainActivity() {
        try {
            startActivity(new Intent(this, prime_MainActivity.class));
            finish();
        } catch(Exception e){
            e.printStackTrace();
        }

    }
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()

                    .build();
            interstitialAd.loadAd(adRequest);


        } catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try covers every step: if the initializer throws, the layout, the delayed runnable
        // and the ad setup are all skipped.
        try {
            app.startup.init.StartupInitializer.init(this);
            setContentView(R.layout.splash);
            Log.i("onCreate", "onCreate: permissions");
            int SPLASH_DISPLAY_LENGTH = 4000;
            // Handler() binds to this thread's looper, which is the main one in onCreate, so the
            // runnable runs on the main thread.
            new Handler().postDelayed(new SplashAdRunnable(this), (long) SPLASH_DISPLAY_LENGTH);

            interstitialAd=new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adinterstitial));
            loadInterstitialAd();
            interstitialAd.setAdListener(new AdCloseListener(this));
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

}
