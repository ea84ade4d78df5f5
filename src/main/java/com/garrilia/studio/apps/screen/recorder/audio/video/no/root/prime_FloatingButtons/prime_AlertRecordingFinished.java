/*
 * Screen shown after a recording ends. It reads the file path from the launching intent's
 * "videoPath" extra, loads it into an ImageView with Glide, and attaches the play, preview, close,
 * share and delete listeners of this package. Those listeners read videoPath back from the
 * package-private field. Deleting goes through showDeleteDialog, whose confirm listener calls
 * deleteRecursively. Setup also ensures the PrimeScreenRecorder folder exists and stops
 * prime_ScreenRecorderService.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service.prime_ScreenRecorderService;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class prime_AlertRecordingFinished extends Activity {

    ImageView videoView;
    ImageButton playButton;
    /**
     * Set only from the intent extra. It stays null when the intent has no extras; then play and
     * preview do nothing, share shows the error toast, and confirming delete only closes the
     * dialog.
     */
    String videoPath;
    String folderPath;

    /**
     * Builds a new dialog on every call, with no title and a transparent background, from the
     * shared prime_delete_dialoge layout. The close icon and cancel button only dismiss it, and
     * the delete button runs DeleteRecordingConfirmListener. Back or an outside touch cancels it.
     */
    final void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.prime_delete_dialoge);
        ((ImageView) dialog.findViewById(R.id.close_btn_dialog)).setOnClickListener(new DismissRecordingDialogListener(this, dialog));
        ((Button) dialog.findViewById(R.id.delete_btn)).setOnClickListener(new DeleteRecordingConfirmListener(this, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new CancelRecordingDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Depth-first delete: children go before their parent, because File.delete fails on a
     * non-empty directory. For folder A holding file b, b is deleted first and then A. For a plain
     * file it is a single delete; delete results are not checked.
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

    private void initViews() {
        // The folder is at the external storage root, with a trailing slash; mkdirs also creates
        // any missing parent directories.
        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenRecorder/";
        File folder = new File(folderPath);
        if (!folder.exists())
            folder.mkdirs();
        // These lookups need the layout that onCreate sets before calling initViews.
        videoView = (ImageView) findViewById(R.id.video_view);
        playButton = (ImageButton) findViewById(R.id.play_button);
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getString returns null when the key is absent, which leaves videoPath null for
                // the listeners.
                videoPath = extras.getString("videoPath");
                Glide.with(this).load(videoPath).into(videoView);
            }
        }

        playButton.setOnClickListener(new PlayVideoListener(this));
        videoView.setOnClickListener(new VideoViewClickListener(this));
        ((ImageView) findViewById(R.id.close_btn_dialog)).setOnClickListener(new FinishRecordingListener(this));
        ((ImageView) findViewById(R.id.share_video)).setOnClickListener(new ShareVideoListener(this));
        ((ImageView) findViewById(R.id.delete_video)).setOnClickListener(new DeleteVideoListener(this));
        // The recorder service is stopped once this screen is set up. If it is not running,
        // stopService simply returns false.
        stopService(new Intent(prime_AlertRecordingFinished.this, prime_ScreenRecorderService.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity pick up its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_alert_recording_finished);
        // initViews runs only after setContentView, because it looks up views in that layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
