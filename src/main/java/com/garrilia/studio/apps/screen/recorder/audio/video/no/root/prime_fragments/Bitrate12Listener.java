/*
 * Handles the quality dialog's 12 Mbps choice: it dismisses the dialog, saves "12 Mbps" as the
 * quality in the owner's settings, and sets the quality label to the value read back.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class Bitrate12Listener implements View.OnClickListener {
    Bitrate12Listener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) { dialog.dismiss(); owner.settings.setQuality("12 Mbps"); owner.videoQualityText.setText(owner.settings.getQuality()); }
}
