/*
 * Dialog button handler that first dismisses the dialog and then finishes the permissions activity
 * it was given, closing that screen.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    ExitAppListener(prime_Permissions activity) { this.activity = activity; }
    private final prime_Permissions activity;
    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); activity.finish(); }
}
