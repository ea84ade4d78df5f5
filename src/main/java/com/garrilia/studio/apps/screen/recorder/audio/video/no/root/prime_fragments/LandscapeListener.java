/*
 * Handles the orientation dialog's Landscape choice: it dismisses the dialog, stores "Landscape"
 * as the orientation in the owner's settings, and sets the orientation label to the value read
 * back.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class LandscapeListener implements View.OnClickListener {
    LandscapeListener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) {dialog.dismiss();owner.settings.setOrientation("Landscape"); owner.videoOrientationText.setText(owner.settings.getOrientation()); }
}
