/*
 * Robolectric tests for the Settings tab of the main screen: each test opens the real activity,
 * clicks a row, switch or link on the tab, and then checks what the click left behind. That
 * includes the app's private preferences, the dialogs shown, broadcasts sent, services started or
 * stopped, and activities launched, all read back through Robolectric shadows. openSettings must
 * run first in every test, because it sets the shared main field that later shadow checks read.
 * The static recording flag is cleared after each test, so one test's recording state never
 * reaches the next.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import static com.garrilia.studio.apps.screen.recorder.audio.video.no.root.FirstRunTest.answerPermissions;
import static com.garrilia.studio.apps.screen.recorder.audio.video.no.root.FirstRunTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.widget.*;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_MyServiceScreenShot;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_WatermarkService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/** Issue 4, job 4: the Settings tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the tab reads and writes, opened in private mode (0). Robolectric
     * builds a fresh application for each test, so it starts empty unless a test writes to it
     * before opening the tab.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("cameraPrefsPrime", 0);
    /**
     * Set only by openSettings; it stays null until that runs.
     */
    private prime_MainActivity main;

    /**
     * Robolectric does not reset static fields between tests, so isRecording, set by the watermark
     * test, would otherwise stay true for later tests.
     */
    @After
    public void stopRecording() {
        prime_bubbleRecording.isRecording.set(false);
    }

    /** Opens the main screen as the app does and returns its Settings tab. */
    private SettingsFragment openSettings() {
        // Both storage permissions are granted before the activity starts, so any storage check
        // made at start-up finds them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.setupActivity(prime_MainActivity.class);
        MainTabsFragment tabs = (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // Index 3 is the Settings page; false jumps there without the scroll animation. The pager
        // only creates pages near the current one, so this step is what makes the Settings page
        // exist.
        tabs.viewPager.setCurrentItem(3, false);
        // Runs the pending fragment work the page change queued; without this, the child list
        // below may not yet hold the new page.
        shadowOf(Looper.getMainLooper()).idle();
        // The child list also holds the neighbouring pages in creation order, so the loop matches
        // on type rather than taking an index.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof SettingsFragment) return (SettingsFragment) page;
        }
        throw new AssertionError("no Settings tab");
    }

    /**
     * Checks one picker end to end: the row opens a dialog, and a radio click must close it, store
     * the value under the key, and show the same text in the label, e.g. radio_1080p stores
     * "1080p" under videoResolution.
     */
    private void pick(LinearLayout row, int radio, String key, String value, TextView label) {
        row.performClick();
        // The latest dialog is used, so the row click itself must have shown the picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(value, prefs.getString(key, null));
        assertEquals(value, label.getText().toString());
    }

    private static String name(Intent service) {
        // getComponent is only non-null for explicit intents; the service intents checked here
        // name their class.
        return service.getComponent().getClassName();
    }

    @Test
    public void pickersStoreTheChoiceAndShowItInTheirLabel() {
        SettingsFragment s = openSettings();
        pick(s.resolutionLayout, R.id.radio_1080p, "videoResolution", "1080p", s.videoResolutionText);
        pick(s.qualityLayout, R.id.radio_12mbps, "quality", "12 Mbps", s.videoQualityText);
        pick(s.orientationLayout, R.id.radio_portrait, "Orientation", "Portrait", s.videoOrientationText);
        pick(s.countDownLayout, R.id.radio_5s, "CountDownTimes", "5s", s.countDownText);
        // Picking a countdown time also turns showCountDown on, though its switch was never
        // clicked.
        assertTrue(prefs.getBoolean("showCountDown", false));
    }

    @Test
    public void pickerTicksTheStoredChoiceAndNoneForAnUnknownValue() {
        // "12Mbps" lacks the space the picker stores ("12 Mbps"), so it matches no choice. commit
        // writes at once, before the tab reads it.
        prefs.edit().putString("videoResolution", "480p").putString("quality", "12Mbps").commit();
        SettingsFragment s = openSettings();
        s.resolutionLayout.performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_480p)).isChecked());
        s.qualityLayout.performClick();
        // The group is reached through a known button's parent, which assumes every quality choice
        // sits in that one group.
        RadioGroup choices = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_auto).getParent();
        // -1 is RadioGroup's id for "nothing checked".
        assertEquals(-1, choices.getCheckedRadioButtonId());
    }

    @Test
    public void languageRowOpensTheInfoDialog() {
        openSettings().languageLayout.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.close).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void audioSwitchAsksRecordAudioAndStoresOnlyWhenGranted() {
        SettingsFragment s = openSettings();
        s.audioSwitch.performClick();
        // The default is the opposite of the expected value, so a missing key would fail. The
        // first click turns audio off and only stores false, asking for nothing.
        assertFalse(prefs.getBoolean("RecordAudio", true));
        s.audioSwitch.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // When a fragment asks, the support library packs the fragment's index into the bits above
        // 16, so only the low 16 bits hold the code; e.g. 0x10003 & 0xffff is 3.
        assertEquals(3, asked.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        // A denial must leave both the switch and the stored flag off; the default true again
        // makes a missing key fail.
        assertFalse(s.audioSwitch.isChecked() || prefs.getBoolean("RecordAudio", true));

        s.audioSwitch.performClick();
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(s.audioSwitch.isChecked() && prefs.getBoolean("RecordAudio", false));
    }

    @Test
    public void showTouchesAsksForWriteSettingsAccess() {
        // Marks the write-settings app-op as errored, so the app finds it cannot change system
        // settings and must ask for access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openSettings().showTouchesSwitch.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", asked.intent.getAction());
        // 200 after the same low-16-bit masking as the audio request code.
        assertEquals(200, asked.requestCode & 0xffff);
        // Nothing is stored until the settings screen returns.
        assertFalse(prefs.contains("showTouches"));
        // Even a cancelled result stores showTouches as true while the app-op is still errored.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.getBoolean("showTouches", false));
    }

    @Test
    public void bubbleSwitchBroadcastsShowOrHideAndStoresIt() {
        SettingsFragment s = openSettings();
        // The first click stores true and broadcasts "show"; the second stores false and
        // broadcasts "hide".
        s.hideRecordingSwitch.performClick();
        assertTrue(prefs.getBoolean("bubble_dialog", false));
        s.hideRecordingSwitch.performClick();
        assertFalse(prefs.getBoolean("bubble_dialog", true));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last two broadcasts are read, so anything sent during start-up does not matter.
        assertEquals("show", sent.get(sent.size() - 2).getAction());
        assertEquals("hide", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void switchesStoreTheirFlags() {
        SettingsFragment s = openSettings();
        // Each row pairs a switch with the key it writes.
        Object[][] switches = {{s.popUpSwitch, "PopUp"}, {s.hideOnHomepageSwitch, "HomeRecordingButton"},
                {s.screenOffRecordingSwitch, "ScreenOffRecording"}, {s.incomingCallsPauseSwitch, "PauseOnIncomingCall"},
                {s.countDownSwitch, "showCountDown"}};
        for (Object[] row : switches) {
            CompoundButton button = (CompoundButton) row[0];
            boolean was = button.isChecked();
            button.performClick();
            // The expected value is the flip of the old state, and the default is the old state,
            // so a key that was never written fails. For example, if was is false, the test
            // expects true, and an absent key reads false; the key name labels the failure.
            assertEquals(row[1].toString(), !was, prefs.getBoolean(row[1].toString(), was));
        }
    }

    @Test
    public void screenshotSwitchStartsAndStopsTheScreenshotService() {
        SettingsFragment s = openSettings();
        // Clears the services started during start-up, so the next started service is the one the
        // click starts.
        shadowOf(app).clearStartedServices();
        s.screenShotSwitch.performClick();
        // The getNext calls take entries off the shadow's queues, so each assert sees the service
        // the click just before it affected.
        assertEquals(prime_MyServiceScreenShot.class.getName(), name(shadowOf(app).getNextStartedService()));
        s.screenShotSwitch.performClick();
        assertEquals(prime_MyServiceScreenShot.class.getName(), name(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void watermarkSwitchStoresItAndDrivesTheServiceOnlyDuringARecording() {
        SettingsFragment s = openSettings();
        shadowOf(app).clearStartedServices();
        // These two clicks happen while nothing is recording: the value ends up stored under the
        // ScreenShot key, and no service is touched.
        s.watermarkSwitch.performClick();
        s.watermarkSwitch.performClick();
        assertTrue(prefs.getBoolean("ScreenShot", false));
        assertNull(shadowOf(app).peekNextStartedService());

        // From here a recording is in progress, so turning the watermark on or off must also start
        // or stop its service.
        prime_bubbleRecording.isRecording.set(true);
        s.watermarkSwitch.performClick();
        assertFalse(prefs.getBoolean("ScreenShot", true));
        s.watermarkSwitch.performClick();
        assertEquals(prime_WatermarkService.class.getName(), name(shadowOf(app).getNextStartedService()));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, prime_WatermarkService.class);
        // Makes ActivityManager list the watermark service as running; the stop is expected only
        // after the service is listed, on the next click.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        s.watermarkSwitch.performClick();
        assertEquals(prime_WatermarkService.class.getName(), name(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void shareSendsTheApp() throws Exception {
        openSettings().shareText.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The authority is the package name plus ".provider", so the file goes out as a content
        // Uri rather than a file path.
        assertEquals(app.getPackageName() + ".provider", uris.get(0).getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(uris.get(0))) {
            // Reading through the content resolver must give exactly the bytes of the installed
            // APK at publicSourceDir.
            assertArrayEquals(Files.readAllBytes(Paths.get(app.getApplicationInfo().publicSourceDir)), IOUtils.toByteArray(in));
        }
        // Android's file-Uri exposure check, on for apps that target API 24 and above, as startActivity runs it.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            chooser.migrateExtraStreamToClipData(main);
            chooser.prepareToLeaveProcess(main);
        } finally {
            // The StrictMode setting is process-wide, so it is turned off again even if the check
            // throws, to keep it out of later tests.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void rateUsOpensTheStorePageWithTheWebPageAsFallback() {
        SettingsFragment s = openSettings();
        // The id part is shared by the store Uri and the web Uri.
        String id = "details?id=" + app.getPackageName();
        s.rateUsText.performClick();
        assertEquals(Uri.parse("market://" + id), shadowOf(main).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/" + id);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Registers a browser only for the web page, so the market Uri still has no handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, startActivity throws when no activity resolves, so the market intent
        // fails and the app must fall back to the web page.
        shadowOf(app).checkActivities(true);
        s.rateUsText.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void privacyPolicyShowsTheAssetInItsDialog() throws Exception {
        openSettings().privacyPolicyText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.privacyData);
        // The policy text shows up in the dialog after the click returns, so the test waits on a
        // condition instead of asserting at once.
        waitFor(() -> text.getText().toString().startsWith("Screen Recorder records your screen"));
        dialog.findViewById(R.id.privacyButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
