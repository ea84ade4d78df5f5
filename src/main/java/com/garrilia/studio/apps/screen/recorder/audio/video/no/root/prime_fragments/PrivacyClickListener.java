/*
 * Click handler that opens the settings fragment's privacy dialog and catches whatever that
 * throws.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

class PrivacyClickListener implements View.OnClickListener {
    PrivacyClickListener(SettingsFragment owner) { this.owner = owner; }
    /**
     * Set once in the constructor and read on every click.
     */
    private final SettingsFragment owner;
    @Override
    public void onClick(View v) {
        // Any exception from opening the privacy dialog is printed and swallowed, so a click never
        // crashes.
        try { owner.showPrivacyDialog(); } catch (Exception e) { e.printStackTrace(); }
    }
}
