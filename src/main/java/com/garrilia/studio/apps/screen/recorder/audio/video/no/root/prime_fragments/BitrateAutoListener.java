/*
 * Handles the quality dialog's Auto choice: it dismisses the dialog, saves "Auto" as the quality
 * in the owner's settings, and sets the quality label to the value read back.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class BitrateAutoListener implements View.OnClickListener {
    BitrateAutoListener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) { dialog.dismiss(); owner.settings.setQuality("Auto"); owner.videoQualityText.setText(owner.settings.getQuality()); }
}
