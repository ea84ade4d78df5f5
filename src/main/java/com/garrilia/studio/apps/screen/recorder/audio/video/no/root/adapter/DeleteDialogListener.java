/*
 * Opens a confirmation dialog before a recording is deleted. VideoAdapter creates one of these for
 * each bound row, passing the item and its position at bind time. Each tap builds a fresh dialog
 * and wires its close icon, delete button and cancel button to three listeners that hold this
 * object as parent. Only DeleteVideoListener touches the file; the other two just dismiss.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model.VideoItem;

class DeleteDialogListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoItem video;
    final int position;

    DeleteDialogListener(VideoAdapter adapter, VideoItem video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.prime_delete_dialoge);
            ImageView Close = dialog.findViewById(R.id.close_btn_dialog);
            Close.setOnClickListener(new DismissDialogListener(this, dialog));
            Button Delete = dialog.findViewById(R.id.delete_btn);
            Delete.setOnClickListener(new DeleteVideoListener(this, dialog));
            Button Cancel = dialog.findViewById(R.id.cancel_btn);
            Cancel.setOnClickListener(new CancelDeleteListener(this, dialog));
            dialog.show();
    }
}
