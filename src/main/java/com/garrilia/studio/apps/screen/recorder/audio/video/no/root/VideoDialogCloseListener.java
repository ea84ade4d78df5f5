/*
 * Click handler that dismisses the Dialog it was created with. It does nothing else to the video
 * activity.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Dialog;
import android.view.View;

class VideoDialogCloseListener implements View.OnClickListener {
    final prime_FullscreenVideo video;
    final Dialog dialog;

    VideoDialogCloseListener(prime_FullscreenVideo video, Dialog dialog) {
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
