/*
 * On click, resets the crop view and then puts it back in FREE crop mode.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class CropResetListener implements View.OnClickListener {
    final prime_CropActivity activity;

    CropResetListener(prime_CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cropView.reset();
        // Set after reset, so the view ends in free mode whatever mode reset leaves it in.
        activity.cropView.setCropMode(prime_CropImageView.CropMode.FREE);
    }
}
