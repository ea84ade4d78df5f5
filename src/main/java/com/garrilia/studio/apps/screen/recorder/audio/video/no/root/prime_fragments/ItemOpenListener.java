package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemOpenListener implements AdapterView.OnItemClickListener {
    final PhotoEditFragment fragment;

    ItemOpenListener(PhotoEditFragment photoEditFragment) {
        this.fragment = photoEditFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // The item's name is used as the full file path.
            String path = fragment.mediaItems.get(position).getName();
            Intent intent = new Intent("android.intent.action.VIEW");
            // The fragment's mimeType decides which apps can open the file.
            intent.setDataAndType(Uri.fromFile(new File(path)), fragment.mimeType);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
