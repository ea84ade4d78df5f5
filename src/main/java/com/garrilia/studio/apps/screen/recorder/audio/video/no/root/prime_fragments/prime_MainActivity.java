/*
 * Hosts the main screen. On creation it wraps its context for Calligraphy, registers
 * CloseActivityReceiver for the "closeThisActivity" action and may show a background-protection
 * prompt on one manufacturer's devices. It then requests storage read and write access and adds
 * MainTabsFragment to the container. The receiver is registered in onCreate and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class prime_MainActivity extends AppCompatActivity {
    private BroadcastReceiver closeReceiver = new CloseActivityReceiver(this);
    AppPreferences prefs;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Uses add, not replace, so each call puts one more MainTabsFragment in the container; it runs
     * once in onCreate and again when the storage request comes back granted.
     */
    private void showMainFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Puts the tabs fragment into the container and commits the transaction
        fragmentTransaction.add(R.id.containerView, new MainTabsFragment());
        fragmentTransaction.commit();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs the base context wrapped here, before any view is inflated, for its
        // font handling to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_main_frag);
        prefs = new AppPreferences(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeThisActivity");
        // Only the app's own senders, holding its signature permission, close this screen.
        registerReceiver(closeReceiver, filter, com.garrilia.studio.apps.screen.recorder.audio.video.no.root.Manifest.permission.INTERNAL_BROADCAST, null);


        try {
            // The prompt appears only for the checked manufacturer and only while the preference
            // is unset.
            if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && !prefs.isHuaweiProtect()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.primehuawei_protct)
                        .setMessage(R.string.primehuawein_prots_txt)
                        .setPositiveButton(R.string.primeyes_settings, new HuaweiSettingsListener(this))
                        .create().show();
            }
        } catch(Exception e){
            // If building or showing the prompt throws, the preference is set so later launches
            // skip the prompt, and the user is told to do the step by hand.
            prefs.setHuaweiProtect(true);
            Toast.makeText(this, "Sorry an issue occurred,you have to add to huawei background apps manually", Toast.LENGTH_SHORT).show();
        }


        // If either permission is missing, both are requested; request code 1 routes the answer to
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
        Log.i("onCreate", "onCreate: Main Activity");
        // Runs whether or not the request above is still pending, so the tabs appear before the
        // user answers.
        showMainFragment();
    }



    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result, read storage, is checked: for grantResults {GRANTED,
                // DENIED} the tabs fragment is still added.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showMainFragment();

                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
