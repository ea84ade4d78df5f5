/*
 * Opens one grid item in another app. It builds a VIEW intent whose data is a Uri for the item's
 * file from FileUriProvider, typed with the adapter's mimeType, and starts it from the adapter's
 * context.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.FileUriProvider;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoEntry;

import java.io.File;

class OpenFileListener implements View.OnClickListener {
    final PhotoEditFragment.ImageGridAdapter holder;
    final VideoEntry item;

    OpenFileListener(PhotoEditFragment.ImageGridAdapter adapter, VideoEntry videoItem) {
        this.holder = adapter;
        this.item = videoItem;
    }

    @Override
    public void onClick(View view) {

        // Any failure, such as no app being able to handle the intent, is printed, and the click
        // then does nothing.
        try {
            String path = item.getName();
            Intent intent = new Intent("android.intent.action.VIEW");

            File file = new File(path);
            intent.setDataAndType(FileUriProvider.getUriForFile(holder.context, file, intent),
                    holder.mimeType);
            holder.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
