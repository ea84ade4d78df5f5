/*
 * LoadRequest.execute calls one of these synchronously, once the image is set or the decode fails.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback;

/**
 * Told whether prime_CropImageView.load(Uri) could show the image.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(Throwable throwable);
}
