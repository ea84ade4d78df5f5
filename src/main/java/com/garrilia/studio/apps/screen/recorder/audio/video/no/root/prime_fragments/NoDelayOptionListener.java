/*
 * Applies the no-countdown choice: it closes the dialog, saves "No" with the countdown turned off,
 * and shows the saved value in the settings label.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Dialog;
import android.view.View;

class NoDelayOptionListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final Dialog dialog;

    NoDelayOptionListener(SettingsFragment settingsFragment, Dialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.settings.setCountDownTimes("No");
        // Unlike the 3s, 5s and 10s options, this one turns the countdown flag off.
        this.fragment.settings.setShowCountDown(false);
        this.fragment.countDownText.setText(this.fragment.settings.getCountDownTimes());
    }
}
