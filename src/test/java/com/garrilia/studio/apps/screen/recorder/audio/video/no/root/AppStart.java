/*
 * Walks a Robolectric first start from the manifest's launcher intent through the terms screen,
 * permission intro, first-launch overlay dialog, splash and main tabs, clicking as a user would.
 * At each hop, next() checks which activity the previous one started and builds it from that same
 * intent. save() draws a screen's decor view into a PNG, and a running counter in the file name
 * keeps the files in visit order. The paused main looper is idled between steps because
 * Robolectric runs posted work only when asked. The shared shot counter means the output depends
 * on save calls running in test order.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ScrollView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) as Android does on a first start and walks through the
 * first-run screens to the main tabs as a user would, saving a PNG of each screen under
 * target/screens/. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The path is relative to the working directory, so a Maven run writes under the module's
     * target folder.
     */
    private final File screens = new File("target/screens");
    /**
     * The counter is incremented before formatting, so the first saved file is numbered 01.
     */
    private int shot;

    private void save(View root, String name) throws Exception {
        // Idling first lets pending layout and posted updates land before drawing; a view with
        // zero width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        // With shot 3 and name terms this gives 03-terms.png; past 99 the number grows to three
        // digits and name order no longer matches visit order.
        try (FileOutputStream out = new FileOutputStream(new File(screens, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Pops the next intent started from from, checks its target class, then builds and sets up
     * that class with the same intent so its extras carry over. Each call consumes one intent, so
     * it is called once per hop.
     */
    private Activity next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if expected is not an Activity subclass.
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void firstStartToMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the package manager checks the manifest's real entry
        // point instead of assuming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TermsAndConditionsActivity.class.getName(), launch.getComponent().getClassName());

        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, launch).setup().get();
        android.widget.TextView policy = terms.findViewById(R.id.tv_det);
        // The policy text is filled asynchronously, so this polls up to 100 times at 50 ms, about
        // 5 s, and stops as soon as any text appears; if none appears, the loop simply ends.
        for (int i = 0; i < 100 && policy.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(terms.getWindow().getDecorView(), "terms");

        // Scrolling the policy to its end ticks the consent box.
        ScrollView scroll = terms.findViewById(R.id.scrollV);
        scroll.fullScroll(View.FOCUS_DOWN);
        // The next frame reports the scroll to the tree's scroll listeners, as ViewRootImpl does.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // fullScroll scrolls smoothly, so the clock is advanced 500 ms to let that finish and any
        // consent update posted by the listener run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(terms.getWindow().getDecorView(), "terms-accepted");
        // A ticked box shows the scroll listener saw the end of the policy.
        assertTrue(((android.widget.CheckBox) terms.findViewById(R.id.checkboxConsent)).isChecked());
        terms.findViewById(R.id.buttonClickedStart).performClick();

        // Get Started has to reach the permission intro; next() fails here if nothing or something
        // else was started.
        Activity intro = next(terms, prime_MyPermissionActivity.class);
        save(intro.getWindow().getDecorView(), "permission-intro");
        intro.findViewById(R.id.permissionContinue).performClick();

        Activity firstLaunch = next(intro, prime_FirstMainLaunch.class);
        // First launch shows the overlay request as a dialog of its own, so it is fetched as the
        // latest dialog rather than through the activity.
        Dialog overlayDialog = ShadowDialog.getLatestDialog();
        save(overlayDialog.getWindow().getDecorView(), "overlay-permission");
        ((android.app.AlertDialog) overlayDialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Running the click's posted work makes first launch start the system overlay screen
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();
        // Android's overlay screen: the user allows it and comes back.
        Intent overlayScreen = shadowOf(firstLaunch).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlayScreen.getAction());
        // The grant is set before the result is delivered, because first launch reads
        // canDrawOverlays when the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(firstLaunch).receiveResult(overlayScreen, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A started prime_ChatHeadService shows the granted overlay was acted on.
        assertEquals(prime_ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Activity splash = next(firstLaunch, com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_Splash.class);
        save(splash.getWindow().getDecorView(), "splash");
        // The splash moves on by timer; advancing 5 s covers its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Storage is granted before the main screen is built, since its setup runs onCreate, which
        // otherwise requests the permission instead of showing the tabs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = next(splash, com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs2);
        // The names are indexed by tab position, so more than four tabs would throw
        // ArrayIndexOutOfBoundsException before the count check below.
        String[] names = {"recordings", "screenshots", "editor", "settings"};
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            save(main.getWindow().getDecorView(), "main-" + names[i]);
        }
        assertEquals(4, tabs.getTabCount());
    }
}
