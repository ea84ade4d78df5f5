/*
 * SaveRequest.execute calls exactly one of these on its thread, after the stream is closed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback;

import android.net.Uri;

/**
 * Told where SaveRequest wrote the image, or why it could not.
 */
public interface SaveCallback {
    void onImageSaved(Uri uri);

    void onSaveFailed(Throwable throwable);
}
