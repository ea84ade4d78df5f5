/*
 * Reads the privacy_policy.txt asset on a background thread into the activity's shared string
 * builder, then hands display to the main thread.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// reads the privacy policy from the assets
class PolicyLoader implements Runnable {
    final TermsAndConditionsActivity activity;
    BufferedReader br = null;

    PolicyLoader(final TermsAndConditionsActivity consentCheckActivity) {
        this.activity = consentCheckActivity;
    }

    public void run() {

        try {
            this.br = new BufferedReader(new InputStreamReader(this.activity.getAssets().open("privacy_policy.txt")));
            while (true) {
                String readLine = this.br.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line breaks and none are added back, so lines "a" and "b" become
                // "ab".
                this.activity.stringBuilder.append(readLine);
            }
            this.br.close();
        } catch (IOException e) {
            e.printStackTrace();


        }

        // Posted through a main-looper Handler because views may only change on the UI thread; it
        // runs even after an IOException, showing whatever was read.
        new Handler(activity.getMainLooper()).post(new PolicyTextUpdater(PolicyLoader.this));
    }


}
