/*
 * Shares the played file through the system chooser as a content URI and lets the receiving app
 * read it. If building or starting the share fails, it shows a short error toast.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class VideoShareListener implements View.OnClickListener {
    final prime_FullscreenVideo video;

    VideoShareListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        try {
            // FileProvider.getUriForFile needs this authority to match a provider the app
            // declares, and the file must lie in one of that provider's configured paths.
            // Otherwise it throws, and the catch handles it.
            String authority = video.getApplicationContext().getPackageName() + ".provider";
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // Lets the receiver read the content URI without holding storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(video, authority, new File(video.videoPath)));
            video.startActivity(Intent.createChooser(intent, "Share prime_Video"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(video.getApplicationContext(), "Error Occured",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
