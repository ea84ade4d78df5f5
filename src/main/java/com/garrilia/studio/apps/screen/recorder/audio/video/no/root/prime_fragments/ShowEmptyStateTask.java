/*
 * Runs on the UI thread when the directory listing is null or empty, hiding the video list and
 * showing the empty-state text instead.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

class ShowEmptyStateTask implements Runnable {
    ShowEmptyStateTask(LoadFilesTask task) { this.task = task; }
    private final LoadFilesTask task;
    @Override
    public void run() {
        task.fragment.recyclerView.setVisibility(View.GONE);
        task.fragment.emptyText.setVisibility(View.VISIBLE);
    }
}
