/*
 * Reports the outcome of saving the edited JPEG. On success it opens the saved image with a view
 * intent and shows a toast; on failure it shows only an error toast.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.SaveCallback;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.FileUriProvider;

import java.io.File;

class ImageSavedListener
    implements SaveCallback
{

    final BitmapSaveListener bitmapSaver;

    ImageSavedListener(BitmapSaveListener bitmapsavelistener)
    {
        super();
        bitmapSaver = bitmapsavelistener;
    }

    public void onImageSaved(Uri uri)
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The file URI from the save is turned back into a File, and FileUriProvider returns the
        // URI that replaces it in the intent.
        java.io.File file = new File(uri.getPath());
        uri = FileUriProvider.getUriForFile(bitmapSaver.parentCallback.owner.activity, file, intent);
        intent.setDataAndType(uri, "image/*");
        // If no app can handle the intent, startActivity throws and the toast below does not
        // appear.
        bitmapSaver.parentCallback.owner.activity.startActivity(intent);
        Toast.makeText(bitmapSaver.parentCallback.owner.activity, "Completed,image saved", Toast.LENGTH_SHORT).show();
    }

    public void onSaveFailed(Throwable throwable)
    {
        Toast.makeText(bitmapSaver.parentCallback.owner.activity.getApplicationContext(), "Some error occurred... please try again", Toast.LENGTH_SHORT).show();
    }
}
