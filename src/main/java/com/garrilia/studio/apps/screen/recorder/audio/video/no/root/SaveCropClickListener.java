/*
 * Starts the save flow on the crop screen. It writes the crop view's drawn bitmap as JPEG to
 * MyTemp/new.jpeg on external storage; ReloadCropListener then crops that file, and
 * BitmapSaveListener writes the final image. Every save reuses the same temporary path.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.SaveRequest;

import java.io.File;

class SaveCropClickListener
    implements android.view.View.OnClickListener
{

    final prime_CropActivity activity;

    SaveCropClickListener(prime_CropActivity primecropactivity)
    {
        super();
        activity = primecropactivity;
    }

    public void onClick(View view)
    {
        activity.cropView.setDrawingCacheEnabled(true);
        // The temporary folder is created on demand, and the mkdirs result is not checked.
        File directory = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/MyTemp/").toString());
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        File file = new File(directory, "new.jpeg");
        Bitmap bitmap = activity.cropView.getBitmapDrawed();
        SaveRequest saveRequest = activity.cropView.save(bitmap);
        saveRequest.compressFormat(Bitmap.CompressFormat.JPEG);
        Uri uri = Uri.fromFile(file);
        // The same File goes to ReloadCropListener, so the crop reads back exactly the file this
        // save targets.
        saveRequest.execute(uri, new ReloadCropListener(this, file));
    }
}
