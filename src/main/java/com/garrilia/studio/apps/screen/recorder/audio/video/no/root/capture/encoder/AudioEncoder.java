/*
 * Records the microphone as mono 16-bit PCM at 44.1 kHz and encodes it to AAC-LC at 64 kbit/s for
 * the muxer. prepare() starts the codec and creates the AudioRecord. startRecording() starts
 * capture before the drain thread, so the first reads find data. On that thread MediaEncoder.run
 * calls feedInput on every loop, then signalEndOfInput once a stop is asked. Each round moves at
 * most one codec input buffer of audio, stamped with the current clock.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC audio from the microphone: AudioRecord's PCM is queued into the codec on the drain thread.
 */
public class AudioEncoder extends MediaEncoder {
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;

    private AudioRecord audioRecord;
    private byte[] pcm;

    public AudioEncoder(ScreenMuxer muxer, EncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 2048 bytes are 1024 mono 16-bit samples, about 23 ms at 44100 Hz.
        pcm = new byte[2048];
        // The capture buffer is four times the larger of the minimum and one read. For example, a
        // 3584-byte minimum gives 14336 bytes, so capture can run ahead of the drain loop.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length) * 4);
    }

    @Override
    void startRecording() {
        audioRecord.startRecording();
        super.startRecording();
    }

    @Override
    void feedInput() {
        queueInput(false);
    }

    @Override
    boolean signalEndOfInput() {
        return queueInput(true);
    }

    private boolean queueInput(boolean end) {
        // Waits up to 10 ms for a free input buffer. Returning false on a timeout makes run()
        // retry the end of stream on its next loop.
        int index = codec.dequeueInputBuffer(10000);
        if (index < 0) {
            return false;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        // The end-of-stream buffer carries no data. A negative read error or an empty read is
        // queued as an empty buffer, so the dequeued index goes back to the codec.
        int size = end ? 0 : audioRecord.read(pcm, 0, Math.min(pcm.length, input.remaining()));
        if (size > 0) {
            input.put(pcm, 0, size);
        } else {
            size = 0;
        }
        // Microseconds on the System.nanoTime clock, the same clock ScreenMuxer uses to measure
        // pauses.
        codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000,
                end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        return true;
    }

    @Override
    void release() {
        // Called from run()'s finally on the drain thread, after the last read. The recorder is
        // released before the codec.
        audioRecord.stop();
        audioRecord.release();
        super.release();
    }
}
