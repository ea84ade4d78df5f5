/*
 * Builds an image SEND intent for the file at the activity's screenShotPath, with the stream URI
 * from FileUriProvider, and starts it from the alert activity.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.FileUriProvider;

import java.io.File;

/**
 * Share icon on the screenshot alert: sends the image to other apps as a FileProvider content URI.
 */
class ShareScreenShotListener implements View.OnClickListener {
    final prime_AlertScreenShotTaken activity;

    ShareScreenShotListener(prime_AlertScreenShotTaken alertScreenShotTaken) {
        super();
        activity = alertScreenShotTaken;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", FileUriProvider.getUriForFile(activity, new File(activity.screenShotPath), intent));
            activity.startActivity(intent);
            // Success leaves here, so the toast below appears only when building or starting the
            // intent threw, for example when no app can take the share.
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
    }
}
