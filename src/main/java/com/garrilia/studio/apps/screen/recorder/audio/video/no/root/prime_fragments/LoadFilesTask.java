/*
 * Background job that lists the given directory into the fragment's files array, sorts it newest
 * first and copies the absolute paths into a fresh filePaths list. It then posts a UI-thread task:
 * the empty-state task when the listing is null or empty, otherwise a full list rebuild. A missing
 * directory does nothing at all.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import java.io.File;
import java.util.ArrayList;

class LoadFilesTask implements Runnable {
    LoadFilesTask(VideoListFragment fragment, File dir) { this.fragment = fragment; this.dir = dir; }
    final VideoListFragment fragment;
    private final File dir;
    @Override
    public void run() {
        if (dir.isDirectory()) {
            // listFiles also returns subfolders, so they count as entries here.
            fragment.files = dir.listFiles();
            if (fragment.files != null) { fragment.sortFiles(fragment.files); }
            fragment.filePaths = new ArrayList<>();
            if (fragment.files == null || fragment.files.length <= 0) {
                fragment.getActivity().runOnUiThread(new ShowEmptyStateTask(this));
                return;
            }
            for (File file : fragment.files) { fragment.filePaths.add(file.getAbsolutePath()); }
            fragment.getActivity().runOnUiThread(new ResetAdapterTask(this));
        }
    }
}
