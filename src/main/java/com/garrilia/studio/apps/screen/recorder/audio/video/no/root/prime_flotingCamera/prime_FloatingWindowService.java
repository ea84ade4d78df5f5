/*
 * Unbound service whose lifetime is that of the floating camera window: onCreate builds and shows
 * it, configuration changes refresh its screen size, and onDestroy releases its camera and removes
 * it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.DebugLog;

public class prime_FloatingWindowService extends Service {

    private FloatingCameraWindow floatingWindow;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.log("onConfigurationChanged(Configuration)");
        floatingWindow.applyConfiguration(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatingWindow = new FloatingCameraWindow(this);
        floatingWindow.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        floatingWindow.destroy();
        // Dropping the reference after destroy lets the window, its camera object and its view be
        // collected.
        floatingWindow = null;
    }
}
