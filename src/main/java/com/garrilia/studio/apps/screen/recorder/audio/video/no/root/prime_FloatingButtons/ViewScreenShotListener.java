/*
 * Handler for taps on the screenshot preview. It opens the image in an external viewer through a
 * FileProvider content URI with read access granted, then closes the alert.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

class ViewScreenShotListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken activity;

    ViewScreenShotListener(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void onClick(View view) {
        // A null path, from an intent without the extra, leaves the click without effect.
        if (activity.screenShotPath != null) {
            // The authority must match the manifest's FileProvider entry; otherwise getUriForFile
            // throws, and nothing here catches it.
            String authority = activity.getApplicationContext().getPackageName() + ".provider";
            File file = new File(activity.screenShotPath);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Grants the handling app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(activity, authority, file), "image/*");
            // The same URI is built a second time and also attached as EXTRA_STREAM.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, authority, file));
            activity.startActivity(intent);
            // The alert closes once the viewer has been started.
            activity.finish();
        }
    }
}
