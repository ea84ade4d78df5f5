/*
 * Encodes the screen as H.264 at the given size, bitrate and frame rate. prepare() configures the
 * codec for surface input, takes its input surface and points a virtual display from the
 * MediaProjection at it, so frames reach the codec without feedInput. The end of stream is
 * signalled on the surface, and resume() asks for a sync frame. release() takes down the display,
 * the projection, the codec and the surface in that order.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 video of the screen: the MediaProjection's virtual display draws into the codec's input
 * surface.
 */
public class ScreenEncoder extends MediaEncoder {
    private static final String MIME = "video/avc";

    private final MediaProjection projection;
    /**
     * Size in pixels, density in dpi for the virtual display, bitrate in bits per second,
     * frameRate in frames per second.
     */
    private final int width, height, density, bitrate, frameRate;
    private Surface surface;
    private VirtualDisplay display;

    public ScreenEncoder(ScreenMuxer muxer, EncoderListener listener, MediaProjection projection,
                         int width, int height, int density, int bitrate, int frameRate) {
        super(muxer, listener);
        this.projection = projection;
        this.width = width;
        this.height = height;
        this.density = density;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // A key frame every 10 seconds, unless resume() asks for one sooner.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start.
        surface = codec.createInputSurface();
        codec.start();
        // AUTO_MIRROR shows the device's screen content on this display, drawn straight into the
        // codec's surface.
        display = projection.createVirtualDisplay("ScreenRecorder", width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }

    @Override
    boolean signalEndOfInput() {
        // Surface input has no input buffers, so the end is signalled once and the call always
        // reports success.
        codec.signalEndOfInputStream();
        return true;
    }

    /**
     * Frames after a pause must not refer to the dropped ones: ask for a key frame.
     */
    @Override
    void resume() {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        codec.setParameters(params);
    }

    @Override
    void release() {
        // The display goes first, so nothing draws into the surface after the codec stops. The
        // surface itself is released last.
        if (display != null) display.release();
        // Stopping the projection ends screen capture along with the recording.
        projection.stop();
        super.release();
        if (surface != null) surface.release();
    }
}
