/*
 * Keeps the player views and playback state in package-visible fields that the listener objects,
 * each given this activity, work on. The activity itself wires them up, loads the video and an
 * interstitial ad, and cleans up on pause and destroy. Playback begins once the video is prepared,
 * and onPause pauses through the play button. Back shows the ad first when it is ready. Deleting
 * goes through a confirmation dialog, and deleteRecursively removes a single file or a whole
 * folder.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * Full-screen player for the recording named by the "videoPath" extra: play/pause, seek bar with
 * the elapsed and total time, share, delete after confirming, and back to the main screen. A touch
 * on the video shows or hides the two control bars.
 */
public class prime_FullscreenVideo extends Activity {

    VideoView videoView;
    ImageView playPauseButton;
    SeekBar seekBar;
    /**
     * Not created in this class; onDestroy clears whatever has been posted to it once it is set.
     */
    Handler mHandler;
    /**
     * Null when the intent carries no extras or no videoPath, and then no video is loaded.
     */
    String videoPath;
    TextView durationText;
    TextView totalDurationText;
    LinearLayout upperLayout;
    LinearLayout bottomLayout;

    /**
     * Loaded in onCreate so an ad can be ready by the time Back is pressed.
     */
    private InterstitialAd interstitialAd;

    final void showControls() {
        upperLayout.setVisibility(LinearLayout.VISIBLE);
        bottomLayout.setVisibility(LinearLayout.VISIBLE);
    }

    final void hideControls() {
        // INVISIBLE rather than GONE keeps the bars' space in the layout, so the video does not
        // move when they toggle.
        upperLayout.setVisibility(LinearLayout.INVISIBLE);
        bottomLayout.setVisibility(LinearLayout.INVISIBLE);
    }

    /**
     * Confirmation before deleting. Cancel, the close icon, Back and an outside touch only dismiss
     * it.
     */
    final void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        // A window feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background so only the custom layout shows, without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.prime_delete_dialoge);
        ((ImageView) dialog.findViewById(R.id.close_btn_dialog)).setOnClickListener(new VideoDialogCloseListener(this, dialog));
        ((Button) dialog.findViewById(R.id.delete_btn)).setOnClickListener(new VideoDialogDeleteListener(this, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new VideoDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Depth-first: children go before their directory. A plain file gets a single delete.
     */
    final void deleteRecursively(File file) {
        // A directory that still has entries can't be deleted, so it is emptied first.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int j = 0; j < files.length; j++) {
                deleteRecursively(files[j]);
            }
        }
        file.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same ordering rule as in showDeleteDialog: window features go before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.prime_activity_fullscreen_video);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adinterstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        videoView = (VideoView) findViewById(R.id.videoView);
        playPauseButton = (ImageView) findViewById(R.id.playPauseButton);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        durationText = (TextView) findViewById(R.id.durationText);
        totalDurationText = (TextView) findViewById(R.id.totalDurationText);
        upperLayout = (LinearLayout) findViewById(R.id.upperLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getExtras().getString("videoPath");
        }

        playPauseButton.setOnClickListener(new VideoPlayPauseListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        findViewById(R.id.backButton).setOnClickListener(new VideoBackToMainListener(this));
        findViewById(R.id.shareButton).setOnClickListener(new VideoShareListener(this));
        findViewById(R.id.deleteButton).setOnClickListener(new VideoDeleteClickListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        // The prepared and completion listeners go in before setVideoPath so no event of this
        // video is missed.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        // Preparing starts playback through the play button (VideoPreparedListener).
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * A loaded interstitial is shown first and its closing leads to the main screen; without one
     * Back does what the back arrow does.
     */
    @Override
    public void onBackPressed() {
        // False while the ad is still loading or after it failed; Back then goes straight on.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new VideoAdClosedListener(this));
            interstitialAd.show();
        } else {
            // Runs the back arrow's own handler, with no view.
            new VideoBackToMainListener(this).onClick(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through the play button also stops the progress loop.
        if (videoView != null && videoView.isPlaying()) {
            playPauseButton.callOnClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending callback and message so none runs after the activity is gone.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
