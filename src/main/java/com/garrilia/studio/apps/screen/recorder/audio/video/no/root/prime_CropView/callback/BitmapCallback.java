/*
 * Result of a crop. CropRequest.execute calls exactly one of these on its own thread.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback;

import android.graphics.Bitmap;

/**
 * Receives the framed part of the image from prime_CropImageView.crop(Uri).
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

    void onBitmapFailed(Throwable throwable);
}
