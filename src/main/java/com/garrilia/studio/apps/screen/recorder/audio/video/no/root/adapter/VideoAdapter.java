/*
 * Backs the RecyclerView that lists saved video files. Each row shows the file name, a duration
 * read from the file's metadata, and a Glide thumbnail loaded through a FileProvider URI. Binding
 * attaches delete, share and rename listeners that reach back into this adapter's context,
 * directory and item list, and change that list directly. Row taps go through ViewClickListener to
 * the callback set with setOnItemClickListener.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy; the delete and rename listeners change it in
     * place and then refresh.
     */
    ArrayList<VideoItem> items;
    VideoClickCallback itemClickListener;
    /**
     * Renamed files are created in this folder, with the new name joined to this path.
     */
    String directory;
    Context context;

    public VideoAdapter(Context context, ArrayList<VideoItem> items,String directory) {
        this.context = context;
        this.items = items;
        this.directory=directory;
    }

    private VideoItem getItem(int position) {
        return items.get(position);
    }


    public void setOnItemClickListener(VideoClickCallback clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns VideoViewHolder, so this check passes for every row.
        if (holder instanceof VideoViewHolder) {

            final VideoItem item = getItem(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


            RequestOptions videoOptions = RequestOptions
                    .placeholderOf(R.drawable.record_btn).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
            // A missing duration makes parseLong throw NumberFormatException; the text is cleared
            // first so a recycled row does not keep the previous video's duration.
            videoViewHolder.durationText.setText("");
            // Duration arrives in milliseconds: 3725000 becomes 3725 s, then 1 hour with 125 s
            // left, then 2 minutes and 5 seconds, shown as "1:2:5" without zero padding.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(item.getPath());
                String durationValue = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The retriever is released before parsing, so a parse failure does not leave it
                // open.
                retriever.release();
                long duration = Long.parseLong(durationValue);
            duration /= 1000;
            Long hour = duration / 3600;
            duration = duration - hour * 3600;
            Long minutes = duration / 60;
            Long seconds = duration - minutes * 60;
            videoViewHolder.durationText.setText(String.valueOf(hour) + ":" + String.valueOf(minutes) + ":" + String.valueOf(seconds));}
            catch (NumberFormatException e) {
                // missing or malformed duration: the text stays empty
            }
                catch (Exception e) {
                e.printStackTrace();
            }

            videoViewHolder.labelText.setText(new File(item.getPath()).getName());
            // This must match the authority of a FileProvider declared for the app, or
            // getUriForFile throws during binding.
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            RequestManager requestManager = Glide.with(context);
            // Sets the placeholder, full disk caching and center crop as defaults on this request
            // manager before the load.
            requestManager.applyDefaultRequestOptions(videoOptions);
            requestManager.load(FileProvider.getUriForFile(context, authority, new File(item.getPath()))).into(videoViewHolder.thumbnail);

            // The position is fixed at bind time, and the delete listener later removes the item
            // at that index.
            videoViewHolder.deleteButton.setOnClickListener(new DeleteDialogListener(this, item, position));
            videoViewHolder.shareButton.setOnClickListener(new ShareVideoListener(this, item));
            videoViewHolder.renameButton.setOnClickListener(new RenameDialogListener(this, item));
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prime_video_card, parent, false);
        return new VideoViewHolder(v);
    }

    /**
     * Works depth-first, deleting a directory's children before the directory itself, since
     * File.delete fails on a non-empty directory. For a plain file only the final delete runs.
     */
    public static void deleteRecursively(File f) {
        if (f.isDirectory()) {

            for (File c : f.listFiles()) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }


    /**
     * Looks up the row's views once per inflated card and installs the row tap handler, which
     * reads the live adapter position.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText;
        private TextView durationText;
        private ImageView thumbnail;
        private ImageView shareButton;
        private ImageView deleteButton;
        private ImageView renameButton;

        public VideoViewHolder(final View itemView) {
            super(itemView);
            durationText = (TextView) itemView.findViewById(R.id.VideoDuration);
            labelText = itemView.findViewById(R.id.grid_item_label);
            thumbnail = itemView.findViewById(R.id.grid_item_image);
            shareButton = itemView.findViewById(R.id.share_video);
            deleteButton = itemView.findViewById(R.id.delete_video);
            renameButton = itemView.findViewById(R.id.rename_video);

            itemView.setOnClickListener(new ViewClickListener(this, VideoAdapter.this, itemView));
        }


    }

    /**
     * Receives the tapped row view, its current position and the item at that position.
     */
    public static interface VideoClickCallback {
        void onItemClick(View view, int position, VideoItem clickedItem);
    }
}
