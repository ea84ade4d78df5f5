/*
 * Builds and shows a new delete confirmation dialog each time its view is clicked, for the one
 * VideoEntry it was created with. The dialog's close image, delete button and cancel button each
 * get a listener that holds this opener and the dialog. The confirm listener reads adapterItem and
 * listHolder back through this opener to find the file and the fragment. Back or a touch outside
 * the dialog also dismisses it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoEntry;

/**
 * Listener for opening the delete dialog.
 */
class DeleteDialogOpener implements View.OnClickListener {

    final PhotoEditFragment.ImageGridAdapter listHolder;
    final VideoEntry adapterItem;

    DeleteDialogOpener(PhotoEditFragment.ImageGridAdapter listHolder, VideoEntry adapterItem) {
        this.listHolder = listHolder;
        this.adapterItem = adapterItem;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(listHolder.fragment.getActivity());
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.prime_delete_dialoge);
        ImageView close = (ImageView) dialog.findViewById(R.id.close_btn_dialog);
        close.setOnClickListener(new DeleteCloseListener(this, dialog));
        Button delete = (Button) dialog.findViewById(R.id.delete_btn);
        delete.setOnClickListener(new DeleteConfirmListener(this, dialog));
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new DeleteCancelListener(this, dialog));
        dialog.show();
    }
}
