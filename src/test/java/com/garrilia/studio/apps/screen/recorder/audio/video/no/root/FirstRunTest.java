/*
 * Checks the first-run chain one screen at a time: terms consent, permission intro, first launch's
 * overlay request, splash, main tabs, and prime_Permissions with its overlay-then-storage order.
 * Each test sets the "ScreenRecorderPrime" or "cameraPrefsPrime" preferences, overlay state or
 * granted permissions first, then builds one activity and checks what it started and whether it
 * finished. waitFor and answerPermissions are public and static so other tests can use them.
 * answerPermissions does the system permission screen's part by replying to the recorded request
 * intent.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.*;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities.TermsAndConditionsActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Issue 4, jobs 1-3: first run, main screen, prime_Permissions. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the privacyNew and firstTimeInsidePerm flags; reads default to true, meaning the
     * screen has not been passed yet.
     */
    private final SharedPreferences firstRun = app.getSharedPreferences("ScreenRecorderPrime", 0);
    /**
     * Holds huaweiprotect, the flag for the manufacturer prompt on the main screen.
     */
    private final SharedPreferences settings = app.getSharedPreferences("cameraPrefsPrime", 0);
    /**
     * Runs up to 500 rounds of looper idling plus a 10 ms sleep, about 5 s, so background threads
     * can finish; it fails only if the condition is still false after the last round.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers an activity's pending permission request the way Android's permission screen does. */
    public static void answerPermissions(Activity activity, int result) {
        // Robolectric records requestPermissions as a started-for-result intent, and its names
        // extra lists the permissions asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Granted permissions are also granted in the shadow application, so later
        // checkSelfPermission calls agree with the result.
        if (result == PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Delivering the result in the system's extras format reaches the activity's
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static void assertOpened(Activity from, Class<?> next) {
        // This consumes the next started intent, so the same hop cannot be checked twice.
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static void assertNotOpened(Activity from, Class<?> screen) {
        // Drains every started intent; ones without a component, such as settings actions, are
        // allowed.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()));
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog button handlers may post work, so the looper is idled before checking results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyScrolledToEndGivesConsentAndGetStartedOpensPermissionIntro() throws Exception {
        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        TextView policy = terms.findViewById(R.id.tv_det);
        // The policy loads off the main thread, so the test waits for its known opening text.
        waitFor(() -> policy.getText().toString().startsWith("Privacy Policy"));
        CheckBox consent = terms.findViewById(R.id.checkboxConsent);
        assertFalse(consent.isChecked());
        ScrollView scroll = terms.findViewById(R.id.scrollV);
        // scrollTo clamps to the largest valid offset, so scrolling by the child's full height
        // reaches the end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // A device's draw pass reports the scroll to the tree observer; Robolectric draws no frame.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(consent.isChecked());

        terms.findViewById(R.id.buttonClickedStart).performClick();
        // Get Started clears privacyNew before opening the next screen.
        assertFalse(firstRun.getBoolean("privacyNew", true));
        assertOpened(terms, prime_MyPermissionActivity.class);
    }

    @Test
    public void getStartedWithoutConsentOnlyToasts() {
        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        terms.findViewById(R.id.buttonClickedStart).performClick();
        assertEquals("Please accept policy first to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertTrue(firstRun.getBoolean("privacyNew", true));
    }

    @Test
    public void permissionIntroContinueStoresFlagAndOpensFirstLaunch() {
        prime_MyPermissionActivity intro = Robolectric.setupActivity(prime_MyPermissionActivity.class);
        intro.findViewById(R.id.permissionContinue).performClick();
        assertFalse(firstRun.getBoolean("firstTimeInsidePerm", true));
        assertOpened(intro, prime_FirstMainLaunch.class);
    }

    @Test
    public void laterStartsSkipPolicyAndPermissionIntro() {
        // commit writes synchronously, so the activities created below read the new values.
        firstRun.edit().putBoolean("privacyNew", false).putBoolean("firstTimeInsidePerm", false).commit();
        // Only create runs, so the redirect must happen in onCreate.
        assertOpened(Robolectric.buildActivity(TermsAndConditionsActivity.class).create().get(), prime_MyPermissionActivity.class);
        assertOpened(Robolectric.buildActivity(prime_MyPermissionActivity.class).create().get(), prime_FirstMainLaunch.class);
    }

    @Test
    public void firstLaunchAsksOverlayThenStartsBubbleAndSplash() {
        ShadowSettings.setCanDrawOverlays(false);
        prime_FirstMainLaunch launch = Robolectric.setupActivity(prime_FirstMainLaunch.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        Intent asked = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The package data makes the settings screen open this app's own overlay page.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        // Nothing may start before the user answers the overlay screen.
        assertNull(shadowOf(app).peekNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Even a cancelled result moves on, because first launch rechecks canDrawOverlays rather
        // than trusting the result code.
        shadowOf(launch).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(prime_ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertOpened(launch, prime_Splash.class);
    }

    @Test
    public void firstLaunchWithOverlayHeldAndBubbleRunningOnlyOpensSplash() {
        ShadowSettings.setCanDrawOverlays(true);
        // A running prime_ChatHeadService in the fake service list makes first launch skip
        // starting another one.
        ActivityManager.RunningServiceInfo bubble = new ActivityManager.RunningServiceInfo();
        bubble.service = new ComponentName(app, prime_ChatHeadService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(bubble));
        assertOpened(Robolectric.setupActivity(prime_FirstMainLaunch.class), prime_Splash.class);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void overlayStillDeniedAsksAgainAndExitStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        prime_FirstMainLaunch launch = Robolectric.setupActivity(prime_FirstMainLaunch.class);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(first, BUTTON_POSITIVE);
        shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Still being denied brings up a new dialog, not the old one reused.
        assertTrue(again != first && again.isShowing());
        // Choosing exit finishes first launch without opening the splash or starting the bubble.
        click(again, BUTTON_NEGATIVE);
        assertTrue(launch.isFinishing());
        assertNotOpened(launch, prime_Splash.class);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void splashOpensMainScreenWhenNoAdLoads() {
        prime_Splash splash = Robolectric.setupActivity(prime_Splash.class);
        // Nothing opens at once; after 4 s with no ad loaded, the main screen opens.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertOpened(splash, prime_MainActivity.class);
    }

    @Test
    public void mainScreenShowsFourIconTabsAndFinishesOnCloseBroadcast() throws Exception {
        // Storage is granted first so the main screen shows its tabs instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prime_MainActivity main = Robolectric.setupActivity(prime_MainActivity.class);
        MainTabsFragment tabs = (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        assertEquals(4, tabs.tabLayout.getTabCount());
        // The expected page classes in tab order, checked against the pager adapter's items.
        Class<?>[] pages = {VideoListFragment.class, PhotoEditFragment.class, VideoEditorFragment.class, SettingsFragment.class};
        for (int i = 0; i < 4; i++) {
            assertNotNull(tabs.tabLayout.getTabAt(i).getIcon());
            assertEquals(pages[i], ((FragmentPagerAdapter) tabs.viewPager.getAdapter()).getItem(i).getClass());
        }
        // A closeThisActivity broadcast from another package must be ignored; the app's own
        // broadcast closes the screen.
        BubbleTest.otherApp(app).sendBroadcast(new Intent("closeThisActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("another app's broadcast leaves it open", main.isFinishing());
        main.sendBroadcast(new Intent("closeThisActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenStorageDeniedToasts() {
        prime_MainActivity main = Robolectric.setupActivity(prime_MainActivity.class);
        // Without storage granted, the main screen requests it with code 1.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        answerPermissions(main, PERMISSION_DENIED);
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    private prime_MainActivity huaweiMainScreen() {
        // The manufacturer set here, with the stored flag false, makes the main screen show its
        // prompt.
        ShadowBuild.setManufacturer("HUAWEI");
        settings.edit().putBoolean("huaweiprotect", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(prime_MainActivity.class);
    }

    @Test
    public void huaweiPromptStoresFlagAndOpensProtectedApps() {
        prime_MainActivity main = huaweiMainScreen();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        // The flag is stored before the settings screen is opened, so it stays true even when
        // opening fails.
        assertTrue(settings.getBoolean("huaweiprotect", false));
        assertEquals(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
                shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void huaweiPromptOnDeviceWithoutThatScreenDoesNotCrash() {
        huaweiMainScreen();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing can handle; the main screen catches it and shows a toast.
        shadowOf(app).checkActivities(true);
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertTrue(settings.getBoolean("huaweiprotect", false));
        assertEquals("Sorry an issue occurred,you have to add to huawei background apps manually", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsGoOverlayThenStorageThenMainScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<prime_Permissions> controller = Robolectric.buildActivity(prime_Permissions.class).setup();
        prime_Permissions permissions = controller.get();
        ShadowActivity.IntentForResult overlay = shadowOf(permissions).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The overlay screen is requested with code 4.
        assertEquals(4, overlay.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming makes onResume check the overlay again and move on to the storage
        // request with code 0.
        controller.pause().resume();
        assertEquals(0, shadowOf(permissions).getLastRequestedPermission().requestCode);
        answerPermissions(permissions, PERMISSION_GRANTED);
        assertOpened(permissions, prime_MainActivity.class);
    }

    @Test
    public void storageDeniedDialogRetriesOrFinishes() {
        ShadowSettings.setCanDrawOverlays(true);
        prime_Permissions permissions = Robolectric.setupActivity(prime_Permissions.class);
        ShadowActivity.PermissionsRequest first = shadowOf(permissions).getLastRequestedPermission();
        answerPermissions(permissions, PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Screen recorder doesn't work without giving Storage permission", shadowOf(dialog).getMessage().toString());
        click(dialog, BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest retry = shadowOf(permissions).getLastRequestedPermission();
        // A retry is a new request object, again with code 0.
        assertTrue(retry != first && retry.requestCode == 0);
        assertFalse(dialog.isShowing() || permissions.isFinishing());

        answerPermissions(permissions, PERMISSION_DENIED);
        // After a second denial, the negative button finishes the screen without opening the main
        // screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertTrue(permissions.isFinishing());
        assertNotOpened(permissions, prime_MainActivity.class);
    }
}
