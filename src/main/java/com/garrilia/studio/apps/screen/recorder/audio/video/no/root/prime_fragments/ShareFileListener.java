/*
 * Shares one grid image through the system chooser. It builds a SEND intent that carries a
 * FileProvider content Uri for the item's file, grants read access and starts the chooser from the
 * adapter's context.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoEntry;

import java.io.File;

class ShareFileListener implements View.OnClickListener {
    final PhotoEditFragment.ImageGridAdapter holder;
    final VideoEntry item;

    ShareFileListener(PhotoEditFragment.ImageGridAdapter adapter, VideoEntry videoItem) {
        this.holder = adapter;
        this.item = videoItem;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // The authority is the package name plus ".provider". FileProvider.getUriForFile
            // throws if no provider with that authority is declared or if the file lies outside
            // its configured paths, and the catch below then prints the error.
            String authority = this.holder.fragment.getActivity().getApplicationContext().getPackageName() + ".provider";
            // The read grant means the receiving app can read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Share targets read the image from EXTRA_STREAM and pick themselves by the type.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.holder.fragment.getActivity(), authority, new File(this.item.getName())));
            // The chooser lets the user pick the target app on each share.
            this.holder.context.startActivity(Intent.createChooser(intent, "Share image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
