/*
 * Shows the recordings kept in a folder on external storage as a vertical list, and rescans that
 * folder on each resume. onCreateView inflates the layout, starts native ad loading and runs
 * initViews, which creates the folder, finds the views and prepares an interstitial that reloads
 * when closed. When both storage permissions are granted, onResume runs LoadFilesTask off the UI
 * thread. That task posts ResetAdapterTask, whose call to populateGrid builds the items and a new
 * adapter, or posts ShowEmptyStateTask when the folder is empty. The selection fields are
 * package-visible because ItemClickHandler reads and updates them on every tap.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoAdapter;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads.NativeAdHelper;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class VideoListFragment extends Fragment {
    View rootView;
    TextView emptyText;
    RecyclerView recyclerView;
    /**
     * Folder that gets scanned; it is empty until initViews sets it, so a scan before that looks
     * at an empty path.
     */
    String recordingsDir = "";
    String originalDir = "";
    File[] files;
    InterstitialAd interstitialAd;
    ArrayList<File> fileList = null;
    Context context;
    private String tag = "TYagasgdsg";
    String mimeType = "video/mp4";
    Runnable loadTask;
    VideoAdapter adapter;
    /**
     * Number of selected rows; ItemClickHandler raises it on select, lowers it on deselect and
     * refuses new selections at 10.
     */
    int selectedCount = 0;
    int spareCount = 0;
    ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * ItemClickHandler looks up paths here by row position, so the order must match the adapter's
     * rows.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> filePaths;
    /**
     * Row position → order in which it was selected, written when a row is selected.
     */
    HashMap<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * False: a tap opens the video in another app. True: a tap toggles the row's selection.
     */
    boolean selectionMode = false;
    boolean pendingPlay = false;
    boolean launchedExternal = false;
    /**
     * AdClosedListener reads this after each ad close.
     */
    String pendingPath = null;
    /**
     * Rows handed to the adapter. populateGrid assigns a new list on each run, so
     * ResetAdapterTask's clear acts on the previous list.
     */
    ArrayList<VideoItem> videoItems = new ArrayList<>();

    /**
     * Must run after rootView is inflated, because it looks its views up there. The ad load is
     * requested before the close listener is attached.
     */
    private void initViews() {
        // Both fields name the same folder: recordingsDir is scanned, while originalDir is passed
        // to the adapter.
        recordingsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenRecorder/Original";
        originalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenRecorder/Original";
        try {
            context = getActivity();
            File f = new File(recordingsDir);
            f.mkdirs();
            File file = new File(recordingsDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.gridView1);
        emptyText = (TextView) rootView.findViewById(R.id.no_video_txt2);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.adinterstitial));
        loadAd();
        interstitialAd.setAdListener(new AdClosedListener(this));
    }

    /**
     * Sorts in place, newest first; LoadFilesTask calls it on the raw listing before building
     * filePaths.
     */
    final void sortFiles(File[] filesArray) {
        Arrays.sort(filesArray, new FileDateComparator(this));
    }

    /**
     * Requests a new interstitial. It is called once at setup and again by AdClosedListener after
     * each close, and any failure is printed, not thrown.
     */
    final void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the item list from the folder and its direct subfolders, then attaches a new
     * adapter and click handler. It is reached through ResetAdapterTask on the UI thread, so this
     * disk scan runs there.
     */
    final void populateGrid() {

        try {
            fileList = new ArrayList<>();
            videoItems = new ArrayList<>();
            File root = new File(recordingsDir);
            if (root.isDirectory()) { // files one level below subdirectories are collected as well
                File[] filesandDirs = root.listFiles();
                for (File file : filesandDirs) {
                    if (file.isDirectory()) {
                        // If a subfolder cannot be listed, listFiles returns null and addAll
                        // throws. The catch below then leaves videoItems empty, so the adapter
                        // gets no rows.
                        Collections.addAll(fileList, file.listFiles());
                    } else {
                        fileList.add(file);
                    }
                }
            }
            if (fileList.size() > 0) {
                File videoFile[] = new File[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    videoFile[i] = fileList.get(i);
                }
                //Sort
                Arrays.sort(videoFile, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                VideoItem videoItem;
                for (File file : videoFile) {
                    videoItem = new VideoItem(file.getAbsolutePath());
                    videoItems.add(videoItem);
                }
                // The library comparator sorts oldest first, so reversing gives newest first, e.g.
                // files modified at times 1, 3, 2 end up as 3, 2, 1.
                Collections.reverse(videoItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a caught exception, so an adapter is built from whatever items were
        // collected.
        adapter = new VideoAdapter(getActivity(), videoItems, originalDir);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Each rebuild creates a new adapter, which is why the click handler must be attached
        // again here.
        adapter.setOnItemClickListener(new ItemClickHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout parameters in the layout file are not
        // applied.
        rootView = inflater.inflate(R.layout.prime_main_new, null);
        new NativeAdHelper().loadAds(getActivity(), true, false);
        // initViews reads views from rootView, so inflation has to come first.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only drops the reference; a task already handed to AsyncTask.execute keeps running
        // and still posts its UI update.
        if (loadTask != null) {
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        // Both read and write storage permissions are required; if either is missing, the list is
        // not rescanned and keeps its earlier contents.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                loadTask = new LoadFilesTask(this, new File(recordingsDir));
                // AsyncTask.execute queues the task on the shared serial background executor,
                // keeping the directory listing off the UI thread.
                AsyncTask.execute(loadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
