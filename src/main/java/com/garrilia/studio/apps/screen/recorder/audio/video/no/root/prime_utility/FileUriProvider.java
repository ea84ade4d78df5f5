/*
 * Static helper that marks the intent and returns the content URI; the caller must still put that
 * URI into the intent.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a file to other apps: the content Uri of this package's FileProvider ("<package>.provider"),
 * with read permission granted on the intent that carries it.
 */
public class FileUriProvider {
    public static Uri getUriForFile(Context context, File file, Intent intent) {
        // The flag is added before the lookup, so it stays on the intent even if getUriForFile
        // then throws for a file outside the provider's configured paths.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match the provider declared in the manifest; package com.example.app
        // needs com.example.app.provider.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }
}
