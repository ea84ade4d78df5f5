package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

/**
 * Rebuilds the list on the UI thread. populateGrid creates a fresh adapter and attaches it.
 */
class ResetAdapterTask implements Runnable {
    ResetAdapterTask(LoadFilesTask task) { this.task = task; }
    private final LoadFilesTask task;
    @Override
    public void run() {
        task.fragment.recyclerView.setAdapter(null);
        task.fragment.videoItems.clear();
        task.fragment.populateGrid();
        task.fragment.adapter.notifyDataSetChanged();
    }
}
