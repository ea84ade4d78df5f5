/*
 * Drives the full-screen player activity under Robolectric. setUp writes a small file in external
 * storage and opens the activity with its path in the "videoPath" extra. The helpers then stand in
 * for the platform: prepared() fires the VideoView's prepared listener, seekByUser() fires the
 * seek bar's listener as a user drag, and elapsed() and progressLoopPending() read back the
 * elapsed text and whether the activity's handler still has work queued. A test must call
 * prepared() before any check that expects playback or a running progress loop.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Full-screen player (prime_FullscreenVideo and its Video* handlers), opened with the "videoPath"
 * bundle as FB/PlayVideoListener does. The video view's playback is Robolectric's (ShadowVideoView).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Recreated in every setUp, so each delete test starts with an existing file and the share
     * test has a real path to map.
     */
    private File video;
    private ActivityController<prime_FullscreenVideo> controller;
    private prime_FullscreenVideo player;
    private VideoView videoView;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically; each test has its own external storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The file sits under PrimeScreenRecorder/Original, which is why the share test expects a
        // content URI ending in recordings/Original/rec.mp4.
        video = new File(Environment.getExternalStorageDirectory(), "PrimeScreenRecorder/Original/rec.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The bytes are never decoded, because playback comes from the shadows; the file only
            // has to exist so that sharing and deleting have something to act on.
            out.write(new byte[64]);
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", video.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), prime_FullscreenVideo.class).putExtras(bundle);
        // setup() runs create, start and resume, so the activity has already handed the path to
        // the VideoView before any test body runs.
        controller = Robolectric.buildActivity(prime_FullscreenVideo.class, intent).setup();
        player = controller.get();
        videoView = player.findViewById(R.id.videoView);
    }

    /** The host's player has read the file (1 h 2 min 5 s long) and tells the view it is ready. */
    private void prepared() throws Exception {
        // 3725000 ms is 3600 s + 120 s + 5 s, which is the "1:2:5" the first test expects.
        // Registering it lets the shadow MediaPlayer accept this data source and prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3725000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(video.getPath());
        mediaPlayer.prepare();
        // The VideoView's shadow keeps its own duration, separate from the MediaPlayer's, so it is
        // set to the same value to keep both sources consistent.
        shadowOf(videoView).setDuration(3725000);
        // The test calls the listener that the activity registered, the way the platform would
        // once the media is ready; the tests show this is what starts playback and the progress
        // loop.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
    }

    private void seekByUser(int ms) {
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // fromUser is true, so the activity treats the call as a drag on the bar rather than as
        // its own progress update.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, ms, true);
    }

    private String elapsed() {
        return ((TextView) player.findViewById(R.id.durationText)).getText().toString();
    }

    private boolean progressLoopPending() {
        // hasMessagesOrCallbacks is a hidden Handler method, so it is reached through reflection.
        // A null handler counts as no loop.
        return player.mHandler != null && (Boolean) ReflectionHelpers.callInstanceMethod(player.mHandler, "hasMessagesOrCallbacks");
    }

    @Test
    public void playsThePathPausesSeeksAndShowsProgress() throws Exception {
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        prepared();
        assertTrue(videoView.isPlaying());
        // The total duration is shown as hours:minutes:seconds with no zero padding.
        assertEquals("1:2:5", ((TextView) player.findViewById(R.id.totalDurationText)).getText().toString());

        seekByUser(61000);
        // Half a second of main-looper time lets one progress update run, and it turns the 61000
        // ms seek into "0:1:1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0:1:1", elapsed());

        player.findViewById(R.id.playPauseButton).performClick();
        assertFalse(videoView.isPlaying());
        // This seek at 125000 ms happens while paused. The text stays at the old value because the
        // update loop is stopped, and the new position only appears after the next play.
        seekByUser(125000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("paused: no progress updates", "0:1:1", elapsed());

        player.findViewById(R.id.playPauseButton).performClick();
        assertTrue(videoView.isPlaying());
        // The text changes on resume without idling the looper, so the play click itself refreshes
        // the elapsed text to 125 s.
        assertEquals("0:2:5", elapsed());

        // The controls hide 4 s after the start; a touch on the video brings them back.
        View upper = player.findViewById(R.id.upperLayout);
        // The looper has already advanced 1.5 s, so a further 4 s passes the hide delay that
        // counts from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, upper.getVisibility());
        videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, upper.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void sharesTheVideoThroughTheFileProvider() {
        player.findViewById(R.id.shareButton).performClick();

        // The share button starts a chooser that wraps the real send intent, so the intent is
        // unwrapped from EXTRA_INTENT below.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The authority is the package name plus ".provider", and the provider maps the recordings
        // folder to the root named "recordings".
        assertEquals(Uri.parse("content://" + player.getPackageName() + ".provider/recordings/Original/rec.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read-grant flag, the app picked in the chooser could not open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndOpensTheMainScreen() {
        player.findViewById(R.id.deleteButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.delete_btn).performClick();

        assertFalse(video.exists());
        // Confirming the delete also dismisses the dialog before the main screen opens.
        assertFalse(dialog.isShowing());
        assertEquals(prime_MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteCancelledKeepsTheFileAndStays() {
        player.findViewById(R.id.deleteButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();

        assertTrue(video.exists());
        assertFalse(dialog.isShowing());
        // Cancelling starts no activity at all, so the queue of started activities is empty.
        assertNull(shadowOf(player).getNextStartedActivity());
        assertFalse(player.isFinishing());
    }

    @Test
    public void backOpensTheMainScreenAndTheProgressLoopEnds() throws Exception {
        prepared();
        assertTrue(progressLoopPending());
        player.findViewById(R.id.backButton).performClick();

        assertFalse(videoView.isPlaying());
        assertEquals(prime_MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        // The loop is checked again only after the full pause, stop and destroy sequence. Queued
        // callbacks left behind at this point would keep running against a finished activity.
        controller.pause().stop().destroy();
        assertFalse(progressLoopPending());
    }

    @Test
    public void leavingWhilePlayingPausesAndEndsTheProgressLoop() throws Exception {
        prepared();
        // Only onPause runs here, with no back button. Pausing alone has to stop playback and
        // clear the handler's queue.
        controller.pause();

        assertFalse(videoView.isPlaying());
        assertFalse(progressLoopPending());
    }
}
