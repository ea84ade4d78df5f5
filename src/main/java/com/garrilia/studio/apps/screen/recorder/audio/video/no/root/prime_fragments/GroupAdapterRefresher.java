/*
 * Runnable that calls notifyDataSetChanged on the adapter reached through the rename confirm
 * listener's owner chain, so the list rebinds its rows.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

/**
 * Runnable helper for notifying the adapter change.
 */
class GroupAdapterRefresher implements Runnable {

    final RenameConfirmListener holder;

    GroupAdapterRefresher(RenameConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.owner.notifyDataSetChanged();
    }
}
