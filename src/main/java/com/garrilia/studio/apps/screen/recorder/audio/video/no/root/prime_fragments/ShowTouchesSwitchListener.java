/*
 * Maps the show-touches switch onto the settings fragment's settings. Turning it off always stores
 * false. Turning it on stores true only when the app may write system settings; otherwise it opens
 * the system screen that grants that permission and stores nothing.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

/**
 * Show-touches switch: enabling it needs the write-settings permission, which is requested through
 * system settings first.
 */
class ShowTouchesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // This starts false so that switching off and a permitted switch-on share the one save at
        // the end: off stores false, and on with permission stores true.
        boolean enabled = false;
        if (isChecked) {
            // Below API 23 the write-settings permission is granted at install, so switching on is
            // saved at once.
            if (Build.VERSION.SDK_INT < 23) {
                fragment.settings.setShowTouches(true);
                return;
            }
            // Settings.System.canWrite exists only from API 23, and the check above returns early
            // before that.
            if (!Settings.System.canWrite(fragment.getActivity())) {
                // Opens the system write-settings screen for this package with request code 200;
                // nothing is saved on this path.
                fragment.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + fragment.getActivity().getPackageName())), 200);
                return;
            }
            enabled = true;
        }
        fragment.settings.setShowTouches(enabled);
    }

    ShowTouchesSwitchListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }


}
