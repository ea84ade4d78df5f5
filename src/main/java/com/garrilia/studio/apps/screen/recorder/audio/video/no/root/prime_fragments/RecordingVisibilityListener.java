/*
 * Switch listener that announces the recording control's visibility and then stores it. A checked
 * state sends a broadcast with action "show", an unchecked state one with action "hide", both
 * through the fragment's activity. After that, setBubbleDialog saves isChecked.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Listener for toggling recording button visibility.
 */
class RecordingVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    RecordingVisibilityListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.getActivity().sendBroadcast(new Intent("show"));
        } else {
            fragment.getActivity().sendBroadcast(new Intent("hide"));
        }
        fragment.settings.setBubbleDialog(isChecked);
    }
}
