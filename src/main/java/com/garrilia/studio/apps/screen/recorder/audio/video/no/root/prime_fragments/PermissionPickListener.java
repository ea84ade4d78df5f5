/*
 * Guards the image pick button. On Android 6.0 and above, if either read or write storage
 * permission is missing, both are requested with code 2. VideoEditorFragment answers that request
 * by calling pickImage when the first grant succeeds. In every other case the picker opens at
 * once.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

class PermissionPickListener implements View.OnClickListener {
    final VideoEditorFragment fragment;

    PermissionPickListener(VideoEditorFragment videoEditorFragment) {
        fragment = videoEditorFragment;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((android.support.v4.content.ContextCompat.checkSelfPermission(this.fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                || (android.support.v4.content.ContextCompat.checkSelfPermission(this.fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED))) {
            this.fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        } else {
            // Older Android versions grant storage access at install, so no runtime check is
            // needed here.
            this.fragment.pickImage();
        }
    }
}
