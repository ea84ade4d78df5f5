/*
 * Handles the bubble-visibility switch. Checked broadcasts "show", unchecked broadcasts "hide",
 * and either way the state is saved through setBubbleDialog.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.Intent;
import android.widget.CompoundButton;

class OverlayVisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final prime_ZeeAlertActivity activity;

    OverlayVisibilityToggleListener(prime_ZeeAlertActivity prime_zeealertactivity) {
        this.activity = prime_zeealertactivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intent intent;
        if (isChecked) {
            intent = new Intent("show");
            this.activity.sendBroadcast(intent);
        } else {
            intent = new Intent("hide");
            this.activity.sendBroadcast(intent);
        }
        // Saved after the broadcast in both branches, so the stored value always equals the switch
        // state.
        this.activity.settings.setBubbleDialog(isChecked);
    }
}
