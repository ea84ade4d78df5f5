/*
 * Result callback that switches the activity's crop view to circle crop mode once the operation it
 * was attached to succeeds.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.ResultCallback;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.prime_CropImageView;

class CircleCropListener
    implements ResultCallback
{

    final prime_CropActivity activity;

    CircleCropListener(prime_CropActivity primecropactivity)
    {
        super();
        activity = primecropactivity;
    }

    /**
     * On failure the crop mode is left unchanged and nothing is reported.
     */
    public void onFailure(Throwable throwable)
    {
    }

    public void onSuccess()
    {
        activity.cropView.setCropMode(prime_CropImageView.CropMode.CIRCLE);
    }
}
