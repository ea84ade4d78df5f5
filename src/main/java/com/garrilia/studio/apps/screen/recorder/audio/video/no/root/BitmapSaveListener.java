/*
 * Takes the bitmap that ReloadCropListener gets from its crop request and saves it as a
 * timestamped JPEG under PrimeScreenShots/Edited on external storage, with an ImageSavedListener
 * to report the outcome. It reaches the crop activity only through parentCallback.owner.activity,
 * so that chain must be set before either callback runs.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.SaveRequest;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.BitmapCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class BitmapSaveListener
    implements BitmapCallback
{

    final ReloadCropListener parentCallback;

    BitmapSaveListener(ReloadCropListener reloadcroplistener)
    {
        super();
        parentCallback = reloadcroplistener;
    }

    public void onBitmapFailed(Throwable throwable)
    {
        Toast.makeText(parentCallback.owner.activity.getApplicationContext(), "Some error occurred... please try again", Toast.LENGTH_SHORT).show();
    }

    public void onBitmapReady(Bitmap bitmap)
    {
        // The pattern gives day-month-year_hour-minute-second, so two saves within the same second
        // produce the same file name.
        String timestamp = (new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss")).format(new Date());
        // The Edited folder is created on demand; mkdirs also creates any missing parent folders,
        // and its boolean result is not checked.
        java.io.File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/PrimeScreenShots/Edited/").toString());
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The final name is the folder, then "/Copped", then the timestamp, then ".jpeg".
        Uri uri = Uri.fromFile(new File((new StringBuilder()).append(file.getAbsolutePath()).append("/Copped").append(timestamp).append(".jpeg").toString()));
        // The save goes through the activity's crop view. Passing this to ImageSavedListener lets
        // it reach the activity through the same parentCallback chain.
        SaveRequest saveRequest = parentCallback.owner.activity.cropView.save(bitmap);
        saveRequest.compressFormat(Bitmap.CompressFormat.JPEG);
        saveRequest.execute(uri, new ImageSavedListener(this));
    }
}
