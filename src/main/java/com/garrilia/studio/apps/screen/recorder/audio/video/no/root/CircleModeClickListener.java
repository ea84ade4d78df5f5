/*
 * Click handler that turns off the crop view's brush mode and then sets circle crop mode.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class CircleModeClickListener
    implements android.view.View.OnClickListener
{

    final prime_CropActivity activity;

    CircleModeClickListener(prime_CropActivity primecropactivity)
    {
        super();
        activity = primecropactivity;
    }

    public void onClick(View view)
    {
        // Brush mode is cleared before the mode change, the reverse order of
        // FreeCropClickListener.
        activity.cropView.setBrushMode(false);
        activity.cropView.setCropMode(prime_CropImageView.CropMode.CIRCLE);
    }
}
