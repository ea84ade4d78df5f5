/*
 * Delete icon handler on the recording screen. A click only opens the confirmation dialog; the
 * file is removed later by DeleteRecordingConfirmListener if the user confirms.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.view.View;

class DeleteVideoListener implements View.OnClickListener {
    final prime_AlertRecordingFinished activity;

    DeleteVideoListener(prime_AlertRecordingFinished alertRecordingFinished) {
        super();
        activity = alertRecordingFinished;
    }

    @Override
    public void onClick(View view) {
        activity.showDeleteDialog();
    }
}
