/*
 * Base adapter that shows a caller-owned list, announcing each insert and clear to the
 * RecyclerView as a ranged change.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ArrayRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>{

    protected List<T> items;

    public ArrayRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public void clear() {
        // The count has to be read before clearing, or the removed range would have zero length.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void add(T object) {
        items.add(object);
        // The new item sits at index size minus one.
        notifyItemInserted(getItemCount()-1);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they change whenever items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
