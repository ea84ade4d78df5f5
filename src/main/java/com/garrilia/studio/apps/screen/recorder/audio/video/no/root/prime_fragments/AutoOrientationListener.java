/*
 * Handles the orientation dialog's Auto choice: it dismisses the dialog, stores "Auto" as the
 * orientation in the owner's settings, then sets the orientation label to the value read back from
 * settings.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class AutoOrientationListener implements View.OnClickListener {
    AutoOrientationListener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) {dialog.dismiss(); owner.settings.setOrientation("Auto"); owner.videoOrientationText.setText(owner.settings.getOrientation()); }
}
