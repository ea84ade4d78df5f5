/*
 * Runs on the UI thread after a non-empty listing. It detaches the old adapter and clears the old
 * item list, then lets populateGrid rescan the folder and attach a new adapter. It then shows the
 * list, hides the empty text and notifies the new adapter.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

class ResetAdapterTask implements Runnable {
    ResetAdapterTask(LoadFilesTask task) { this.task = task; }
    private final LoadFilesTask task;
    @Override
    public void run() {
        task.fragment.recyclerView.setAdapter(null);
        task.fragment.videoItems.clear();
        task.fragment.populateGrid();
        // Undoes an earlier empty state, so files that appeared since show again.
        task.fragment.recyclerView.setVisibility(View.VISIBLE);
        task.fragment.emptyText.setVisibility(View.GONE);
        task.fragment.adapter.notifyDataSetChanged();
    }
}
