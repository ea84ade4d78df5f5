/*
 * Coordinates the encoders of one recording and owns the output MP4. The caller builds it,
 * constructs each encoder (which registers itself), then calls prepare and startRecording, later
 * pauseRecording and resumeRecording, and finally stopRecording. Each encoder's drain thread calls
 * addTrack, adjustPts, writeSampleData and encoderStopped. The counters, flags and pause times are
 * shared between those threads under this object's lock, and wait/notifyAll lets a sample wait
 * until every track is added.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import com.serenegiant.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes the tracks of its encoders into one file under
 * &lt;external storage&gt;/PrimeScreenRecorder/&lt;FileUtils.DIR_NAME&gt;/. The MediaMuxer starts
 * once every encoder has added its track and is finished when the last encoder stops.
 */
public class ScreenMuxer {
    private final String outputPath;
    private final MediaMuxer mediaMuxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    /**
     * addedTracks reaching encoders.size() starts the muxer. stoppedEncoders reaching it finishes
     * the file.
     */
    private int addedTracks, stoppedEncoders;
    private boolean started, stopRequested;
    private volatile boolean paused;
    /**
     * Microseconds on the System.nanoTime clock. pausedTotalUs is the sum of all finished pauses.
     */
    private long pauseStartUs, pausedTotalUs;

    public ScreenMuxer(Context context, String ext) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "PrimeScreenRecorder/" + FileUtils.DIR_NAME);
        dir.mkdirs();
        // Named by the local time in a day-month-year_hour-minute-second pattern, exact to the
        // second, followed by ext.
        String name = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss", Locale.US).format(new Date());
        outputPath = new File(dir, name + ext).getAbsolutePath();
        // The file is opened here, at construction, before any encoder exists.
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public void setOrientation(int degrees) {
        // Takes effect only if set before the muxer starts, that is, before the last track is
        // added.
        mediaMuxer.setOrientationHint(degrees);
    }

    /**
     * Runs on the caller's thread. An encoder that throws leaves the ones after it unprepared.
     */
    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
            // The listener hears about each encoder right after it is prepared, before the next
            // one.
            encoder.listener.onPrepared(encoder);
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    public synchronized void stopRecording() {
        // stopRequested and notifyAll wake writers that wait for a start that may now never come.
        stopRequested = true;
        for (MediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
        notifyAll();
    }

    public synchronized void pauseRecording() {
        // A second pause keeps the first start time.
        if (!paused) {
            pauseStartUs = System.nanoTime() / 1000;
            paused = true;
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            // For example, pausing at 5,000,000 µs and resuming at 7,000,000 µs adds 2,000,000, so
            // a sample stamped 8,000,000 lands at 6,000,000 in the file.
            pausedTotalUs += System.nanoTime() / 1000 - pauseStartUs;
            paused = false;
            for (MediaEncoder encoder : encoders) {
                // Each encoder's resume hook, such as the screen encoder's key-frame request.
                encoder.resume();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * @return the time in the file for a sample taken at ptsUs, or -1 while paused
     */
    synchronized long adjustPts(long ptsUs) {
        return paused ? -1 : ptsUs - pausedTotalUs;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = mediaMuxer.addTrack(format);
        // The muxer starts only once every registered encoder has added its track, because
        // MediaMuxer takes all tracks before start.
        if (++addedTracks == encoders.size()) {
            mediaMuxer.start();
            started = true;
            notifyAll();
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) throws InterruptedException {
        // Samples wait for the other tracks; none is written if the file can no longer start.
        while (!started) {
            // Once any encoder has stopped, its track may never be added, so waiting on could last
            // forever.
            if (stopRequested || stoppedEncoders > 0) return;
            // wait releases the lock so other threads can add tracks. The 100 ms timeout rechecks
            // even if no notify comes.
            wait(100);
        }
        mediaMuxer.writeSampleData(track, data, info);
    }

    synchronized void encoderStopped() {
        // Only the last encoder to stop finishes the file.
        if (++stoppedEncoders == encoders.size()) {
            try {
                // stop() throws when no sample was written, e.g. a recording paused all along
                if (started) mediaMuxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Release runs even if the muxer never started, freeing the file it opened.
            mediaMuxer.release();
        }
        // Wakes waiting writers so they see stoppedEncoders above zero and return.
        notifyAll();
    }
}
