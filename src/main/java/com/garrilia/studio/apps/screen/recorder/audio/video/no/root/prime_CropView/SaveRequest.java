/*
 * prime_CropImageView.save builds it with a bitmap; the caller may change the format. execute then
 * writes on the calling thread through the ContentResolver and reports exactly one of onImageSaved
 * or onSaveFailed.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.SaveCallback;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a Uri in the chosen format (PNG unless compressFormat says otherwise).
 */
public class SaveRequest {
    private final Context context;
    private final Bitmap bitmap;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    SaveRequest(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public SaveRequest compressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
        return this;
    }

    public void execute(Uri uri, SaveCallback callback) {
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                // Quality 100 is the highest for lossy formats; PNG is lossless and ignores it.
                if (!bitmap.compress(compressFormat, 100, out)) {
                    throw new IOException("Cannot write " + uri);
                }
            } finally {
                // Closed in finally, so a failed compress still closes the stream.
                out.close();
            }
        } catch (Exception e) {
            callback.onSaveFailed(e);
            return;
        }
        // Called outside the try, so an exception thrown by the callback is not reported as a
        // failed save.
        callback.onImageSaved(uri);
    }
}
