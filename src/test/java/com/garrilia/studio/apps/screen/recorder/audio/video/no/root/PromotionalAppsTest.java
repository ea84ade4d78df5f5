/*
 * Covers three screens: the library's promotional apps activity with its two WebView pages, the
 * native-ad listener in the app's ads package, and the simple test player. The offline test
 * switches the network through the ConnectivityManager shadow. With no active network, each page
 * shows its network panel and links to the settings screens. Only once a connected Wi-Fi network
 * is set does a retry hide the panel and load the page. The other tests call the WebViewClient
 * directly, check which screens open with no ad loaded, and invoke the ad listener by hand with an
 * ad that has only the required fields.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.net.*;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads.NativeAdHelper;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities.prime_FullTestActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.*;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.*;
import com.miritra.the.it.solution.market.library.fragments.New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

/** Issue 10: the promotional apps screen, the native-ad glue with the ad stand-in, the test player. */
@RunWith(RobolectricTestRunner.class)
public class PromotionalAppsTest {
    /**
     * Shared by every test for system services, permission grants and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView web(Fragment page) {
        // The two page fragments inflate different layouts: New holds webview_new, and the other
        // page holds webview_tool.
        return page.getView().findViewById(page instanceof New ? R.id.webview_new : R.id.webview_tool);
    }

    @Test
    public void offlinePanelLinksToSettingsAndRetryReloadsOnceOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow reports that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PromotionalApps promo = Robolectric.setupActivity(PromotionalApps.class);
        List<Fragment> pages = promo.getSupportFragmentManager().getFragments();
        // Exactly two pages, the New page and the tool page, are expected in the activity's
        // fragment manager.
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            View panel = page.getView().findViewById(R.id.rel_network);
            // Offline means the panel is shown and the WebView is GONE, not just hidden.
            assertTrue(panel.getVisibility() == View.VISIBLE && web(page).getVisibility() == View.GONE);
            page.getView().findViewById(R.id.textView3).performClick();
            // getNextStartedActivity removes the intent it returns, so each assertion sees only
            // the intent that the click just before it started.
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(promo).getNextStartedActivity().getAction());
            page.getView().findViewById(R.id.textView6).performClick();
            assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
            page.getView().findViewById(R.id.retrybutton).performClick();
            // The network is still missing, so retry leaves the panel up.
            assertEquals(View.VISIBLE, panel.getVisibility());
        }
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The data-usage settings class is not registered, so the clicks below would throw unless
        // the page handles that case.
        shadowOf(app).checkActivities(true); // a device without the data-usage screen: the tap must not crash
        for (Fragment page : pages) page.getView().findViewById(R.id.textView6).performClick();
        // Restored so the later retries and checks run with the default resolution again.
        shadowOf(app).checkActivities(false);

        // A connected Wi-Fi network is set, so the next retry sees the device as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Fragment page : pages) {
            page.getView().findViewById(R.id.retrybutton).performClick();
            assertEquals(View.GONE, page.getView().findViewById(R.id.rel_network).getVisibility());
            assertEquals(View.VISIBLE, web(page).getVisibility());
            String pageUrl = shadowOf(web(page)).getLastLoadedUrl();
            // Each page loads its own https page: New loads newpage.html and the other loads
            // toolpage.html.
            assertTrue(pageUrl.startsWith("https://") && pageUrl.endsWith(page instanceof New ? "newpage.html" : "toolpage.html"));
        }
    }

    @Test
    public void appLinkOpensTheInstalledAppElseItsStorePage() {
        ComponentName installed = new ComponentName("com.example.installed", "com.example.installed.Main");
        // The package needs an activity with a MAIN/LAUNCHER filter, so that a launch intent can
        // be resolved for com.example.installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        PromotionalApps promo = Robolectric.setupActivity(PromotionalApps.class);
        for (Fragment page : promo.getSupportFragmentManager().getFragments()) {
            WebView web = web(page);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The client gets the package id from the URL's id parameter and launches the
            // installed app's main activity.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://market.example/app?id=com.example.installed")); // handled: the WebView stays on its page
            assertEquals(installed, shadowOf(promo).getNextStartedActivity().getComponent());
            assertTrue(client.shouldOverrideUrlLoading(web, "https://market.example/app?id=com.example.other"));
            assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(promo).getNextStartedActivity().getData());
        }
    }

    @Test
    public void screensThatLoadNativeAdsOpenWithoutAnAd() {
        // Storage permissions are granted first, so the main screen does not stop at a permission
        // prompt before building its tabs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prime_MainActivity main = Robolectric.setupActivity(prime_MainActivity.class);
        // The tabs fragment lives in containerView, and the pages are its child fragments, so they
        // are fetched through getChildFragmentManager.
        MainTabsFragment tabs = (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        int opened = 0;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof VideoListFragment || page instanceof VideoEditorFragment) {
                assertTrue(page.isResumed() && page.getView() != null);
                opened++;
            }
        }
        // Both ad-loading pages must be present and resumed, so a missing or failed page drops the
        // count below two.
        assertEquals(2, opened);
        // No ad arrives in this environment, so neither ad layout's headline view should exist
        // anywhere in the activity.
        assertNull(main.findViewById(R.id.appinstall_headline));
        assertNull(main.findViewById(R.id.contentad_headline));
    }

    @Test
    public void testPlayerPlaysTheVideoPathExtraWhenPrepared() {
        Intent intent = new Intent(app, prime_FullTestActivity.class).putExtra("videoPath", "/sdcard/PrimeScreenRecorder/a.mp4");
        prime_FullTestActivity player = Robolectric.buildActivity(prime_FullTestActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vid));
        assertEquals("/sdcard/PrimeScreenRecorder/a.mp4", video.getVideoPath());
        // Before the prepared callback, the video has not started.
        assertTrue(video.getCurrentVideoState() != ShadowVideoView.START);
        // The listener is given a null MediaPlayer, so it has to start the video without touching
        // that argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void installAdWithoutVideoOrImagesIsShownInThePlaceholder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prime_MainActivity main = Robolectric.setupActivity(prime_MainActivity.class);
        // The icon returns a plain ColorDrawable, so the ad view has a drawable to set without any
        // image loading.
        NativeAd.Image icon = new NativeAd.Image() {
            public android.graphics.drawable.Drawable getDrawable() { return new android.graphics.drawable.ColorDrawable(); }
        };
        NativeAppInstallAd ad = new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "Headline"; }
            public CharSequence getBody() { return "Body"; }
            public CharSequence getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return icon; }
            // An empty image list plus null price, store and rating cover the case where the ad
            // carries only the required fields.
            public List<NativeAd.Image> getImages() { return Collections.emptyList(); }
            public CharSequence getPrice() { return null; }
            public CharSequence getStore() { return null; }
            public Double getStarRating() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
        };
        // The listener class is looked up by name in NativeAdHelper's package and built by
        // reflection, from a new NativeAdHelper and the main activity.
        NativeAppInstallAd.OnAppInstallAdLoadedListener loaded = ReflectionHelpers.callConstructor(
                Class.forName(NativeAdHelper.class.getPackage().getName() + ".InstallAdLoadedListener")
                        .asSubclass(NativeAppInstallAd.OnAppInstallAdLoadedListener.class),
                ClassParameter.from(NativeAdHelper.class, new NativeAdHelper()), ClassParameter.from(android.app.Activity.class, main));
        loaded.onAppInstallAdLoaded(ad);
        // The listener inflates the install-ad layout into the activity's placeholder, and the
        // headline comes straight from the ad.
        assertEquals("Headline", ((TextView) main.findViewById(R.id.appinstall_headline)).getText().toString());
    }
}
