/*
 * Applies the name typed in the rename dialog to the selected screenshot. It then refreshes and
 * rebuilds the fragment's list and closes the dialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameConfirmListener implements View.OnClickListener {
    final RenameDialogListener owner;
    final EditText nameText;
    final Dialog dialog;

    @Override
    public void onClick(View view) {

        try {
            // The input must be non-blank and at least two characters long. For "a", nothing is
            // renamed, but the list is still reloaded and the dialog closed.
            if (!nameText.getText().toString().trim().equals("") && nameText.length() > 1) {
                String finalname;

                if (nameText.getText().toString().toLowerCase().contains(".mp4")) {
                    finalname = nameText.getText().toString();

                } else {
                    finalname = nameText.getText().toString().split("\\.")[0] + ".mp4";
                }

                // screenshots are always saved under the typed name with a .jpeg extension
                finalname = nameText.getText().toString() + ".jpeg";

                // getName holds the absolute path, so the new file stays in the same folder.
                // Example: typing shot2 for /x/shot1.jpeg targets /x/shot2.jpeg.
                File oldFile = new File(owner.item.getName());
                File newFile = new File(oldFile.getParentFile().getAbsolutePath(), finalname);

                // A file already holding the new name is left alone, and nothing is renamed.
                if (oldFile.exists() && !newFile.exists()) {
                    // renameTo reports failure by returning false instead of throwing, so that
                    // case gets its own toast.
                    if (!oldFile.renameTo(newFile)) {
                        Toast.makeText(view.getContext(), "Sorry an issue occurred, try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // onClick runs on the UI thread, so runOnUiThread runs the refresher at once, before
            // loadScreenshots rebuilds the list.
            this.owner.owner.fragment.getActivity().runOnUiThread(new GroupAdapterRefresher(this));

            owner.owner.fragment.loadScreenshots();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try, so the dialog closes even when renaming throws.
        dialog.dismiss();
    }

    RenameConfirmListener(RenameDialogListener renameDialogListener, EditText editText, Dialog dialog) {
        owner = renameDialogListener;
        nameText = editText;
        this.dialog = dialog;
    }
}
