/*
 * Runnable that calls notifyDataSetChanged on the grid adapter reached through the confirm
 * listener's opener, so the grid rebinds its cells after a deletion.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

/**
 * Runnable that notifies the adapter dataset changed.
 */
class AdapterRefresher implements Runnable {

    final DeleteConfirmListener holder;

    AdapterRefresher(DeleteConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.dialogOpener.listHolder.notifyDataSetChanged();
    }
}
