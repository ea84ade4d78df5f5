/*
 * Second step of the save flow. Once the drawn bitmap has been written to the temporary file, it
 * crops that file through the crop view and hands the resulting bitmap to BitmapSaveListener.
 * outputFile must be the same file the save wrote.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.net.Uri;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.SaveCallback;

import java.io.File;

class ReloadCropListener
    implements SaveCallback
{

    final File outputFile;
    final SaveCropClickListener owner;

    ReloadCropListener(SaveCropClickListener savecropclicklistener, File file)
    {
        super();
        owner = savecropclicklistener;
        outputFile = file;
    }

    /**
     * A failed temporary save ends the flow with no message to the user.
     */
    public void onSaveFailed(Throwable throwable)
    {
    }

    public void onImageSaved(Uri uri)
    {
        owner.activity.cropView.crop(Uri.fromFile(outputFile)).execute(new BitmapSaveListener(this));
    }
}
