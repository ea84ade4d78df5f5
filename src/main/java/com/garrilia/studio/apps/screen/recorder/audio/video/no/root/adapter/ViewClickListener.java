package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Forwards a row click to the adapter's callback.
 */
class ViewClickListener implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final VideoAdapter adapter;
    final View itemView;

    ViewClickListener(VideoAdapter.VideoViewHolder holder, VideoAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // setOnItemClickListener must be called before the first click. The position is read at
        // click time, so it follows inserts and removals; a row being removed or rebound has no
        // position and the tap is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        adapter.itemClickListener.onItemClick(this.itemView, holder.getAdapterPosition(), adapter.items.get(holder.getAdapterPosition()));
    }
}
