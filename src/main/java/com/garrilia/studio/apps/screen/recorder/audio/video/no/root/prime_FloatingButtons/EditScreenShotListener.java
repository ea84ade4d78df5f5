/*
 * Edit icon handler on the screenshot screen. It hands the screenshot's path to prime_CropActivity
 * and closes the alert.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropActivity;

class EditScreenShotListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken activity;

    EditScreenShotListener(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void onClick(View view) {
        // The crop screen gets the path under the extra key "path", not the "videoPath" key the
        // alert screens read. Finishing afterwards keeps the alert from reappearing when the crop
        // screen is left.
        activity.startActivity((new Intent(activity.getApplicationContext(), prime_CropActivity.class)).putExtra("path", activity.screenShotPath));
        activity.finish();
    }
}
