/*
 * Switches the photo grid to the top screenshots folder, which is the parent of the Original and
 * Edited folders used by the other path listeners. It copies the option label, hides the picker,
 * sets both path fields, reloads and refreshes.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

class ScreenshotsPathListener implements View.OnClickListener {
    final PhotoEditFragment fragment;
    final TextView imagePath;
    final TextView imagePathView;

    ScreenshotsPathListener(PhotoEditFragment photoEditFragment, TextView pathView, TextView optionView) {
        this.fragment = photoEditFragment;
        this.imagePath = pathView;
        this.imagePathView = optionView;
    }

    @Override
    public void onClick(View view) {
        this.imagePath.setText(this.imagePathView.getText());
        // The category picker disappears once a folder is chosen.
        this.fragment.categoryLayout.setVisibility(View.GONE);
        this.fragment.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/";
        this.fragment.storageDirSlash = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/";
        this.fragment.loadScreenshots();
        // The click is already on the main thread, so the refresh runs immediately after the
        // reload.
        this.fragment.getActivity().runOnUiThread(new ScreenshotsRefreshRunnable(this));
    }
}
