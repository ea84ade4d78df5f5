/*
 * Exercises prime_ChatHeadService by building it with create and startCommand, then pushing
 * touches, broadcasts and dialog clicks at it. Results are read back from the shadow window
 * manager's view list, the notification with id 12, started activities and services, and sent
 * broadcasts. Static flags in prime_bubbleRecording, NotificationActionReceiver and prime_MyDialog
 * outlive a single test, so resetStatics clears them after each one. Timed behaviour such as the
 * menu's auto-close, the long press and the recording timer is driven by advancing the paused main
 * looper's clock through idle, never by sleeping.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_ZeeAlertActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service.prime_ScreenRecorderService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Permissions;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The floating bubble (prime_ChatHeadService), its notification actions and prime_MyDialog. */
@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
    /**
     * Field initialisers run for each test instance, and each Robolectric test gets a fresh
     * application, so prefs start empty every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service reads the same preferences, so setBubbleDialog before building it decides
     * whether the head is shown.
     */
    private final AppPreferences prefs = new AppPreferences(app);

    @After
    public void resetStatics() {
        // The service and the menu read isRecording when they run, so a true value left over would
        // change every later test.
        prime_bubbleRecording.isRecording.set(false);
        NotificationActionReceiver.paused.set(false);
        prime_MyDialog.isVisible = false;
        prime_MyDialog.instance = null;
    }

    /**
     * idleFor advances the fake clock and runs everything due within that span; with 0 it runs
     * only work already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Added windows are listed here and removed ones drop out, so contains tells whether the head,
     * remove target or text bubble is on screen.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Returns null once the notification is cancelled, which the close and stop tests rely on.
     */
    private Notification control() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
    }

    /**
     * onStartCommand runs with flags 0 and start id 1, so the service sees the given intent as a
     * normal first start.
     */
    private prime_ChatHeadService bubble(Intent start) {
        return Robolectric.buildService(prime_ChatHeadService.class, start).create().startCommand(0, 1).get();
    }

    /**
     * Without the preference set to true, the service starts with only its notification, as
     * bubbleSwitchedOffStartsWithNotificationOnly checks.
     */
    private prime_ChatHeadService shownBubble() {
        prefs.setBubbleDialog(true);
        return bubble(new Intent(app, prime_ChatHeadService.class));
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so the broadcast has no effect until it is idled.
        idle(0);
    }

    /**
     * Scans every broadcast the app has sent so far, so a match from earlier in the same test also
     * counts.
     */
    private boolean sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    private String nextActivity() {
        // Consumes one started intent; if none is pending, getComponent throws
        // NullPointerException.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time 0 and meta state 0; the event is recycled after dispatch because obtain takes
        // it from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Another app installed beside this one, as the sender of its own broadcasts. */
    static Context otherApp(Context app) throws Exception {
        // Installing the package into the shadow package manager lets createPackageContext resolve
        // it, so broadcasts from that context carry the other package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, 0);
    }

    private Dialog tapHead(prime_ChatHeadService bubble) {
        // A down and an up at the same point with no time between them count as a tap, not a long
        // press or a drag.
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_DOWN, 5, 110);
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_UP, 5, 110);
        // The tap opens a new menu dialog, which becomes the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchStartsBubbleWithHeadAndControlNotification() {
        prefs.setBubbleDialog(true);
        ShadowSettings.setCanDrawOverlays(true);
        // First launch starts the service itself; passing its started intent to bubble builds the
        // service the way the app asks for it.
        Robolectric.buildActivity(prime_FirstMainLaunch.class).setup();
        prime_ChatHeadService bubble = bubble(shadowOf(app).getNextStartedService());

        assertTrue(windows().containsAll(Arrays.asList(bubble.chatHeadLayout, bubble.removeLayout, bubble.textLayout)));
        // The remove target is added to the window manager at start but stays GONE until a long
        // press.
        assertEquals(View.GONE, bubble.removeLayout.getVisibility());
        // The service runs in the foreground under the same id control() reads.
        assertEquals(12, shadowOf(bubble).getLastForegroundNotificationId());
        List<String> actions = new ArrayList<>();
        // The action titles match the broadcast names the notification tests send later.
        for (Notification.Action action : control().actions) actions.add(action.title.toString());
        assertTrue(actions.containsAll(Arrays.asList("close", "startRecording", "settings", "menuIntent")));
    }

    @Test
    public void bubbleSwitchedOffStartsWithNotificationOnly() {
        prime_ChatHeadService bubble = bubble(new Intent(app, prime_ChatHeadService.class));
        assertFalse(windows().contains(bubble.chatHeadLayout));
        assertNotNull(control());
    }

    @Test
    public void tapOnHeadOpensMenuWhoseRecordButtonStartsRecording() {
        prime_ChatHeadService bubble = shownBubble();
        // The service shows a menu on start, separate from the one a tap opens.
        Dialog startMenu = ShadowDialog.getLatestDialog();
        // The start menu closes by itself within 5 s.
        idle(5000);
        assertFalse("the menu shown at start closes by itself", startMenu.isShowing());

        // After a further 4.5 s the tap comes in while the head's auto-hide is still pending; the
        // check 1 s later shows the tap put it off.
        idle(4500);
        Dialog menu = tapHead(bubble);
        assertNotSame(startMenu, menu);
        idle(1000);
        assertTrue("a touch puts off the head's pending auto-hide", menu.isShowing());
        // The head image is hidden while the menu is open and shown again once a button closes it.
        assertEquals(View.INVISIBLE, bubble.chatHeadImage.getVisibility());
        menu.findViewById(R.id.image_float).performClick();
        idle(0);
        assertEquals(prime_bubbleRecording.class.getName(), nextActivity());
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, bubble.chatHeadImage.getVisibility());

        // When not recording, imageView3 opens prime_Permissions and imageViewMain only closes the
        // menu.
        tapHead(bubble).findViewById(R.id.imageView3).performClick();
        assertEquals(prime_Permissions.class.getName(), nextActivity());
        Dialog again = tapHead(bubble);
        again.findViewById(R.id.imageViewMain).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void menuWhileRecordingStopsPausesAndOpensToolbox() {
        // With isRecording true the same menu buttons change role: image_float stops, imageView3
        // pauses the recorder and imageView4 opens the toolbox.
        prime_bubbleRecording.isRecording.set(true);
        prime_ChatHeadService bubble = shownBubble();
        idle(5000);
        // The recorder sends disableButton when it starts; the menu must still open afterwards.
        send("disableButton");
        Dialog menu = tapHead(bubble);
        assertTrue("the recorder's disableButton at start leaves the head usable", menu.isShowing());
        // getCreatedFromResId gives the resource the image was loaded from, so this proves the
        // stop icon is shown.
        assertEquals(R.drawable.stop_video, shadowOf(((android.widget.ImageView) menu.findViewById(R.id.image_float)).getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.image_float).performClick();
        assertTrue(sent("xyz"));

        tapHead(bubble).findViewById(R.id.imageView3).performClick();
        // The pause command reaches prime_ScreenRecorderService as a started-service intent with
        // the pause action.
        idle(0);
        Intent recorder = shadowOf(app).getNextStartedService();
        assertEquals(prime_ScreenRecorderService.class.getName(), recorder.getComponent().getClassName());
        assertEquals("Recording.service.ScreenRecorderService.ACTION_PAUSE", recorder.getAction());

        tapHead(bubble).findViewById(R.id.imageView4).performClick();
        assertEquals(prime_ZeeAlertActivity.class.getName(), nextActivity());
    }

    @Test
    public void longPressShowsRemoveTargetAndDropClosesBubble() {
        // A prime_MyDialog is opened first so the drop can be shown to finish it too.
        prime_MyDialog dialog = Robolectric.buildActivity(prime_MyDialog.class).setup().get();
        prime_ChatHeadService bubble = shownBubble();
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_DOWN, 5, 110);
        // Holding the touch down for 700 ms with no up counts as a long press and shows the remove
        // target.
        idle(700);
        assertEquals(View.VISIBLE, bubble.removeLayout.getVisibility());

        // The drop point is the horizontal centre, three getDpOffset() steps above the bottom
        // edge, where the remove target is checked for.
        int x = bubble.screenSize.x / 2, y = bubble.screenSize.y - 3 * bubble.getDpOffset();
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_MOVE, x, y);
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_UP, x, y);

        // Dropping on the target removes all three windows and clears the preference, yet the
        // process is not killed.
        assertFalse(windows().contains(bubble.chatHeadLayout));
        assertFalse(windows().contains(bubble.removeLayout));
        assertFalse(windows().contains(bubble.textLayout));
        assertFalse(prefs.isBubbleDialog());
        assertTrue(dialog.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void releaseAwayFromRemoveTargetKeepsBubble() {
        prime_ChatHeadService bubble = shownBubble();
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_DOWN, 5, 110);
        idle(700);
        // A drop at (40, 150) is away from the target, so the head stays, the target hides again
        // and the preference is kept.
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_MOVE, 40, 150);
        touch(bubble.chatHeadLayout, MotionEvent.ACTION_UP, 40, 150);
        assertTrue(windows().contains(bubble.chatHeadLayout));
        assertEquals(View.GONE, bubble.removeLayout.getVisibility());
        assertTrue(prefs.isBubbleDialog());
    }

    @Test
    public void timerRunsBlinksAndHaltsWhilePausedAndHidesOnStop() {
        prime_bubbleRecording.isRecording.set(true);
        prime_ChatHeadService bubble = shownBubble();
        // startTextView shows the recording timer; its base is later read to check the time
        // counted.
        send("startTextView");
        assertEquals(View.VISIBLE, bubble.recordingTimer.getVisibility());
        idle(3000);

        // The first pause makes the timer blink and stops it; the second pause clears the
        // animation and resumes.
        send("pause");
        assertSame(bubble.blinkAnimation, bubble.recordingTimer.getAnimation());
        idle(4000);
        send("pause");
        assertNull(bubble.recordingTimer.getAnimation());
        // 3 s running plus 4 s paused shows 00:03, so resuming moves the base forward by the
        // paused time.
        assertEquals("the 4 s paused are not counted", "00:03", bubble.recordingTimer.getText().toString());
        idle(2000);
        // A further 2 s running gives 3 + 2 = 5 s since the base, within a 100 ms tolerance.
        assertEquals(5000, SystemClock.elapsedRealtime() - bubble.recordingTimer.getBase(), 100);

        send("hideTextView");
        assertEquals(View.GONE, bubble.recordingTimer.getVisibility());
        // Hiding the timer leaves the service and its notification in place.
        assertNotNull(control());
    }

    @Test
    public void toolboxBubbleSwitchHidesAndShowsWindowsWhileServiceRuns() {
        prime_ChatHeadService bubble = shownBubble();
        // The toolbox switch starts checked because the preference is on.
        SwitchButton bubbleSwitch = Robolectric.buildActivity(prime_ZeeAlertActivity.class).setup().get()
                .findViewById(R.id.enable_bubble_switch);
        assertTrue(bubbleSwitch.isChecked());

        // Switching off removes the windows and clears the preference, while the service keeps
        // running and nothing is stopped.
        bubbleSwitch.performClick();
        idle(0);
        assertFalse(windows().contains(bubble.chatHeadLayout));
        assertFalse(prefs.isBubbleDialog());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(shadowOf(bubble).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStoppedService());

        bubbleSwitch.performClick();
        idle(0);
        // Switching back on re-adds all three windows and shows the head image again.
        assertTrue(windows().containsAll(Arrays.asList(bubble.chatHeadLayout, bubble.removeLayout, bubble.textLayout)));
        assertEquals(View.VISIBLE, bubble.chatHeadImage.getVisibility());
        assertTrue(prefs.isBubbleDialog());
    }

    @Test
    public void closingBubbleWhileRecordingAsksToSaveElseEndsApp() {
        prime_bubbleRecording.isRecording.set(true);
        prefs.setBubbleDialog(true);
        // The controller is kept so destroy can be called on the same service instance.
        ServiceController<prime_ChatHeadService> bubble = Robolectric.buildService(prime_ChatHeadService.class).create().startCommand(0, 1);
        View head = bubble.get().chatHeadLayout;
        // Destroying the service while recording shows a dialog asking whether to save.
        bubble.destroy();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming sends unexpectedRecSave and removes the head without killing the process.
        assertTrue(sent("unexpectedRecSave"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(windows().contains(head));

        prime_bubbleRecording.isRecording.set(false);
        // With no recording, destroying a service kills the app's own process, which ShadowProcess
        // records.
        Robolectric.buildService(prime_ChatHeadService.class).create().startCommand(0, 1).destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void notificationCloseStopsBubbleOrAsksToSaveWhileRecording() {
        shownBubble();
        // close without a recording cancels the notification and stops the service.
        send("close");
        assertNull(control());
        assertEquals(prime_ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        prime_bubbleRecording.isRecording.set(true);
        // While recording, close asks first; confirming sends unexpectedRecSave instead of
        // stopping again.
        send("close");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(sent("unexpectedRecSave"));
        // The earlier stop was consumed above, so null means this close did not call stopService.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void notificationActionsOpenScreensAndCommandRecorder() {
        shownBubble();
        // Each notification action is sent as a broadcast with its title as the action name.
        send("settings");
        assertEquals(prime_ZeeAlertActivity.class.getName(), nextActivity());
        send("menuIntent");
        assertEquals(prime_Permissions.class.getName(), nextActivity());
        send("startRecording");
        assertEquals(prime_bubbleRecording.class.getName(), nextActivity());

        prime_bubbleRecording.isRecording.set(true);
        // stop while recording cancels the notification and sends xyz, the same broadcast as the
        // menu's stop button.
        send("stop");
        assertNull(control());
        assertTrue(sent("xyz"));
    }

    @Test
    public void anotherAppsBroadcastsOfTheSameNamesLeaveTheBubbleAlone() throws Exception {
        prime_ChatHeadService bubble = shownBubble();
        // Broadcasts from another package with the same action names must be ignored by the
        // service's receivers.
        Context other = otherApp(app);
        other.sendBroadcast(new Intent("hide"));
        idle(0);
        assertTrue(windows().contains(bubble.chatHeadLayout));
        other.sendBroadcast(new Intent("close"));
        idle(0);
        assertNotNull(control());
        assertNull(shadowOf(app).getNextStoppedService());

        // The same action sent from the app itself still hides the head.
        send("hide");
        assertFalse("the app's own broadcasts still reach it", windows().contains(bubble.chatHeadLayout));
    }

    @Test
    public void myDialogStartsBubbleWithItsText() {
        // onCreate sets the isVisible and instance statics, which resetStatics clears afterwards.
        prime_MyDialog dialog = Robolectric.buildActivity(prime_MyDialog.class).setup().get();
        assertTrue(prime_MyDialog.isVisible);
        assertSame(dialog, prime_MyDialog.instance);
        dialog.findViewById(R.id.start_bubble).performClick();
        // With empty text the button starts no service.
        assertNull("no text, no bubble", shadowOf(app).getNextStartedService());

        ((EditText) dialog.findViewById(R.id.editText)).setText("Recording soon");
        dialog.findViewById(R.id.start_bubble).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The typed text travels to the service in the extra_msg extra.
        assertEquals("Recording soon", start.getStringExtra("extra_msg"));
        // The preference is set so the built service shows its windows, including the text bubble.
        prefs.setBubbleDialog(true);
        prime_ChatHeadService bubble = bubble(start);
        assertEquals("Recording soon", ((TextView) bubble.textLayout.findViewById(R.id.txt1)).getText().toString());
        assertEquals(View.VISIBLE, bubble.textLayout.getVisibility());
        idle(5000);
        // The text bubble hides itself 5 s after the service starts.
        assertEquals(View.GONE, bubble.textLayout.getVisibility());

        dialog.findViewById(R.id.close_dialog).performClick();
        assertTrue(dialog.isFinishing());
    }
}
