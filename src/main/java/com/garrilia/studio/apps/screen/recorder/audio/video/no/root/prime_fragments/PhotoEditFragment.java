/*
 * Shows the screenshots stored under PrimeScreenShots on external storage as an image grid.
 * onCreateView inflates the layout and calls setupViews. setupViews creates the folder and its
 * Original and Edited subfolders, fills mediaItems through loadScreenshots, wires the category
 * filters and the grid, and loads a banner and an interstitial ad. The grid adapter reads the
 * fragment's mediaItems field on every call, so when loadScreenshots replaces that list, the grid
 * shows the new list once it is redrawn. Each grid cell hands its entry to listeners that open,
 * share, delete or rename the file.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoEntry;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhotoEditFragment extends Fragment {

    /**
     * Both directory strings end in a slash; storageDir is the root that loadScreenshots scans.
     */
    String storageDir = "";
    String storageDirSlash = "";
    String mimeType="image/*";
    ArrayList<VideoEntry> mediaItems = new ArrayList<>();
    TextView editedImagesView;
    LinearLayout categoryLayout;
    GridView imageGrid;
    ImageGridAdapter imageAdapter;
    /**
     * rootView is set in onCreateView before setupViews runs, and setupViews finds every view
     * through it.
     */
    private View rootView; String pendingPath=null;
    String logTag="PhotoEdit";
    InterstitialAd interstitialAd;
    private List<File> fileList;

    private void setupViews() {

        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/";
        storageDirSlash = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/";

        try {
            File f = new File(storageDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            // storageDir already ends in a slash, so appending "/Original/" gives a double slash.
            // File normalizes it, so the folder still lands directly under the root.
            File originalDir = new File(storageDir + "/Original/");
            if (!originalDir.exists()) {
                originalDir.mkdirs();
            }
            File editedDir = new File(storageDir + "/Edited/");
            if (!editedDir.exists()) {
                editedDir.mkdirs();
            }
            // Runs before the adapter is built, so the list is already filled when the grid first
            // draws.
            loadScreenshots();

        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryLayout = (LinearLayout) rootView.findViewById(R.id.layoutCategoryImages);

        TextView selectCategory = (TextView) rootView.findViewById(R.id.selectCategory);
        selectCategory.setOnClickListener(new ToggleVisibilityListener(this));

        TextView screenshots = (TextView) rootView.findViewById(R.id.all_images);
        screenshots.setOnClickListener(new ScreenshotsPathListener(this, selectCategory, screenshots));

        TextView origImagesView = (TextView) rootView.findViewById(R.id.original_images);
        origImagesView.setOnClickListener(new OriginalPathListener(this, selectCategory, origImagesView));

        editedImagesView = (TextView) rootView.findViewById(R.id.edited_images);
        editedImagesView.setOnClickListener(new EditedPathListener(this, selectCategory));

        imageGrid = (GridView) rootView.findViewById(R.id.imageGrid);
        imageAdapter = new ImageGridAdapter(getActivity(), mediaItems);
        imageGrid.setAdapter(imageAdapter);

         AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.setAdListener(new AdLoadedListener(this));
         AdRequest adRequest = new AdRequest.Builder().build();
         mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.adinterstitial));
        loadInterstitialAd();
        interstitialAd.setAdListener(new CropAfterAdListener(this));
        imageGrid.setOnItemClickListener(new ItemOpenListener(this));


    }
    /**
     * Builds a fresh request on each call. Any exception from the ad library is printed and
     * swallowed, which leaves the ad unloaded.
     */
    final void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds fileList and mediaItems from scratch, newest file first. It collects files lying
     * directly in storageDir and files one folder below it, such as those in Original and Edited.
     * A folder two levels down is listed as an entry itself rather than opened. Example: files
     * modified at times 1, 3 and 2 are sorted ascending to 1, 2, 3 and then reversed to 3, 2, 1.
     */
    public void loadScreenshots() {//Set File listing
        fileList = new ArrayList<>();
        File screenshotsDir;


        this.mediaItems = new ArrayList<>();
        screenshotsDir = new File(storageDir);

        Log.i(logTag, "updateSongList:" + screenshotsDir.exists());
        // listFiles is null when the folder cannot be read, e.g. before storage permission.
        if (screenshotsDir.isDirectory() && screenshotsDir.listFiles() != null) {

            for (File f : screenshotsDir.listFiles()) {
                if (f.isDirectory())
                {
                    for (File file : f.listFiles()) {
                        fileList.add(file);
                    }
                } else {
                    fileList.add(f);
                }
            }

            if (fileList.size() > 0) {
                // The list is copied into an array for Arrays.sort. The commons-io comparator
                // orders files by last-modified time, oldest first.
                File[] filesArray = new File[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    filesArray[i] = fileList.get(i);
                }
                Arrays.sort(filesArray, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                for (File f : filesArray) {
                    VideoEntry vi = new VideoEntry();
                    // path holds the bare file name and name holds the absolute path. getView
                    // loads the image from getName, and the rename dialog prefills its field from
                    // getPath.
                    vi.setPath(f.getName());
                    vi.setName(f.getAbsolutePath());
                    vi.setSelected(false);
                    mediaItems.add(vi);

                }
                // Reversing after the ascending sort puts the most recently modified file at index
                // 0.
                Collections.reverse(mediaItems);

            }
        } else {
            Log.i(logTag, "updateSongList: not directory");
        }
    }


    /**
     * Deletes the children before the folder itself, because File.delete only removes an empty
     * directory. The result of each delete is ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                deleteRecursively(child);
        }

        file.delete();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prime_fragment_photo_edit, null);
        setupViews();
        return rootView;
    }


    /**
     * Stored on each inflated cell through setTag, so recycled cells skip the findViewById
     * lookups.
     */
    class GridItemHolder {
        private ImageView deleteImage;
        private ImageView shareImage;
        private ImageView imageMain;
        private ImageView renameImage;
    }




    class ImageGridAdapter extends BaseAdapter {
        /**
         * Lets the cell listeners reach the enclosing fragment, for its activity and for
         * loadScreenshots, through the adapter they receive.
         */
        final PhotoEditFragment fragment = PhotoEditFragment.this;
        String dirPath;
        String mimeType;
        Context context;
        private LayoutInflater inflater;


        public ImageGridAdapter(Context ctx, List<VideoEntry> objects) {
            this.dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/";
            this.mimeType = "image/jpeg";
            this.context = ctx;
            this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }


        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mediaItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so the ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            GridItemHolder holder;
            // A null view means no recycled cell is available, so one is inflated and given a
            // holder. Otherwise the holder stored in the cell's tag is reused.
            if (view == null) {
                holder = new GridItemHolder();
                View inflate = this.inflater.inflate(R.layout.prime_image_gridview_design, parent, false);


                holder.shareImage = (ImageView) inflate.findViewById(R.id.share_image);
                holder.deleteImage = (ImageView) inflate.findViewById(R.id.delete_image);
                holder.renameImage = (ImageView) inflate.findViewById(R.id.rename_image);
                holder.imageMain = (ImageView) inflate.findViewById(R.id.imageMain);
                inflate.setTag(holder);
                view = inflate;

            } else {
                holder = (GridItemHolder) view.getTag();
            }
            VideoEntry vi = mediaItems.get(position);
            // getName holds the absolute path, so it is turned into a file URI for Glide.
            Uri uri = Uri.fromFile(new File(vi.getName()));
            RequestBuilder<Drawable> requestManager = Glide.with(this.context).load(uri);
            requestManager.thumbnail(0.1f);
            requestManager.into(holder.imageMain);

            // The listeners are replaced on every bind because a recycled cell may have shown a
            // different entry before.
            holder.imageMain.setOnClickListener(new OpenFileListener(this, vi));
            holder.shareImage.setOnClickListener(new ShareFileListener(this, vi));

            holder.deleteImage.setOnClickListener(new DeleteDialogOpener(this, vi));

            holder.renameImage.setOnClickListener(new RenameDialogListener(this, vi));
            return view;
        }
    }
}
