/*
 * Shows a toolbox dialog of switches for the floating screenshot button, the front camera preview,
 * the setting read by isScreenShot, and the bubble. Each switch takes its starting state from a
 * running-service check or an AppPreferences value before its listener is attached. The toggle
 * listeners receive this activity, and permission results return here. An overlay permission
 * result (request 100) can start prime_ChatHeadService, and a granted request 1 saves the camera
 * preview setting and starts prime_FloatingWindowService.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_ChatHeadService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.prime_FloatingWindowService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class prime_ZeeAlertActivity extends Activity {

    AppPreferences settings;

    /**
     * Scans the running services for one whose component class name equals the given class's fully
     * qualified name, and returns true at the first match.
     */
    final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing if the service is already running; the activity finishes only after starting
     * it.
     */
    void startChatHeadService(){
        if (!isServiceRunning(prime_ChatHeadService.class)) {
            final Intent service = new Intent(this, prime_ChatHeadService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26, a start from the background must go through startForegroundService.
                startForegroundService(service);
            } else {
                startService(service);
            }

            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("FBAudienceNetwork", "onActivityResult: callback outside");
        // canDrawOverlays exists only from API 23, hence the version check alongside request code
        // 100.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {

                startChatHeadService();

            } else {
                Toast.makeText(this, "Cannot proceed without allow draw over other other apps permission", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_dialog_tool_box);
        settings = new AppPreferences(getBaseContext());

        SwitchButton screenShot = (SwitchButton) findViewById(R.id.screen_shot_switch_box);
        // Starting states are set before the listeners are attached, so setting them does not
        // trigger the toggle handlers.
        if (isServiceRunning(prime_MyServiceScreenShot.class)) screenShot.setCheckedImmediately(true);

        screenShot.setOnCheckedChangeListener(new ScreenShotToggleListener(this));

        ImageView closeDialogue = (ImageView) findViewById(R.id.close_btn_dialog);
        closeDialogue.setOnClickListener(new CloseActivityClickListener(this));

        SwitchButton frontCamera = (SwitchButton) findViewById(R.id.front_camera_switch);
        frontCamera.setCheckedImmediately(settings.isCameraPreview());
        frontCamera.setOnCheckedChangeListener(new CameraToggleListener(this));

        SwitchButton watermark = (SwitchButton) findViewById(R.id.watermark_switch);
        watermark.setCheckedImmediately(settings.isScreenShot());
        watermark.setOnCheckedChangeListener(new WatermarkToggleListener(this));

        SwitchButton bubble_circle = (SwitchButton) findViewById(R.id.enable_bubble_switch);
        bubble_circle.setCheckedImmediately(settings.isBubbleDialog());
        bubble_circle.setOnCheckedChangeListener(new OverlayVisibilityToggleListener(this));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // An empty result array, as after a cancelled request, or a denial leaves everything
            // unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settings.setCameraPreview(true);
                startService(new Intent(prime_ZeeAlertActivity.this, prime_FloatingWindowService.class));
                Log.i("started", "onCheckedChanged: ");
                finish();
            }

        }
    }
}
