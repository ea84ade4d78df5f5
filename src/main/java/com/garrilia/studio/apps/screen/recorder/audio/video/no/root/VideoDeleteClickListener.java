/*
 * Routes a tap on a prime_FullscreenVideo control to that screen's delete dialog, keeping the
 * screen it was built with.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

class VideoDeleteClickListener implements View.OnClickListener {
    final prime_FullscreenVideo video;

    VideoDeleteClickListener(prime_FullscreenVideo video) {
        this.video = video;
    }

    /**
     * A click only opens the delete dialog.
     */
    @Override
    public void onClick(View view) {
        video.showDeleteDialog();
    }
}
