/*
 * Handles the camera-preview switch in prime_ZeeAlertActivity. When CAMERA is granted, it starts
 * or stops prime_FloatingWindowService to match the switch and saves the choice through the
 * activity's settings. When it is not granted, it asks for the permission and leaves the saved
 * value as it was.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.CompoundButton;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_ChatHeadService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.prime_FloatingWindowService;

class CameraToggleListener implements CompoundButton.OnCheckedChangeListener {
    final prime_ZeeAlertActivity activity;

    CameraToggleListener(prime_ZeeAlertActivity prime_zeealertactivity) {
        this.activity = prime_zeealertactivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The toggle takes effect only when CAMERA is granted. Otherwise the preference
        // is left unchanged and the permission is requested with code 1.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            if (isChecked) {
                // Turning the switch on starts the camera window only while a recording is in
                // progress; when idle, only the saved preference changes here.
                if (prime_bubbleRecording.isRecording.get()) {
                    // The running check keeps a second start request from reaching a service that
                    // is already up.
                    if (!this.activity.isServiceRunning(prime_FloatingWindowService.class)) {
                        this.activity.startService(new Intent(this.activity.getApplicationContext(), prime_FloatingWindowService.class));
                    }
                }
            } else if (this.activity.isServiceRunning(prime_FloatingWindowService.class)) {
                this.activity.stopService(new Intent(this.activity.getApplicationContext(), prime_FloatingWindowService.class));
            }
            this.activity.settings.setCameraPreview(isChecked);
            return;
        }
        // Below API 26, prime_ChatHeadService is stopped before the permission prompt is shown.
        if (Build.VERSION.SDK_INT < 26) {
            this.activity.stopService(new Intent(this.activity, prime_ChatHeadService.class));
        }
        // Request code 1 is what the activity's permission result callback sees for this request.
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 1);
    }
}
