/*
 * Handles the screenshot-bubble switch in prime_ZeeAlertActivity. Checking it starts
 * prime_MyServiceScreenShot unless a recording is in progress, then closes the activity.
 * Unchecking it stops the service and keeps the activity open.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

class ScreenShotToggleListener implements CompoundButton.OnCheckedChangeListener {
    final prime_ZeeAlertActivity activity;

    ScreenShotToggleListener(prime_ZeeAlertActivity prime_zeealertactivity) {
        this.activity = prime_zeealertactivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // While recording, only a toast appears and the service is not started.
            if (prime_bubbleRecording.isRecording.get()) {
                Toast.makeText(this.activity.getApplicationContext(), "Can not take take screenshot at that moment! please try later", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.startService(new Intent(this.activity, prime_MyServiceScreenShot.class));
            }
            // Reached in both checked branches, so the activity closes whether or not the service
            // started.
            this.activity.finish();
        } else {
            this.activity.stopService(new Intent(this.activity, prime_MyServiceScreenShot.class));
        }
    }
}
