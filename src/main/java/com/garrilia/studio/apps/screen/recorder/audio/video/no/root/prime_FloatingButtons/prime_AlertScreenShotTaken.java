/*
 * Screen shown after a screenshot is taken. After a 500 ms delay, it loads the image path from the
 * intent into an ImageView with Glide and binds the preview, close, share, delete and edit
 * listeners, which read screenShotPath from the package-private field. Deleting goes through
 * showDeleteDialog and deleteRecursively, as on the recording screen.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class prime_AlertScreenShotTaken extends Activity {

    ImageView screenShotView;
    /**
     * Filled by initViews from the "videoPath" extra, so it is still null during the first 500 ms
     * and null for good if the extra is missing.
     */
    String screenShotPath;

    /**
     * Builds a fresh untitled, transparent dialog from the same delete layout as the recording
     * screen. Close and cancel dismiss it, delete runs DeleteScreenShotConfirmListener, and back
     * or an outside touch cancels it.
     */
    final void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.prime_delete_dialoge);
        ((ImageView) dialog.findViewById(R.id.close_btn_dialog)).setOnClickListener(new DismissScreenShotDialogListener(this, dialog));
        ((Button) dialog.findViewById(R.id.delete_btn)).setOnClickListener(new DeleteScreenShotConfirmListener(this, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelScreenShotDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Post-order delete: a directory's entries are removed before the directory, since File.delete
     * cannot remove a non-empty one; for a plain file it is one delete.
     */
    final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            int i = files.length;
            for (int j = 0; j < i; j++) {
                deleteRecursively(files[j]);
            }

        }
        file.delete();
    }

    /**
     * Runs 500 ms after onCreate through InitScreenShotViewsRunnable. Until then no listeners are
     * attached, so taps on the icons do nothing.
     */
    final void initViews() {
        screenShotView = (ImageView) findViewById(R.id.screen_shot_show);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The screenshot path is read under the key "videoPath", so whoever starts this
                // screen must use that key.
                screenShotPath = extras.getString("videoPath");
                Glide.with(this).load(screenShotPath).into(screenShotView);
            }
        }

        // Every listener gets this activity and reads screenShotPath when clicked, not when
        // attached.
        screenShotView.setOnClickListener(new ViewScreenShotListener(this));
        ((ImageView) findViewById(R.id.close_btn_dialog)).setOnClickListener(new CloseScreenShotAlertListener(this));
        ((ImageView) findViewById(R.id.share_video)).setOnClickListener(new ShareScreenShotListener(this));
        ((ImageView) findViewById(R.id.delete_video)).setOnClickListener(new DeleteScreenShotListener(this));
        ((ImageView) findViewById(R.id.edit_video)).setOnClickListener(new EditScreenShotListener(this));
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be installed here, before any views are inflated, for its
        // fonts to apply.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_alert_screen_shot_taken);
        // The Handler is created on the main thread, so initViews runs on the UI thread after 500
        // ms.
        new Handler().postDelayed(new InitScreenShotViewsRunnable(this), 500);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState,
                             PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);

    }
}
