package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.FileUriProvider;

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
            // The fragment's mimeType decides which apps can open the file; a file:// Uri is refused
            // from Android 7, so the FileProvider's content Uri is handed on.
            intent.setDataAndType(FileUriProvider.getUriForFile(fragment.getActivity(), new File(path), intent), fragment.mimeType);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
