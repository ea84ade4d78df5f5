/*
 * Opens a rename dialog for one grid entry when its rename icon is tapped. The dialog has no title
 * bar, and its text field is prefilled with the current name. Its close, confirm and cancel
 * buttons each get a listener. Confirming hands the field and the dialog to RenameConfirmListener,
 * which renames the file and reloads the list.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter.VideoEntry;

class RenameDialogListener implements View.OnClickListener {
    final PhotoEditFragment.ImageGridAdapter owner;
    final VideoEntry item;

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(owner.fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background removes the default dialog frame, so only the layout's
        // own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.prime_alert_rename);
        EditText nameText = (EditText) dialog.findViewById(R.id.edit_nameET);
        // getPath holds the bare file name. Splitting on ".jpeg" keeps the part before it, so
        // shot1.jpeg shows as shot1, and a name without that extension is shown whole.
        nameText.setText(item.getPath().split("\\.jpeg")[0]);
        ((ImageView) dialog.findViewById(R.id.close_btn_dialog)).setOnClickListener(new DialogDismissListener(this, dialog));
        ((Button) dialog.findViewById(R.id.rename_btn)).setOnClickListener(new RenameConfirmListener(this, nameText, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new RenameCancelListener(this, dialog));
        dialog.show();
    }

    RenameDialogListener(PhotoEditFragment.ImageGridAdapter imageGridAdapter, VideoEntry videoItem) {
        owner = imageGridAdapter;
        item = videoItem;
    }

}
