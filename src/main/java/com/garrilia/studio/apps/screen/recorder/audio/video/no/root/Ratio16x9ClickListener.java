/*
 * Click handler that turns off the crop view's brush mode and sets the 16:9 fixed-ratio crop mode.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class Ratio16x9ClickListener
    implements android.view.View.OnClickListener
{

    final prime_CropActivity activity;

    Ratio16x9ClickListener(prime_CropActivity primecropactivity)
    {
        super();
        activity = primecropactivity;
    }

    public void onClick(View view)
    {
        // Brush mode is cleared first, matching the circle handler's order.
        activity.cropView.setBrushMode(false);
        activity.cropView.setCropMode(prime_CropImageView.CropMode.RATIO_16_9);
    }
}
