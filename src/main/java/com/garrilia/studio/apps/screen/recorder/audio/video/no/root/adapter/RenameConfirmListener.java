package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

import java.io.File;

/**
 * Rename-button handler. It moves the file into the adapter's directory under the typed name plus
 * ".mp4".
 */
class RenameConfirmListener implements View.OnClickListener {
    final RenameDialogListener renamer;
    final EditText nameField;
    final Dialog dialog;
    RenameConfirmListener(RenameDialogListener renamer, EditText nameField, Dialog dialog) {
        this.renamer = renamer;
        this.nameField = nameField;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try {
            if (nameField.getText().toString().trim().equals("")) {
                // Intentionally empty: don't rename if the name field is blank
            } else if (nameField.length() > 1) {
                // Reached only when the untrimmed text is longer than one character. "clip"
                // becomes "clip.mp4"; a single character renames nothing.
                String newFileName = nameField.getText().toString() + ".mp4";
                File oldFile = new File(renamer.video.getPath());
                File newFile = new File(renamer.adapter.directory, newFileName);
                // A recording already holding the new name is left alone, and nothing is renamed.
                if (oldFile.exists() && !newFile.exists()) {
                    // renameTo returns false on failure and the old file stays in place. On success
                    // the row takes the new path, so the refresh below shows it.
                    if (oldFile.renameTo(newFile)) {
                        renamer.adapter.items.set(renamer.adapter.items.indexOf(renamer.video), new VideoItem(newFile.getAbsolutePath()));
                    } else {
                        Toast.makeText(view.getContext(), "Sorry an issue occurred, try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for blank and one-character input too.
            renamer.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the dialog always closes.
        dialog.dismiss();
    }
}
