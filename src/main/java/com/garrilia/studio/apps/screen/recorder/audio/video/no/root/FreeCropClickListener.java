/*
 * Click handler that puts the crop view into free crop mode and then turns brush mode on.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class FreeCropClickListener
    implements android.view.View.OnClickListener
{

    final prime_CropActivity activity;

    FreeCropClickListener(prime_CropActivity primecropactivity)
    {
        super();
        activity = primecropactivity;
    }

    public void onClick(View view)
    {
        // The mode is set before brush mode is enabled, the opposite order from the circle and
        // 16:9 handlers.
        activity.cropView.setCropMode(prime_CropImageView.CropMode.FREE);
        activity.cropView.setBrushMode(true);
    }
}
