/*
 * Applies the 10-second countdown choice from a dialog: it closes the dialog, saves "10s" with the
 * countdown turned on, and shows the saved value in the fragment's countdown label.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class Delay10sOptionListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final Dialog dialog;

    Delay10sOptionListener(SettingsFragment settingsFragment, Dialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.settings.setCountDownTimes("10s");
        this.fragment.settings.setShowCountDown(true);
        // The label shows the value read back from settings.
        this.fragment.countDownText.setText(this.fragment.settings.getCountDownTimes());
    }
}
