/*
 * Base of the audio and screen encoders. The constructor registers the encoder with its
 * ScreenMuxer, which then drives prepare, startRecording, resume and stopRecording on all of them.
 * startRecording spawns a thread that runs run(): it feeds input, drains codec output into the
 * muxer and, on end of stream or error, releases the codec and reports to the listener and the
 * muxer. requestStop is the one flag passed from the caller's thread to the drain thread.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec whose output is drained on its own thread into the
 * ScreenMuxer it was created for.
 */
public abstract class MediaEncoder implements Runnable {

    /**
     * Told when the encoder has its codec ready and when it has drained and released it.
     */
    public interface EncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final ScreenMuxer muxer;
    final EncoderListener listener;
    protected MediaCodec codec;
    /**
     * volatile because stopRecording writes it on a different thread from the drain loop that
     * reads it.
     */
    private volatile boolean requestStop;
    /**
     * Last timestamp written for this track. Starting at -1 lets the first sample of time 0 or
     * more through.
     */
    private long lastPtsUs = -1;

    MediaEncoder(ScreenMuxer muxer, EncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        // Registering here makes the muxer wait for this encoder's track, so every encoder built
        // must reach run(), or the file never starts.
        muxer.addEncoder(this);
    }

    abstract void prepare() throws IOException;

    /**
     * Feeds the codec one round of input; the screen's input comes through a surface instead.
     */
    void feedInput() {
    }

    /**
     * @return true once the end of the stream has been handed to the codec
     */
    abstract boolean signalEndOfInput();

    /**
     * Hook called by ScreenMuxer.resumeRecording; by default it does nothing.
     */
    void resume() {
    }

    void startRecording() {
        // One thread per encoder, named after the subclass, for example "AudioEncoder".
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        requestStop = true;
    }

    void release() {
        codec.stop();
        codec.release();
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int trackIndex = -1;
        boolean endSent = false;
        try {
            while (true) {
                // The end of stream is retried on each loop until signalEndOfInput accepts it.
                // After that, no more input is fed.
                if (requestStop && !endSent) {
                    endSent = signalEndOfInput();
                } else if (!endSent) {
                    feedInput();
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                // The format arrives before any data. The track index the muxer returns is kept
                // for the rest of the loop.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    trackIndex = muxer.addTrack(codec.getOutputFormat());
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // Codec config buffers, empty buffers and data that comes before the track
                    // exists are not written, but every buffer is still released below.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && trackIndex >= 0) {
                        // Samples of a pause are dropped and later ones moved back by its length.
                        long ptsUs = muxer.adjustPts(info.presentationTimeUs);
                        // A negative value means paused. A timestamp below the last one written is
                        // dropped, so the track's timestamps never go backwards.
                        if (ptsUs >= 0 && ptsUs >= lastPtsUs) {
                            info.presentationTimeUs = ptsUs;
                            muxer.writeSampleData(trackIndex, data, info);
                            lastPtsUs = ptsUs;
                        }
                    }
                    codec.releaseOutputBuffer(index, false);
                    // Only an output buffer flagged end of stream ends the loop.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MediaEncoder", "drain:", e);
        } finally {
            try {
                // Release errors are logged, so the listener and the muxer are still told.
                release();
            } catch (Exception e) {
                Log.e("MediaEncoder", "release:", e);
            }
            listener.onStopped(this);
            // The muxer is told last, and the final encoder's call finishes the file.
            muxer.encoderStopped();
        }
    }
}
