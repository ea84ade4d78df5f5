/*
 * On click, leaves the permission screen: it stores that the screen has been passed, opens
 * prime_FirstMainLaunch and finishes itself.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.view.View;

class PermissionContinueListener implements View.OnClickListener {
    final prime_MyPermissionActivity activity;

    PermissionContinueListener(prime_MyPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // apply() writes the flag in the background, so the next activity starts without waiting
        // for the disk.
        activity.prefs.edit().putBoolean("firstTimeInsidePerm", false).apply();
        activity.startActivity(new Intent(activity, prime_FirstMainLaunch.class));
        activity.finish();
    }
}
