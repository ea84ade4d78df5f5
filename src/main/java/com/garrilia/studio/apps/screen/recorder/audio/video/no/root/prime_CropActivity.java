/*
 * Shows the image named by the path extra in a crop view and sends the crop-mode, reset, save and
 * back buttons to listener classes that are each given this activity. An interstitial ad is loaded
 * on create and shown on back press when it is ready. Text uses fonts from the Calligraphy context
 * wrapper.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class prime_CropActivity extends AppCompatActivity {
    prime_CropImageView cropView;
    boolean isCropping = false;
    String imagePath = null;

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        try {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        // Shows the ad if it has loaded and otherwise finishes. The ad listener is attached
        // afterwards, and super.onBackPressed runs in both cases.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
        interstitialAd.setAdListener(
                new CropAdClosedListener(this)
        );
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_crop);


        // The ad must be created here, because onBackPressed reads it without a null check.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adinterstitial));
        loadInterstitialAd();
        // Without extras the crop view is never looked up and nothing is loaded, but the buttons
        // below are still wired.
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getStringExtra("path");

            cropView = (prime_CropImageView) findViewById(R.id.cropImageView);
            // Loads the image from the file path and runs the load with CircleCropListener as its
            // callback.
            cropView.load(Uri.fromFile(new File(imagePath)))
                    .execute(
                            new CircleCropListener(
                                    this
                            )
                    );
        }

        ((Button) findViewById(R.id.save)).setOnClickListener(
                new SaveCropClickListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.circle_crop)).setOnClickListener(
                new CircleModeClickListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.ratio16_9)).setOnClickListener(
                new Ratio16x9ClickListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.brush)).setOnClickListener(
                new FreeCropClickListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.free_form)).setOnClickListener(
                new CropFreeModeListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.reset)).setOnClickListener(
                new CropResetListener(
                        this
                )
        );
        ((ImageView) findViewById(R.id.leftArrowCrop)).setOnClickListener(
                new CropBackListener(
                        this
                )
        );
    }



}
