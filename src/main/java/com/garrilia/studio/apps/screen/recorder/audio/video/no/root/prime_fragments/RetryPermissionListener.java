/*
 * Dialog button handler that asks the permissions activity to request the storage permission
 * again, and only then dismisses the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.DialogInterface;

class RetryPermissionListener implements DialogInterface.OnClickListener {
    RetryPermissionListener(prime_Permissions activity) { this.activity = activity; }
    private final prime_Permissions activity;
    @Override
    public void onClick(DialogInterface dialogInterface, int which) { activity.requestStoragePermission(); dialogInterface.dismiss(); }
}
