/*
 * Switches the photo grid to the edited-images folder. It copies the edited option's label into
 * the path text, hides the picker and points both fragment path fields at that folder under
 * external storage. Then it reloads the list and asks the adapter to redraw.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

class EditedPathListener implements View.OnClickListener {
    final PhotoEditFragment fragment;
    final TextView imagePath;

    EditedPathListener(PhotoEditFragment photoEditFragment, TextView textView) {
        this.fragment = photoEditFragment;
        this.imagePath = textView;
    }

    @Override
    public void onClick(View view) {
        this.imagePath.setText(this.fragment.editedImagesView.getText());
        // Hides the category picker; both path fields below end in a slash.
        this.fragment.categoryLayout.setVisibility(View.GONE);
        this.fragment.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/Edited/";
        this.fragment.storageDirSlash = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/Edited/";
        this.fragment.loadScreenshots();
        // Click handlers run on the main thread, so runOnUiThread runs this refresh at once, after
        // loadScreenshots has returned.
        this.fragment.getActivity().runOnUiThread(new EditedRefreshRunnable(this));
    }
}
