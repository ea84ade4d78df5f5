/*
 * Starts or stops the screenshot service when the settings switch changes. Turning the switch on
 * first stops any running instance, so a later start begins a fresh one. On Android 6.0 and above,
 * if storage permission is missing, it requests access with code 1 on the settings fragment
 * instead of starting the service. Turning the switch off stops the service.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CompoundButton;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_MyServiceScreenShot;

class ScreenshotToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    ScreenshotToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (fragment.isServiceRunning(prime_MyServiceScreenShot.class)) {
                this.fragment.getActivity().stopService(new Intent(this.fragment.getActivity(), prime_MyServiceScreenShot.class));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request is made only when both write and read permission are missing. If
                // either one is granted, the service starts directly.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity()
                        .getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity()
                        .getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Nothing starts the service on this path; only the permission request is
                    // made.
                    this.fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    this.fragment.getActivity().getApplicationContext().startService(new Intent(this.fragment.getActivity(), prime_MyServiceScreenShot.class));
                }
            } else {
                this.fragment.getActivity().getApplicationContext().startService(new Intent(this.fragment.getActivity(), prime_MyServiceScreenShot.class));
            }
        } else {
            // Stopping through the application context matches how the service was started, and
            // stopping a service that is not running has no effect.
            fragment.getActivity().
                    getApplicationContext()
                    .stopService(new Intent(this.fragment.getActivity(), prime_MyServiceScreenShot.class));
        }
    }
}
