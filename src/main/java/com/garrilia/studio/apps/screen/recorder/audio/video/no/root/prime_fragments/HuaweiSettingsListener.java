/*
 * Positive-button handler for the prompt about the device's background protection. It first saves
 * the answer through the main activity's prefs, then tries to open the system manager's protection
 * screen by an explicit component.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Remembers that the Huawei prompt was answered, then opens the device's protected-apps settings.
 */
class HuaweiSettingsListener implements DialogInterface.OnClickListener {
    final prime_MainActivity activity;

    HuaweiSettingsListener(prime_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // This is saved before the launch attempt, so the prompt counts as answered even when the
        // screen fails to open.
        activity.prefs.setHuaweiProtect(true);
        Intent intent = new Intent();
        // An explicit component skips intent resolution, so on devices without that package,
        // startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        // The click comes after onCreate's try, so a device without that screen is caught here.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Sorry an issue occurred,you have to add to huawei background apps manually", Toast.LENGTH_SHORT).show();
        }
    }
}
