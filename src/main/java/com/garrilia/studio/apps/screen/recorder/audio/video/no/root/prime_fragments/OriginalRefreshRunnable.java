/*
 * Notifies the fragment's grid adapter that its data changed, so the grid redraws after
 * OriginalPathListener reloads the original-screenshots folder.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

class OriginalRefreshRunnable implements Runnable {
    final OriginalPathListener listener;

    OriginalRefreshRunnable(OriginalPathListener pathListener) {
        this.listener = pathListener;
    }

    @Override
    public void run() {
        this.listener.fragment.imageAdapter.notifyDataSetChanged();
    }
}
