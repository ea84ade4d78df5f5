package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ShareVideoListener implements View.OnClickListener {
    final prime_AlertRecordingFinished activity;

    ShareVideoListener(prime_AlertRecordingFinished alertRecordingFinished) {
        super();
        activity = alertRecordingFinished;
    }

    @Override
    public void onClick(View view) {
        try {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException and the
            // toast below is shown.
            String authority = activity.getApplicationContext().getPackageName() + ".provider";
            // A null videoPath throws NullPointerException here, which is also caught and leads to
            // the toast.
            File file = new File(activity.videoPath);
            Intent intent = new Intent("android.intent.action.SEND");
            // The receiving app can then read the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, authority, file));
            activity.startActivity(intent);
            // Returning on success skips the toast below.
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only after an exception in the block above.
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
    }
}
