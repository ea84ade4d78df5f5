/*
 * Shows the rename dialog for one recording when the row's rename button is tapped. VideoAdapter
 * builds one of these per bound row, and each click creates a new dialog. The dialog's text field
 * is filled with the current name, and the close, rename and cancel buttons are hooked up.
 * RenameConfirmListener reads the field and appends .mp4, then renames the file inside the
 * adapter's directory and replaces the list entry. The field must therefore hold the name without
 * its extension.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

import java.io.File;

class RenameDialogListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoItem video;
    RenameDialogListener(VideoAdapter adapter, VideoItem video) {
        this.adapter = adapter;
        this.video = video;
    }
    @Override
    public void onClick(View view) {
        try {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.prime_alert_rename);
            final EditText nameField = dialog.findViewById(R.id.edit_nameET);
            // The extension is dropped for editing: "clip.mp4" splits to "clip", while a name
            // without .mp4 is shown whole.
            nameField.setText(new File(video.getPath()).getName().split("\\.mp4")[0]);
            ImageView Close = dialog.findViewById(R.id.close_btn_dialog);
            Close.setOnClickListener(new CloseRenameListener(this, dialog));
            Button Rename = dialog.findViewById(R.id.rename_btn);
            Rename.setOnClickListener(new RenameConfirmListener(this, nameField, dialog));
            Button Cancel = dialog.findViewById(R.id.cancel_btn);
            Cancel.setOnClickListener(new CancelRenameListener(this, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
