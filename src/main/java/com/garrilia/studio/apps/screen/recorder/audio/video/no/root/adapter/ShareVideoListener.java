/*
 * Shares one recording through the system chooser. The file path becomes a content URI via
 * FileProvider, under the app's package name plus ".provider". The intent grants the receiving app
 * read access to that URI.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

import java.io.File;

class ShareVideoListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoItem video;
    ShareVideoListener(VideoAdapter adapter, VideoItem video) {
        this.adapter = adapter;
        this.video = video;
    }
    @Override
    public void onClick(View view) {
        try {
            String authority = adapter.context.getApplicationContext().getPackageName() + ".provider";
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            // getUriForFile throws if the path lies outside the provider's configured roots; the
            // catch only prints the trace, so no chooser appears.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(adapter.context, authority, new File(video.getPath())));
            adapter.context.startActivity(Intent.createChooser(intent, "Share Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
