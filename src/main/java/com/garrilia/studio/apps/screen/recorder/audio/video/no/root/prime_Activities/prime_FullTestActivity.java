/*
 * Plays one video file whose path arrives in the "videoPath" intent extra, with a standard
 * MediaController for controls; VideoPreparedListener starts playback once loading finishes.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

public class prime_FullTestActivity extends AppCompatActivity {


    VideoView videoView;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_edit_image_grid);

        videoView = (VideoView) findViewById(R.id.vid);
        if (getIntent().getExtras() != null) {

            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                videoPath = extras.getString("videoPath");

                Log.i("path", "onCreate: " + videoPath);
            }
        }

        // With no extra or a null path no source is set, so nothing prepares and playback never
        // starts; the controller and listener are still attached.
        if (videoPath != null){
            videoView.setVideoPath(videoPath);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));

    }
    }
