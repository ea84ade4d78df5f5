/*
 * Switches the photo grid to the folder of original screenshots. It copies the option's label into
 * the path text, hides the picker and sets both fragment path fields to that folder. Then it
 * reloads and refreshes the adapter.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

class OriginalPathListener implements View.OnClickListener {
    final PhotoEditFragment fragment;
    final TextView imagePath;
    final TextView imagePathView;

    OriginalPathListener(PhotoEditFragment photoEditFragment, TextView pathView, TextView optionView) {
        this.fragment = photoEditFragment;
        this.imagePath = pathView;
        this.imagePathView = optionView;
    }

    @Override
    public void onClick(View view) {
        this.imagePath.setText(this.imagePathView.getText());
        // The category picker hides once a folder is chosen.
        this.fragment.categoryLayout.setVisibility(View.GONE);
        this.fragment.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/Original/";
        this.fragment.storageDirSlash = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/Original/";
        this.fragment.loadScreenshots();
        // Clicks arrive on the main thread, so this refresh runs right away, after loadScreenshots
        // returns.
        this.fragment.getActivity().runOnUiThread(new OriginalRefreshRunnable(this));
    }
}
