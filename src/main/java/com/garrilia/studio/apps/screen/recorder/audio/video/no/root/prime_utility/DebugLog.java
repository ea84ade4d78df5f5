/*
 * Stateless static helpers: two debug-level logcat writers and a scan of the running-service list.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * Debug logging and the running-service check shared by the services and screens.
 */
public class DebugLog {
    private static final String TAG = "ScreenRecorder";

    public static void log(String message) {
        // Every message from this overload shares one tag, so filtering logcat by that tag shows
        // them together.
        Log.d(TAG, message);
    }

    /**
     * Logs under the calling component's class name.
     */
    public static void log(Context context, String message) {
        // The tag is the simple class name of the context passed in; an application context gives
        // the Application class's name.
        Log.d(context.getClass().getSimpleName(), message);
    }

    /**
     * Matches by fully qualified class name, as SettingsFragment.isServiceRunning does.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; from Android 8 this returns only the
        // caller's own services, which still covers this app's classes.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // The first match ends the scan; an empty list, or one with no match, gives false.
                return true;
            }
        }
        return false;
    }
}
