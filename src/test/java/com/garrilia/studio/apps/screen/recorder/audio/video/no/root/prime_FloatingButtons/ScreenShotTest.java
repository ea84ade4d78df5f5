/*
 * Robolectric tests for a floating screenshot head service, the activity that captures the screen
 * through a media projection, and the screen shown after a shot is taken. HostProjection and
 * HostFrame replace the projection and the image reader's pixel planes: the activity's target
 * Surface lands in a static field, and posting a canvas to it yields an all-white frame. capture()
 * leads the activity through consent, queues frames on the activity's mHandler, and waits for
 * HostProjection.stopped before the test checks the saved PNG and the started activities. The
 * static projection fields and the recording flag outlive a test, so tearDown resets them after
 * each one.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenShotTest.HostProjection.class, ScreenShotTest.HostFrame.class})
public class ScreenShotTest {

    /** The device's screen capture: the consent token, its virtual display and the frame it shows. */
    @Implements(MediaProjection.class)
    public static class HostProjection {
        /**
         * The Surface that the activity gave to createVirtualDisplay. It stays null until consent
         * succeeds, and frame() posts to it. It is static so the tests can reach it without a
         * projection instance.
         */
        static Surface surface;
        /**
         * Set by stop(); capture() polls it to learn that the capture has ended.
         */
        static boolean stopped;
        final List<MediaProjection.Callback> callbacks = new ArrayList<>();

        /**
         * Left empty so no real projection service is needed, which is why a bare Binder works as
         * the consent token.
         */
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl) {
        }

        /**
         * Only records the target surface. It returns null, so no VirtualDisplay object exists in
         * these tests.
         */
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface target, VirtualDisplay.Callback callback, Handler handler) {
            surface = target;
            return null;
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
            callbacks.add(callback);
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * Iterates over a copy because a callback's onStop may unregister itself, which would
         * change the list during the loop.
         */
        @Implementation
        protected void stop() {
            stopped = true;
            for (MediaProjection.Callback callback : new ArrayList<>(callbacks)) callback.onStop();
        }
    }

    /** The frame's pixels as the display hands them over: white RGBA rows, 16 bytes of padding each. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class HostFrame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The real SurfaceImage that this shadow stands behind.
         */
        @RealObject Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws Exception {
            // this$0 is the enclosing ImageReader of this inner-class image; its width and height
            // size the buffer.
            ImageReader reader = ReflectionHelpers.getField(image, "this$0");
            // Four bytes per RGBA pixel plus 16 padding bytes per row. For example, a width of 320
            // gives 1296 bytes per row, so a reader must step by the stride, not by width times 4.
            int rowStride = reader.getWidth() * 4 + 16;
            byte[] pixels = new byte[rowStride * reader.getHeight()];
            // Every byte is 0xFF, so every pixel is opaque white; the tap test expects 0xFFFFFFFF
            // at (5, 5).
            Arrays.fill(pixels, (byte) 0xFF);
            ByteBuffer buffer = ByteBuffer.wrap(pixels);
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(planeClass, 1);
            // One plane, built from the owning image, the row stride, a pixel stride of 4 and the
            // wrapped buffer, in the order the constructor takes them.
            Array.set(planes, 0, ReflectionHelpers.callConstructor(planeClass,
                    ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, rowStride),
                    ClassParameter.from(int.class, 4), ClassParameter.from(ByteBuffer.class, buffer)));
            return planes;
        }
    }

    /** The device refusing overlay windows, as it does without the draw-over-apps permission. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class NoOverlayPermission extends ShadowWindowManagerImpl {
        @Override
        @Implementation
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Thrown the way the window manager refuses an overlay, so the service's first addView
            // fails.
            throw new WindowManager.BadTokenException("permission denied for window type 2038");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // The folder where shots are saved. Tests that list it expect it to hold only their own shot.
    private final File originals = new File(Environment.getExternalStorageDirectory(), "PrimeScreenShots/Original");

    @After
    public void tearDown() {
        // These statics persist across tests. A stale surface or stopped flag would let capture()
        // pass before any real capture happened.
        HostProjection.surface = null;
        HostProjection.stopped = false;
        // One test turns recording on, and left on it would make every later capture finish at
        // once.
        prime_bubbleRecording.isRecording.set(false);
    }

    private prime_MyServiceScreenShot startHead() {
        // Creates the service and delivers one start command with id 1, then runs the main looper
        // so the head is laid out; the drag test needs non-zero widths.
        prime_MyServiceScreenShot service = Robolectric.buildService(prime_MyServiceScreenShot.class).create().startCommand(0, 1).get();
        idle(0);
        return service;
    }

    private static void idle(long millis) {
        // A zero runs only what is due now. Any other value advances the looper clock, so delayed
        // slides and tucks fire.
        if (millis == 0) shadowOf(Looper.getMainLooper()).idle();
        else shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void touch(prime_MyServiceScreenShot service, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and the event goes straight to headLayout rather
        // than through the window manager.
        service.headLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static WindowManager.LayoutParams params(View view) {
        // The cast holds because these views were added through WindowManager with
        // WindowManager.LayoutParams.
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void headIsDraggedSlidesToTheNearestEdgeAndTucksAwayAfterFiveSeconds() {
        prime_MyServiceScreenShot service = startHead();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        assertTrue(windows.contains(service.headLayout) && windows.contains(service.removeLayout));
        assertEquals(View.GONE, service.removeLayout.getVisibility());
        WindowManager.LayoutParams head = params(service.headLayout);
        int width = service.screenSize.x, headWidth = service.headLayout.getWidth(), imageWidth = service.headImage.getWidth();
        assertTrue(headWidth > 0);

        // The head starts at (0, 300). Moving the finger by (width - 60, 40) therefore puts it at
        // (width - 60, 340).
        touch(service, MotionEvent.ACTION_DOWN, 20, 320);
        touch(service, MotionEvent.ACTION_MOVE, width - 40, 360);
        assertEquals(width - 60, head.x);
        assertEquals(340, head.y);
        touch(service, MotionEvent.ACTION_UP, width - 40, 360);
        // After release, 200 ms lets the slide to the right edge finish, leaving the whole head on
        // screen.
        idle(200);
        assertEquals(width - headWidth, head.x);
        assertEquals(340, head.y);
        // After five idle seconds the head tucks out. With imageWidth 100 it moves 10 + 50 = 60 px
        // past width - headWidth.
        idle(5000);
        assertEquals(width - headWidth + imageWidth / 10 + imageWidth / 2, head.x);

        touch(service, MotionEvent.ACTION_DOWN, width - 10, 340);
        touch(service, MotionEvent.ACTION_MOVE, 30, 340);
        touch(service, MotionEvent.ACTION_UP, 30, 340);
        idle(200);
        assertEquals(0, head.x);
        idle(5000);
        // Integer division: imageWidth 105 gives 52 + 10, so x becomes -62 and the left part hides
        // off screen.
        assertEquals(-(imageWidth / 2 + imageWidth / 10), head.x);
        assertTrue(service.snappedLeft);
    }

    @Test
    public void longPressAndDropOnTheRemoveTargetStopsTheService() {
        prime_MyServiceScreenShot service = startHead();
        // The remove target sits centred horizontally, 100 px above the bottom of the screen.
        int targetX = service.screenSize.x / 2, targetY = service.screenSize.y - 100;
        touch(service, MotionEvent.ACTION_DOWN, 20, 320);
        // Holding for 600 ms counts as a long press and reveals the remove target.
        idle(600);
        assertEquals(View.VISIBLE, service.removeLayout.getVisibility());
        touch(service, MotionEvent.ACTION_MOVE, targetX, targetY);
        // Moving back off the target before release must hide the target without stopping
        // anything.
        touch(service, MotionEvent.ACTION_MOVE, 20, 320);
        touch(service, MotionEvent.ACTION_UP, 20, 320);
        assertEquals(View.GONE, service.removeLayout.getVisibility());
        assertNull(shadowOf(app).getNextStoppedService());

        touch(service, MotionEvent.ACTION_DOWN, 20, 320);
        idle(600);
        touch(service, MotionEvent.ACTION_MOVE, targetX, targetY);
        touch(service, MotionEvent.ACTION_UP, targetX, targetY);
        // Releasing over the target stops this service class.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(prime_MyServiceScreenShot.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aSecondStartKeepsOneHeadAndStoppingRemovesIt() {
        // Two start commands with ids 1 and 2 on one instance. Only the head and the remove views
        // exist afterwards, so the second start adds no windows.
        ServiceController<prime_MyServiceScreenShot> head = Robolectric.buildService(prime_MyServiceScreenShot.class).create().startCommand(0, 1).startCommand(0, 2);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertEquals(2, windows.getViews().size());
        head.destroy();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    @Config(shadows = NoOverlayPermission.class)
    public void withoutOverlayPermissionTheHeadServiceStops() {
        // The failing addView must end in the service stopping itself.
        assertTrue(shadowOf(startHead()).isStoppedBySelf());
    }

    @Test
    public void tapCapturesTheScreenIntoTheScreenshotsFolderAndOpensTheTakenScreen() throws Exception {
        prime_MyServiceScreenShot head = startHead();
        touch(head, MotionEvent.ACTION_DOWN, 20, 320);
        // A 2 px move between down and up still counts as a tap, not a drag.
        touch(head, MotionEvent.ACTION_UP, 22, 322);
        idle(0);
        // The head hides itself and broadcasts "hide" so it is out of the shot.
        assertEquals(View.INVISIBLE, head.headImage.getVisibility());
        assertTrue(sent("hide"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(prime_ScreenShotActivity.class.getName(), open.getComponent().getClassName());
        // The activity is started from a service context, which needs a new task.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        prime_ScreenShotActivity activity = capture(open, 1);
        File[] files = originals.listFiles();
        assertEquals(1, files.length);
        File shot = files[0];
        // Eight digits for the date, then hour, minute and second joined by underscores.
        assertTrue(shot.getName().matches("Captured_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.png"));
        byte[] bytes = Files.readAllBytes(shot.toPath());
        // The first four bytes are the PNG signature: 0x89, then "PNG".
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        assertEquals(0xFFFFFFFF, ImageIO.read(shot).getRGB(5, 5));
        assertTrue(activity.isFinishing());

        // After saving, the taken screen is started with the saved file's path under "videoPath".
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(prime_AlertScreenShotTaken.class.getName(), alert.getComponent().getClassName());
        assertEquals(shot.getPath(), new File(alert.getStringExtra("videoPath")).getPath());
        // The head returns only after the capture work ends off the main thread. The loop waits in
        // real time and advances the main looper, for at most 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (head.headImage.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(View.VISIBLE, head.headImage.getVisibility());
        assertTrue(sent("show"));
        // The projection ends after a single shot.
        assertTrue(HostProjection.stopped);
    }

    private boolean sent(String action) {
        // Scans every broadcast the application has sent so far, in any order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) if (action.equals(intent.getAction())) return true;
        return false;
    }

    /** Builds the activity, grants consent, shows it frames one right behind another, and waits (bounded) for the capture to end. */
    private prime_ScreenShotActivity capture(Intent open, int frames) throws Exception {
        // setup() runs the lifecycle up to resume, during which the activity asks for projection
        // consent.
        prime_ScreenShotActivity activity = Robolectric.buildActivity(prime_ScreenShotActivity.class, open).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(842, consent.requestCode);
        // Drops the consent request from the application's queue, so later getNextStartedActivity
        // calls see only the taken screen or nothing.
        shadowOf(app).getNextStartedActivity();
        // One 5 second deadline bounds both waits below.
        long end = System.currentTimeMillis() + 5000;
        while (activity.mHandler == null && System.currentTimeMillis() < end) Thread.sleep(10);
        Bundle token = new Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        // RESULT_OK with the Binder under the projection extra key leads to createVirtualDisplay,
        // which fills HostProjection.surface.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent().putExtras(token));
        assertNotNull(HostProjection.surface);
        // hold blocks mHandler's thread, so the first frame and the queued ones are all waiting
        // before any is handled.
        CountDownLatch hold = new CountDownLatch(1), drained = new CountDownLatch(1);
        activity.mHandler.post(() -> { try { hold.await(); } catch (InterruptedException ignored) { } });
        frame();
        // Frames after the first run on the handler thread once hold is released, one behind
        // another.
        for (int i = 1; i < frames; i++) activity.mHandler.post(ScreenShotTest::frame);
        hold.countDown();
        while (!HostProjection.stopped && System.currentTimeMillis() < end) Thread.sleep(10);
        // Posted last, so its countdown means every earlier task on mHandler, including the
        // saving, has run.
        activity.mHandler.post(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
        return activity;
    }

    private static void frame() {
        // Posting an empty canvas makes a new image available; HostFrame supplies its white
        // pixels.
        HostProjection.surface.unlockCanvasAndPost(HostProjection.surface.lockCanvas(null));
    }

    @Test
    public void belowANavigationBarTheShotHasTheCaptureSizeAndLaterFramesSaveNothing() throws Exception {
        Display display = app.getSystemService(WindowManager.class).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The real height exceeds the usable size by 96 px, as it does with a navigation bar. The
        // saved shot must still measure the getSize() dimensions.
        shadowOf(display).setRealHeight(size.y + 96);
        capture(new Intent(app, prime_ScreenShotActivity.class), 2);
        BufferedImage shot = ImageIO.read(originals.listFiles()[0]);
        assertEquals(size.x, shot.getWidth());
        assertEquals(size.y, shot.getHeight());
        assertEquals(prime_AlertScreenShotTaken.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Two frames give one taken screen only, so the second frame saves nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popUpSettingOnSavesTheShotWithoutOpeningTheTakenScreen() throws Exception {
        // With the pop-up setting on, the shot is saved but no taken screen is started.
        new AppPreferences(app).setPopUp(true);
        capture(new Intent(app, prime_ScreenShotActivity.class), 1);
        assertEquals(1, originals.listFiles().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedConsentAsksAgainOrQuits() {
        prime_ScreenShotActivity activity = Robolectric.buildActivity(prime_ScreenShotActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A refused consent shows a dialog offering to ask again or to quit.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button repeats the request with the same code, 842, and keeps the activity
        // open.
        assertEquals(842, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.isFinishing());

        // The first request's intent is reused to deliver the second refusal.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // No projection was ever created, so no surface was captured.
        assertNull(HostProjection.surface);
    }

    @Test
    public void duringARecordingTheCaptureFinishesAtOnce() {
        prime_bubbleRecording.isRecording.set(true);
        prime_ScreenShotActivity activity = Robolectric.buildActivity(prime_ScreenShotActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // While a recording runs, the activity finishes before asking for consent.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private prime_AlertScreenShotTaken takenScreen(File shot) {
        prime_AlertScreenShotTaken screen = Robolectric.buildActivity(prime_AlertScreenShotTaken.class,
                new Intent(app, prime_AlertScreenShotTaken.class).putExtra("videoPath", shot.getPath())).setup().get();
        // 500 ms lets the taken screen's delayed startup work run before its buttons are clicked.
        idle(500);
        return screen;
    }

    private File shot() throws Exception {
        originals.mkdirs();
        File shot = new File(originals, "Captured_20240101_10_00_00.png");
        // Three arbitrary bytes, not a real PNG; these tests depend only on the file's path and
        // existence.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        return shot;
    }

    @Test
    public void takenScreenViewsSharesEditsAndCloses() throws Exception {
        File shot = shot();
        // The expected content URI uses the package's ".provider" authority and maps the Original
        // folder under screenshots/.
        String uri = "content://" + app.getPackageName() + ".provider/screenshots/Original/" + shot.getName();

        prime_AlertScreenShotTaken screen = takenScreen(shot);
        screen.findViewById(R.id.screen_shot_show).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData().toString());
        // Viewing hands the shot to an ACTION_VIEW handler and closes the screen.
        assertTrue(screen.isFinishing());

        screen = takenScreen(shot);
        screen.findViewById(R.id.share_video).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The share needs a read grant so the receiving app can open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Edit runs on the same screen that shared; it passes the plain file path under "path" and
        // then closes.
        screen.findViewById(R.id.edit_video).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(prime_CropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shot.getPath(), edit.getStringExtra("path"));
        assertTrue(screen.isFinishing());

        screen = takenScreen(shot);
        screen.findViewById(R.id.close_btn_dialog).performClick();
        assertTrue(screen.isFinishing());
        // Closing must leave the shot on disk.
        assertTrue(shot.exists());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheShotAndGoesBackToTheMainScreen() throws Exception {
        File shot = shot();
        prime_AlertScreenShotTaken screen = takenScreen(shot);
        screen.findViewById(R.id.delete_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        // Cancel closes only the confirmation dialog; the file stays.
        assertFalse(dialog.isShowing());
        assertTrue(shot.exists());

        screen.findViewById(R.id.delete_video).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_btn).performClick();
        // Confirming deletes the file, returns to the main screen and finishes.
        assertFalse(shot.exists());
        assertEquals(prime_MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
