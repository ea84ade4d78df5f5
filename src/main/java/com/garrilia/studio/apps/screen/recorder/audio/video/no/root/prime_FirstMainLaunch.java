/*
 * Gate before the main flow: once the draw-over-apps permission is held, it starts the bubble
 * service if that is not running, opens the splash screen and finishes. Without the permission it
 * shows a dialog that leads to the settings screen. requestOverlayPermission opens that screen
 * with request code OVERLAY_REQUEST, and onActivityResult checks again on return. The dialog
 * therefore keeps coming back until the permission is granted or the user leaves.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Splash;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

/**
 * Asks for the draw-over-apps permission; once it is held, starts the floating bubble and opens
 * the splash screen.
 */
public class prime_FirstMainLaunch extends AppCompatActivity {
    /**
     * Matched in onActivityResult; results carrying any other request code are ignored there.
     */
    static final int OVERLAY_REQUEST = 5;

    private boolean canDrawOverlays() {
        // Below Android M the permission comes with the install, so only M and later ask Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void showOverlayDialog() {
        // Not cancelable, so Back and outside touches can't close it; one of the two buttons must
        // be chosen.
        new AlertDialog.Builder(this)
                .setTitle("Draw over other apps")
                .setMessage("Screen recorder shows its floating button over other apps. Please allow this permission to continue.")
                .setCancelable(false)
                .setPositiveButton("Allow", new FirstLaunchDialogListener(this))
                .setNegativeButton("Exit", new FirstLaunchExitListener(this))
                .create().show();
    }

    final void requestOverlayPermission() {
        // The package URI opens this app's own entry in the overlay settings rather than the full
        // list of apps.
        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), OVERLAY_REQUEST);
    }

    private void startBubbleAndSplash() {
        if (!DebugLog.isServiceRunning(this, prime_ChatHeadService.class)) {
            Intent service = new Intent(this, prime_ChatHeadService.class);
            // From Android O a service started while the app may be in the background has to go
            // through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
        startActivity(new Intent(this, prime_Splash.class));
        // Finishing takes this gate off the back stack, so Back from the splash does not return
        // here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        if (canDrawOverlays()) {
            startBubbleAndSplash();
        } else {
            showOverlayDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no grant result, so the permission is checked again.
        if (requestCode == OVERLAY_REQUEST) {
            if (canDrawOverlays()) {
                startBubbleAndSplash();
            } else {
                // Still denied after the settings screen, so the same dialog is offered again.
                showOverlayDialog();
            }
        }
    }
}
