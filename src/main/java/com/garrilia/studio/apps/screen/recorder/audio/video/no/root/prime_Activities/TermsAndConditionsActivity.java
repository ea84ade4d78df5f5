/*
 * Shows the privacy policy on first launch and gates entry to the permission screen on consent.
 * onCreate either forwards straight on when the stored "privacyNew" flag is false, or inflates the
 * layout, starts PolicyLoader and wires ScrollWatcher and ConsentCheckListener, which use this
 * activity's package-private fields. Accepting writes the flag so later launches skip this screen.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_MyPermissionActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TermsAndConditionsActivity extends Activity {
    CheckBox checkBox;
    /**
     * Starts false, so pressing start before any checkbox change only shows the toast.
     */
    boolean checked = false;
    TextView click_start;
    private SharedPreferences prefs;
    StringBuilder stringBuilder = new StringBuilder();
    TextView tv_det;
    ScrollView scrollView;


    /**
     * Reports false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not connected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with Calligraphy so the library can apply its fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    public void getStartedClicked(View view) {

        if (checked) {

            // mark the policy as seen so the next start goes straight to the permission activity
            prefs.edit().putBoolean("privacyNew", false).apply();

            startActivity(new Intent(this, prime_MyPermissionActivity.class));
            // finish removes this screen so Back from the permission activity does not return
            // here.
            finish();
        } else {
            Toast.makeText(this, "Please accept policy first to continue", Toast.LENGTH_SHORT).show();
        }
    }

    public void linkPolicyClicked(View view) {
        try {

            // The policy link opens in a VIEW intent only when online; any exception from
            // startActivity, such as no app handling the link, is caught and printed.
            if (isNetworkAvailable()) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_link))));
            } else {
                Toast.makeText(getApplicationContext(), "No internet",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the "ScreenRecorderPrime" file, not AppPreferences' file; an absent key reads true,
        // so a fresh install sees the policy.
        prefs = getSharedPreferences("ScreenRecorderPrime", MODE_PRIVATE);

        if (!prefs.getBoolean("privacyNew", true)) {
            startActivity(new Intent(this, prime_MyPermissionActivity.class));
            finish();
        } else {
            setContentView(R.layout.privacy_new);
            scrollView = (ScrollView) findViewById(R.id.scrollV);
            click_start = (TextView) findViewById(R.id.buttonClickedStart);
            tv_det = (TextView) findViewById(R.id.tv_det);

            // reads the policy from the asset file in the background
            new Thread(new PolicyLoader(this)).start();

            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollWatcher(this));

            checkBox = (CheckBox) findViewById(R.id.checkboxConsent);
            checkBox.setOnCheckedChangeListener(new ConsentCheckListener(this));

        }
    }

}
