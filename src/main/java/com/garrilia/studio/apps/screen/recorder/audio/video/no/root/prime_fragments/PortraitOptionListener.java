/*
 * Applies the portrait choice for export orientation: it closes the dialog, saves "Portrait" in
 * settings and shows the saved value in the orientation text passed in by the caller.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class PortraitOptionListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final Dialog dialog;
    final TextView exportOptionOrientation;

    PortraitOptionListener(SettingsFragment settingsFragment, Dialog dialog, TextView orientationText) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
        this.exportOptionOrientation = orientationText;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.settings.setOrientation("Portrait");
        // The text is set from settings, so it shows whatever the setter stored.
        this.exportOptionOrientation.setText(this.fragment.settings.getOrientation());
    }
}
