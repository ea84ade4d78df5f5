/*
 * Robolectric tests for the floating toolbox activity and the Magnet overlay service. Each test
 * switches a toolbox control or touches the Magnet icon, then checks which service or activity was
 * started, which preference was stored, whether the toolbox finished and which overlay windows
 * remain. Helpers build a fresh toolbox, read started services from the shadow application's queue
 * and find overlay views through the shadow window manager. Touch helpers build MotionEvents with
 * explicit times, so taps and drags do not depend on the clock. The static recording and paused
 * flags are set inside tests and reset afterwards.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_WatermarkService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.prime_FloatingWindowService;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The toolbox (prime_ZeeAlertActivity) and the Magnet button (prime_MyService). */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {
    /**
     * The Robolectric application that receives the started services, toasts and broadcasts. The
     * tests read these back from it, and prefs reads the stored preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * The recording and paused flags are static, so a value set in one test would carry into the
     * next; resetting them keeps the tests independent of run order.
     */
    @After
    public void resetStatics() {
        prime_bubbleRecording.isRecording.set(false);
        NotificationActionReceiver.paused.set(false);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then. idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup() takes the activity through create, start and resume, so its switches can be found
     * and clicked; every call returns a new instance.
     */
    private prime_ZeeAlertActivity toolbox() {
        return Robolectric.buildActivity(prime_ZeeAlertActivity.class).setup().get();
    }

    /**
     * The cast is needed because findViewById here returns a plain View; performClick fires the
     * switch's click handling as a real tap would.
     */
    private static void click(prime_ZeeAlertActivity toolbox, int switchId) {
        ((SwitchButton) toolbox.findViewById(switchId)).performClick();
    }

    /**
     * getNextStartedService removes the intent it returns from the queue, so each call yields the
     * next start. It returns null when no further service was started.
     */
    private String nextService() {
        android.content.Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Returns the views added through the window manager, which are the service's overlay windows.
     * An empty list means every overlay was removed.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The Magnet icon is the first ImageView among the overlay windows; this returns null when no
     * such window exists.
     */
    private View icon() {
        for (View view : windows()) if (view instanceof ImageView) return view;
        return null;
    }

    /**
     * Overlay views carry WindowManager.LayoutParams, whose x and y give the window's position and
     * whose width is checked by the tap test.
     */
    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /**
     * The down time is 0 and the meta state is 0; only the action, the point and the event time
     * vary. recycle returns the event to its pool once it has been dispatched.
     */
    private static void touch(View view, int action, int x, int y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // Drags the icon from its place to (x, y) and lets go there, slowly
    private static void drag(View icon, int x, int y) {
        // Starts 10 px inside the icon's top-left corner, moves through the midpoint and releases
        // at the target, with 500 ms between events. Example: with the icon at (100, 100) and a
        // target of (300, 500), the down is at (110, 110), the moves are at (205, 305) and (300,
        // 500), and the up is at (300, 500).
        long t = SystemClock.uptimeMillis();
        int fromX = params(icon).x + 10, fromY = params(icon).y + 10;
        touch(icon, MotionEvent.ACTION_DOWN, fromX, fromY, t);
        touch(icon, MotionEvent.ACTION_MOVE, (fromX + x) / 2, (fromY + y) / 2, t + 500);
        touch(icon, MotionEvent.ACTION_MOVE, x, y, t + 1000);
        touch(icon, MotionEvent.ACTION_UP, x, y, t + 1500);
    }

    /**
     * The screenshot switch starts prime_MyServiceScreenShot and finishes the toolbox. While a
     * recording runs, it starts nothing and shows a toast instead.
     */
    @Test
    public void screenshotSwitchStartsHeadUnlessRecording() {
        prime_ZeeAlertActivity toolbox = toolbox();
        click(toolbox, R.id.screen_shot_switch_box);
        assertEquals(prime_MyServiceScreenShot.class.getName(), nextService());
        assertTrue(toolbox.isFinishing());

        // A second toolbox is built because the first is already finishing.
        prime_bubbleRecording.isRecording.set(true);
        toolbox = toolbox();
        click(toolbox, R.id.screen_shot_switch_box);
        assertNull(nextService());
        // The message is compared character for character, so any change to the toast text breaks
        // this check.
        assertEquals("Can not take take screenshot at that moment! please try later", ShadowToast.getTextOfLatestToast());
    }

    /**
     * CAMERA is granted beforehand, so no permission request is made. With a recording running,
     * the switch starts the floating camera service at once and stores the preview choice.
     */
    @Test
    public void cameraSwitchWithPermissionStoresChoiceAndShowsCameraWhileRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prime_bubbleRecording.isRecording.set(true);
        click(toolbox(), R.id.front_camera_switch);
        assertEquals(prime_FloatingWindowService.class.getName(), nextService());
        assertTrue(prefs.isCameraPreview());
    }

    /**
     * The activity asks for CAMERA with request code 1. The test answers by calling
     * onRequestPermissionsResult directly, first with a denial and then with a grant.
     */
    @Test
    public void cameraSwitchWithoutPermissionAsksAndDenialChangesNothing() {
        prime_ZeeAlertActivity toolbox = toolbox();
        click(toolbox, R.id.front_camera_switch);
        ShadowActivity.PermissionsRequest request = shadowOf(toolbox).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse(prefs.isCameraPreview());

        String[] camera = {Manifest.permission.CAMERA};
        // A denial starts nothing, stores nothing and leaves the toolbox open.
        toolbox.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextService());
        assertFalse(toolbox.isFinishing());
        toolbox.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(prime_FloatingWindowService.class.getName(), nextService());
        assertTrue(prefs.isCameraPreview());
        assertTrue(toolbox.isFinishing());
    }

    /**
     * Each click flips the stored watermark preference, read through isScreenShot. Without a
     * recording, turning it on starts no service.
     */
    @Test
    public void watermarkSwitchStoresChoiceAndStartsWatermarkWhileRecording() {
        prime_ZeeAlertActivity toolbox = toolbox();
        click(toolbox, R.id.watermark_switch);
        assertFalse(prefs.isScreenShot());
        click(toolbox, R.id.watermark_switch);
        assertTrue(prefs.isScreenShot());
        assertNull("no watermark without a recording", nextService());

        prime_bubbleRecording.isRecording.set(true);
        // Two clicks bring the preference back to on while recording, and only then does the
        // watermark service start.
        click(toolbox, R.id.watermark_switch);
        click(toolbox, R.id.watermark_switch);
        assertEquals(prime_WatermarkService.class.getName(), nextService());
    }

    @Test
    public void closeButtonClosesToolbox() {
        prime_ZeeAlertActivity toolbox = toolbox();
        toolbox.findViewById(R.id.close_btn_dialog).performClick();
        assertTrue(toolbox.isFinishing());
    }

    /**
     * Creating the service adds two overlay windows, one of which is the ImageView icon. A down
     * and an up at the same point 50 ms apart count as a tap.
     */
    @Test
    public void magnetTapOpensMenuAndToolbox() {
        prime_MyService service = Robolectric.buildService(prime_MyService.class).create().get();
        View icon = icon();
        assertEquals(2, windows().size());
        long t = SystemClock.uptimeMillis();
        touch(icon, MotionEvent.ACTION_DOWN, 150, 200, t);
        touch(icon, MotionEvent.ACTION_UP, 150, 200, t + 50);

        assertTrue(service.menuDialog.isShowing());
        // While the menu shows, the icon window's width is 5; after the menu is dismissed it is
        // 220 again.
        assertEquals(5, params(icon).width);
        service.menuDialog.findViewById(R.id.imageView4).performClick();
        // Runs the tasks the menu click already posted to the main looper. The activity start and
        // the dismissal checked below rely on this.
        idle(0);
        assertEquals(prime_ZeeAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(service.menuDialog.isShowing());
        assertEquals(220, params(icon).width);
    }

    /**
     * With a recording running and paused, the menu's imageView3 sends exactly one broadcast, and
     * its action is "pause".
     */
    @Test
    public void magnetMenuRecordButtonWhilePausedAsksTheRecorderToResume() {
        prime_MyService service = Robolectric.buildService(prime_MyService.class).create().get();
        prime_bubbleRecording.isRecording.set(true);
        NotificationActionReceiver.paused.set(true);
        long t = SystemClock.uptimeMillis();
        touch(icon(), MotionEvent.ACTION_DOWN, 150, 200, t);
        touch(icon(), MotionEvent.ACTION_UP, 150, 200, t + 50);
        service.menuDialog.findViewById(R.id.imageView3).performClick();
        List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("pause", sent.get(0).getAction());
    }

    @Test
    public void magnetFlungAwayEndsServiceOnlyWhenNotRecording() {
        prime_MyService service = Robolectric.buildService(prime_MyService.class).create().get();
        View icon = icon();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        int x = metrics.widthPixels / 2, y = metrics.heightPixels - 64;

        // While recording, the drop leaves both windows in place and the service and process keep
        // running.
        prime_bubbleRecording.isRecording.set(true);
        drag(icon, x, y);
        assertEquals(2, windows().size());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Without a recording, the same drop removes every overlay, makes the service call
        // stopSelf and kills the process, which ShadowProcess records.
        prime_bubbleRecording.isRecording.set(false);
        drag(icon, x, y);
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
