/*
 * Permission gate shown on the splash layout before the main screen. On API 23 and up, onResume
 * sends the user to the overlay settings page until drawing over other apps is allowed. After that
 * it requests storage write access once per instance, or opens prime_MainActivity if access is
 * already granted. Results for request code 0 (storage) and code 1 (audio) open the main screen
 * when granted and otherwise show a dialog that explains the need.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

public class prime_Permissions extends AppCompatActivity {
    /**
     * Set on the first resume that passes the overlay check, so the resume that follows the
     * closing of the system permission dialog does not request again.
     */
    boolean permissionRequested = false;

    private void showAudioPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert !").setMessage("Screen recorder doesn't work without giving Audio permission").setPositiveButton("Give Permission", new RecheckPermissionListener(this)).setNegativeButton("Cancel", new ExitAppListener(this));
        builder.create().show();
    }
    /**
     * Activity.requestPermissions exists only from API 23, hence the annotation; the check skips
     * the request if audio is already granted.
     */
    @TargetApi(23)
    final void requestAudioPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // Code 1 routes the answer to the audio branch of onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }
    @TargetApi(23)
    final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Code 0 routes the answer to the storage branch.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
    private void openMainActivity() {
        try {
            startActivity(new Intent(this, prime_MainActivity.class));
            // Finishing removes this screen, so Back from the main screen does not return here.
            finish();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert !").setMessage("Screen recorder doesn't work without giving Storage permission").setPositiveButton("Give Permission", new RetryPermissionListener(this)).setNegativeButton("Cancel", new FinishActivityListener(this));
        builder.create().show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMainActivity();
                } else {
                    showStoragePermissionDialog();
                    DebugLog.log(getApplicationContext(), "Storage Permission must be Granted");
                }
                return;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMainActivity();
                } else {
                    showAudioPermissionDialog();
                }
                return;
            case 4:
                DebugLog.log(this, "dsfdsf");
                return;
            default:
                return;
        }
    }
    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // Request code 4 goes with the settings intent; when the user comes back, onResume
                // runs again and repeats the check.
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 4);
            } else if (!permissionRequested) {
                permissionRequested = true;
                // Checks storage here as well, so an app that already has access goes straight to
                // the main screen without a request.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                } else {
                    openMainActivity();
                }

            }
        }
        super.onResume();
    }

}
