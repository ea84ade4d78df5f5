/*
 * On click, switches the crop view to free-form cropping.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class CropFreeModeListener implements View.OnClickListener {
    final prime_CropActivity activity;

    CropFreeModeListener(prime_CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Brush mode is turned off first, so the view leaves brush drawing before it takes the
        // FREE crop mode.
        activity.cropView.setBrushMode(false);
        activity.cropView.setCropMode(prime_CropImageView.CropMode.FREE);
    }
}
