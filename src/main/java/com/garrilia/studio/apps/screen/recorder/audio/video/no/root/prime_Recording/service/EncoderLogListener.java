/*
 * Encoder listener that only writes verbose log lines tagged ScreenRecorderService when an encoder
 * reports that it is prepared or stopped; it holds no state.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service;

import android.util.Log;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.capture.encoder.MediaEncoder;

final class EncoderLogListener implements MediaEncoder.EncoderListener {
    EncoderLogListener() {
    }

    public void onPrepared(MediaEncoder encoder) {
        Log.v("ScreenRecorderService", "onPrepared:encoder=" + encoder);
    }

    public void onStopped(MediaEncoder encoder) {
        Log.v("ScreenRecorderService", "onStopped:encoder=" + encoder);
    }
}
