/*
 * Reads firstTimeInsidePerm, which defaults to true, from the ScreenRecorderPrime preferences. On
 * a fresh install the intro layout is shown; otherwise it forwards at once to
 * prime_FirstMainLaunch and finishes, so Back does not come back to it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Intro to the permissions the app asks for next. Shown until its continue button clears
 * firstTimeInsidePerm (PermissionContinueListener); later starts pass straight on.
 */
public class prime_MyPermissionActivity extends Activity {
    SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file as TermsAndConditionsActivity's privacyNew flag.
        prefs = getSharedPreferences("ScreenRecorderPrime", MODE_PRIVATE);

        if (!prefs.getBoolean("firstTimeInsidePerm", true)) {
            startActivity(new Intent(this, prime_FirstMainLaunch.class));
            finish();
        } else {
            setContentView(R.layout.prime_activity_my_permission);
            findViewById(R.id.permissionContinue).setOnClickListener(new PermissionContinueListener(this));
        }
    }
}
