/*
 * Handles the resolution dialog's 480p choice: it dismisses the dialog, stores "480p" as the video
 * resolution in the owner's settings, and sets the resolution label to the value read back.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class Resolution480Listener implements View.OnClickListener {
    Resolution480Listener(SettingsFragment owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }
    private final SettingsFragment owner;
    private final Dialog dialog;
    @Override
    public void onClick(View v) { dialog.dismiss(); owner.settings.setVideoResolution("480p"); owner.videoResolutionText.setText(owner.settings.getVideoResolution()); }
}
