/*
 * Handles taps on rows of the video list, and the fragment's selection mode decides the result.
 * Outside selection mode it opens the tapped recording in another app through a FileProvider
 * content URI with read permission granted. Inside selection mode it toggles the tapped row,
 * keeping the row's checkbox and image selection in step with the fragment's selected URIs,
 * positions and count. Any exception is printed and swallowed, so a failed tap leaves the state as
 * far as it got.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoAdapter;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

import java.io.File;

class ItemClickHandler implements VideoAdapter.VideoClickCallback {
    ItemClickHandler(VideoListFragment fragment) { this.fragment = fragment; }
    private final VideoListFragment fragment;
    @Override
    public void onItemClick(View view, int pos, VideoItem videoItem) {
        try {
            Intent intent;
            if (!fragment.selectionMode) {
                // A tap outside selection mode clears the pending-play flag before the viewer is
                // opened.
                if (fragment.pendingPlay) { fragment.pendingPlay = false; }
                String filePathFromVideoObj = videoItem.getFilePath();
                intent = new Intent(Intent.ACTION_VIEW);
                File videoFile = new File(filePathFromVideoObj);
                Log.d("AsdvideoFilePath", "onItemClick:         " + filePathFromVideoObj);
                // The authority is the package name plus ".provider", e.g. "<package>.provider";
                // getUriForFile fails unless a provider with that authority covers the file, and
                // the catch below then swallows the failure so nothing opens.
                String authority = fragment.getActivity().getApplicationContext().getPackageName() + ".provider";
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("mimeType", "video/*");
                intent.setData(FileProvider.getUriForFile(fragment.getActivity(), authority, videoFile));
                fragment.startActivity(intent);
                // Set only after startActivity returns, so a failed launch leaves the flag
                // unchanged.
                fragment.launchedExternal = true;
            } else if (!view.findViewById(R.id.grid_item_image).isSelected() && fragment.selectedCount < 10) {
                view.findViewById(R.id.checkBox).setVisibility(View.VISIBLE);
                ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(true);
                view.findViewById(R.id.grid_item_image).setSelected(true);
                // The URI is parsed from videoPaths at the tapped position, so that list must stay
                // index-aligned with the adapter's rows.
                fragment.selectedUris.add(Uri.parse(fragment.videoPaths.get(pos)));
                // Maps the position to its selection order before the count is incremented, e.g.
                // the third pick stores pos → 2.
                fragment.selectedPositions.put(pos, fragment.selectedCount);
                fragment.selectedCount++;
            } else if (view.findViewById(R.id.grid_item_image).isSelected()) {
                view.findViewById(R.id.grid_item_image).setSelected(false);
                Log.e("Video:", "else");
                ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(false);
                view.findViewById(R.id.checkBox).setVisibility(View.GONE);
                // ArrayList.remove drops the first URI equal to one parsed from the same path; the
                // count is then decremented to match.
                fragment.selectedUris.remove(Uri.parse(fragment.videoPaths.get(pos)));
                fragment.selectedCount--;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
