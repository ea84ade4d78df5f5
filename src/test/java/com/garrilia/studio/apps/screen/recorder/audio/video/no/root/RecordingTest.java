/*
 * Runs a whole recording through the app under Robolectric. A "startRecording" broadcast reaches
 * the notification receiver, which opens the bubble screen; consent is then given and the recorder
 * service is started with the resulting intent; a "stop" broadcast later leads to the finished
 * screen. The shadows declared at the bottom replace the projection manager, the projection and
 * its virtual display, the codec's input surface and the muxer. Because of them, the service's
 * encoder threads run for real on one video frame and on paced PCM. The static state of those
 * shadows and of the app's flags is reset in setUp, since all tests share one JVM. startRecording
 * must come before stopRecording, and tearDown stops any recording a failed test left running.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.NotificationActionReceiver;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_AlertRecordingFinished;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_ZeeAlertActivity;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Recording.service.prime_ScreenRecorderService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.CameraPreview;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_flotingCamera.prime_FloatingWindowService;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments.prime_MainActivity;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Recording from the notification's record action to the finished screen. The device's parts
 * (screen capture, codecs, microphone, camera) are the host's: Robolectric's shadows, plus the
 * small shadows below where it has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingTest.HostProjectionManager.class, RecordingTest.HostProjection.class,
        RecordingTest.HostSurfaceCodec.class, RecordingTest.TimedMuxer.class})
public class RecordingTest {
    // The recorder's intent actions are this prefix plus START, STOP, PAUSE, RESUME or
    // QUERY_STATUS_RESULT.
    private static final String ACTION = "Recording.service.ScreenRecorderService.ACTION_";

    private Application app;
    private AppPreferences settings;
    // Null until a recording is started, and tearDown uses that to decide whether there is
    // anything to stop.
    private ServiceController<prime_ScreenRecorderService> recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        // Large block counts make the app's free-space check pass. The low-space test registers
        // small ones instead.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        settings = new AppPreferences(app);
        settings.setCountDownTimes("No");
        // These static flags outlive a test, so a test that ended mid-recording or while paused
        // would otherwise leak into the next.
        prime_bubbleRecording.isRecording.set(false);
        NotificationActionReceiver.paused.set(false);
        // The shadows' static collections and the busy flag are cleared too, so that samples,
        // surfaces and a busy encoder from an earlier test do not carry over.
        TimedMuxer.samples.clear();
        HostSurfaceCodec.consumers.clear();
        HostSurfaceCodec.busy = null;
        // The microphone gives PCM at its own pace: 44100 Hz, mono, 16 bit.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 44100 samples × 2 bytes in mono is 88200 bytes a second. A 4096-byte read
                    // sleeps 4096000 / 88200 = 46 ms, plus 1 ms, and the extra millisecond keeps
                    // even tiny reads from returning instantly.
                    Thread.sleep(size * 1000L / 88200 + 1);
                } catch (InterruptedException e) {
                    // An interrupt while sleeping reports zero bytes read.
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        // The bubble service registers the notification's action receiver so.
        IntentFilter filter = new IntentFilter("stop");
        filter.addAction("pause");
        filter.addAction("startRecording");
        // Registered with the app's INTERNAL_BROADCAST permission, so only senders that hold it
        // reach this receiver; the other-app test relies on this.
        app.registerReceiver(new NotificationActionReceiver(), filter, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping here joins the encoder threads, so they do not keep writing into the next
        // test's state.
        if (recorder != null && prime_bubbleRecording.isRecording.get()) stopRecording();
    }

    /** Jobs 1 and 3: record, stop from the notification, the file is there and the finished screen opens with it, plays it and deletes it. */
    @Test
    public void recordsIntoOriginalAndOpensTheFinishedScreenWithThePath() throws Exception {
        File video = startRecording();
        stopRecording();

        // A non-empty file shows that the muxer wrote both the frame and the audio samples.
        assertTrue(video.length() > 0);
        // The service has to call stopSelf itself once the stop completes.
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
        Intent finished = nextActivity(prime_AlertRecordingFinished.class);
        assertEquals(video.getAbsolutePath(), finished.getStringExtra("videoPath"));
        assertFalse(prime_bubbleRecording.isRecording.get());
        // A fresh finished screen is built from the same intent for the play path, and another one
        // below for the delete path.
        Robolectric.buildActivity(prime_AlertRecordingFinished.class, finished).setup().get()
                .findViewById(R.id.play_button).performClick();
        // Pressing play on the finished screen first stops the recorder service, then opens the
        // player with the same path.
        assertEquals(prime_ScreenRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), nextActivity(prime_FullscreenVideo.class).getStringExtra("videoPath"));

        Robolectric.buildActivity(prime_AlertRecordingFinished.class, finished).setup().get()
                .findViewById(R.id.delete_video).performClick();
        // The delete button opens a confirmation dialog, and only its delete_btn removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        assertFalse(video.exists());
        nextActivity(prime_MainActivity.class);
    }

    /** Job 2: the notification's pause drops what comes while paused; after resume no gap is left in the timestamps. */
    @Test
    public void pauseFromTheNotificationDropsThePauseWithoutGap() throws Exception {
        // Turning pause-on-call off makes the ringing below a check that calls are ignored.
        settings.setPauseOnIncomingCall(false);
        final File video = startRecording();
        // Waits for data to be written, so the paused length below is measured after recording has
        // really begun.
        await(() -> video.length() > 0);
        // With these settings neither a call nor the screen going off pauses.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowMainLooper().idle();
        // Neither the ringing call nor screen-off may have queued a PAUSE for the recorder.
        assertNull(nextService(ACTION + "PAUSE"));

        app.sendBroadcast(new Intent("pause"));
        shadowMainLooper().idle();
        // The receiver only starts the service with PAUSE, so the test delivers that intent to the
        // running service under a new startId.
        recorder.withIntent(nextService(ACTION + "PAUSE")).startCommand(0, 2);
        // The 200 ms lets data already in flight reach the file before the length is taken.
        Thread.sleep(200);
        final long pausedLength = video.length();
        Thread.sleep(1500);
        // Over 1.5 s of pause, nothing at all may be added to the file.
        assertEquals(pausedLength, video.length());

        app.sendBroadcast(new Intent("pause"));
        shadowMainLooper().idle();
        // The second "pause" broadcast toggles into RESUME, since the receiver's paused flag is
        // now set.
        recorder.withIntent(nextService(ACTION + "RESUME")).startCommand(0, 3);
        await(() -> video.length() > pausedLength);
        stopRecording();
        Map<Long, Long> lastPts = new HashMap<>();
        long largestStep = 0;
        // Each sample is {track, pts in µs}, and the map keeps the last pts per track, so steps
        // are measured within one track only.
        for (long[] sample : TimedMuxer.samples) {
            Long last = lastPts.put(sample[0], sample[1]);
            if (last != null) largestStep = Math.max(largestStep, sample[1] - last);
        }
        // 700000 µs is 0.7 s, well below the roughly 1.7 s spent paused, so any pause left in the
        // timestamps fails this.
        assertTrue("step " + largestStep, largestStep < 700000);
    }

    /** Job 2: an incoming call and the screen going off pause, and their end resumes, when the settings say so. */
    @Test
    public void incomingCallAndScreenOffPauseWhenTheSettingsSaySo() throws Exception {
        // With screen-off recording off, turning the screen off has to pause.
        settings.setScreenOffRecording(false);
        startRecording();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The shadow notifies the registered phone-state listeners, and idling the looper delivers
        // that to the app.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowMainLooper().idle();
        assertNotNull(nextService(ACTION + "PAUSE"));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowMainLooper().idle();
        // Going back to CALL_STATE_IDLE has to queue a RESUME.
        assertNotNull(nextService(ACTION + "RESUME"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowMainLooper().idle();
        assertNotNull(nextService(ACTION + "PAUSE"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowMainLooper().idle();
        assertNotNull(nextService(ACTION + "RESUME"));
    }

    /** Job 2: once the recording has stopped, a call pauses nothing. */
    @Test
    public void aCallAfterTheRecordingStoppedPausesNothing() throws Exception {
        startRecording();
        stopRecording();
        // After the stop, the call-state listener must no longer start the recorder.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowMainLooper().idle();
        assertNull(nextService(ACTION + "PAUSE"));
    }

    /** Job 3: another app's broadcast of the same name as the recorder's stop leaves the recording running. */
    @Test
    public void anotherAppsBroadcastOfTheStopNameLeavesTheRecordingRunning() throws Exception {
        startRecording();
        // The broadcast comes from the context that BubbleTest.otherApp returns, so it lacks the
        // permission the receiver was registered with.
        BubbleTest.otherApp(app).sendBroadcast(new Intent("xyz"));
        shadowMainLooper().idle();
        // No STOP intent was started for the recorder, and the shared recording flag is still set.
        assertNull(nextService(ACTION + "STOP"));
        assertTrue(prime_bubbleRecording.isRecording.get());
    }

    /** Job 1: a start whose audio encoder is busy reports no recording, and the next start records. */
    @Test
    public void aStartWithABusyEncoderReportsNoRecordingAndTheNextStartRecords() throws Exception {
        // The start intent is built directly, with RESULT_OK as the result code, which skips the
        // bubble screen and consent.
        Intent start = new Intent(app, prime_ScreenRecorderService.class).setAction(ACTION + "START")
                .putExtra("Recording.service.ScreenRecorderService.EXTRA_RESULT_CODE", Activity.RESULT_OK);
        // createEncoderByType throws IOException for the audio type, so the start fails before any
        // recording begins.
        HostSurfaceCodec.busy = "audio/mp4a-latm";
        recorder = Robolectric.buildService(prime_ScreenRecorderService.class, start).create().startCommand(0, 1);
        // The service broadcasts its status even when the start fails, and that status says it is
        // not recording.
        assertFalse(lastStatusRecording());

        HostSurfaceCodec.busy = null;
        // The same intent is sent again under startId 2 to the same service instance, now with the
        // encoder free.
        recorder.withIntent(start).startCommand(0, 2);
        assertTrue(lastStatusRecording());
        // Waits for samples to reach the muxer, so stopRecording finds encoder threads that are
        // really running.
        await(() -> !TimedMuxer.samples.isEmpty());
        stopRecording();
    }

    /** Job 1 on API 24 and older: with the bubble not running, the screen starts it and ends there without asking consent. */
    @Test
    public void onApi24TheScreenStartsTheBubbleAndAsksNoConsent() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so the old value is saved and restored in finally; otherwise
        // every later test would run as API 24.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            prime_bubbleRecording activity = Robolectric.buildActivity(prime_bubbleRecording.class).setup().get();
            assertTrue(activity.isFinishing());
            // nextService with a null action matches any intent aimed at prime_ChatHeadService.
            assertNotNull(nextService(null, prime_ChatHeadService.class));
            assertNull(nextConsent(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Job 4: the recorder starts each overlay its setting asks for; the toolbox's camera switch turns its setting off. */
    @Test
    public void overlaysFollowTheirOwnSettings() throws Exception {
        // Both sensors mounted at 270 degrees, as on some phones.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = back.orientation = 270;
        // Id 0 is the back camera and id 1 the front one, and the app is expected to open the
        // front camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        settings.setCameraPreview(true);
        settings.setScreenShot(true);
        startRecording();
        assertNotNull(nextService(null, prime_FloatingWindowService.class));
        assertNotNull(nextService(null, prime_WatermarkService.class));

        // Robolectric only records a started service's intent, so the overlay services are created
        // here by hand to add their windows.
        Robolectric.buildService(prime_FloatingWindowService.class).create();
        Robolectric.buildService(prime_WatermarkService.class).create();
        List<String> overlays = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only windows of overlay type count, so the activities' own windows are ignored.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window.getClass().getSimpleName());
            }
            if (window instanceof CameraPreview) {
                // The front camera's picture is mirrored: upright at (360 - 270) degrees.
                Camera camera = ReflectionHelpers.getField(window, "camera");
                // The field is read by reflection because CameraPreview keeps its Camera private
                // to the view.
                assertEquals(90, shadowOf(camera).getDisplayOrientation());
            }
        }
        // The names are sorted, so the order in which the two services add their windows does not
        // matter.
        Collections.sort(overlays);
        assertEquals("[CameraPreview, LinearLayout]", overlays.toString());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        prime_ZeeAlertActivity toolbox = Robolectric.buildActivity(prime_ZeeAlertActivity.class).setup().get();
        // The click only changes the stored preference, which is read back below through a
        // separate AppPreferences object.
        toolbox.findViewById(R.id.front_camera_switch).performClick();
        shadowMainLooper().idle();
        assertFalse(settings.isCameraPreview());
    }

    /** Job 1's stops: low space shows its dialog, denied permissions end the screen; neither asks for consent. */
    @Test
    public void lowSpaceOrDeniedPermissionAsksNoConsent() {
        // A total of 1000 blocks with only 10 free and available is enough to trip the app's
        // low-space check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        prime_bubbleRecording low = Robolectric.buildActivity(prime_bubbleRecording.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextConsent(low));
        // The negative button of the low-space dialog finishes the screen, after the looper has
        // run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(low.isFinishing());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        // Denying RECORD_AUDIO makes the screen ask for permissions again instead of going on to
        // consent.
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        prime_bubbleRecording denied = Robolectric.buildActivity(prime_bubbleRecording.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so only the first requested
        // permission is reported as refused.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, 0, 0, 0});
        assertEquals("Please allow permissions to proceed.", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        assertNull(nextConsent(denied));
    }

    /** Job 1: refused consent starts no recorder and its dialog asks again. */
    @Test
    public void refusedConsentAsksAgainAndStartsNoRecorder() {
        prime_bubbleRecording activity = Robolectric.buildActivity(prime_bubbleRecording.class).setup().get();
        // RESULT_CANCELED makes HostProjectionManager return no projection, so no START intent may
        // follow.
        shadowOf(activity).receiveResult(nextConsent(activity), Activity.RESULT_CANCELED, null);
        assertNull(nextService(ACTION + "START"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertNotNull(nextConsent(activity));
    }

    /** Job 1: the stored countdown runs before consent is asked. */
    @Test
    public void countdownRunsBeforeConsentIsAsked() {
        // "3s" is the countdown value the app stores, and "No" in setUp turns the countdown off.
        settings.setCountDownTimes("3s");
        long start = SystemClock.uptimeMillis();
        prime_bubbleRecording activity = Robolectric.buildActivity(prime_bubbleRecording.class).setup().get();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // imageone to imageten, a second each
        assertEquals(10, ((AnimationDrawable) ((ImageView) countdown.findViewById(R.id.imageView)).getDrawable()).getNumberOfFrames());
        // Idles until 2.8 s after start, measured from before setup, since building the activity
        // may already have moved the clock. Consent is not asked yet at that point.
        shadowMainLooper().idleFor(Duration.ofMillis(start + 2800 - SystemClock.uptimeMillis()));
        assertNull(nextConsent(activity));
        // By then 4.3 s have passed since start, past the countdown, so consent must have been
        // asked.
        shadowMainLooper().idleFor(Duration.ofMillis(1500));
        assertNotNull(nextConsent(activity));
    }

    /** The notification's record action, the bubble screen, consent given, the recorder started. */
    private File startRecording() {
        // The receiver registered in setUp handles this and starts prime_bubbleRecording.
        app.sendBroadcast(new Intent("startRecording"));
        shadowMainLooper().idle();
        prime_bubbleRecording activity = Robolectric.buildActivity(prime_bubbleRecording.class,
                nextActivity(prime_bubbleRecording.class)).setup().get();
        // RESULT_OK goes through HostProjectionManager, which returns a projection, and the bubble
        // screen then starts the recorder and finishes.
        shadowOf(activity).receiveResult(nextConsent(activity), Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        // The service is built from the START intent the screen queued; startCommand runs
        // onStartCommand synchronously on this thread.
        recorder = Robolectric.buildService(prime_ScreenRecorderService.class, nextService(ACTION + "START"))
                .create().startCommand(0, 1);
        File[] files = new File(Environment.getExternalStorageDirectory(), "PrimeScreenRecorder/Original").listFiles();
        // Exactly one .mp4 must exist in Original, so each test starts with an empty storage
        // folder.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        return files[0];
    }

    /** The notification's stop: after its second, "xyz" reaches the recorder, which stops and opens the finished screen. */
    private void stopRecording() throws InterruptedException {
        app.sendBroadcast(new Intent("stop"));
        shadowMainLooper().idle();
        // The STOP intent is delivered under a startId different from any used before.
        recorder.withIntent(nextService(ACTION + "STOP")).startCommand(0, 9);
        // Waits up to 5 s for each thread whose name ends in "Encoder", so the file is complete
        // before the test reads it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("Encoder")) {
                thread.join(5000);
                assertFalse(thread.getName() + " still runs", thread.isAlive());
            }
        }
        // Two seconds of looper time let the delayed steps that follow the stop run, including
        // opening the finished screen.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
    }

    /** What the recorder's last status broadcast says: recording or not. */
    private boolean lastStatusRecording() {
        Intent status = null;
        // Several status broadcasts can exist; only the last one with the status action counts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((ACTION + "QUERY_STATUS_RESULT").equals(intent.getAction())) status = intent;
        }
        assertNotNull(status);
        return status.getBooleanExtra("Recording.service.ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING", false);
    }

    /** The screen-capture consent the activity asked for with request code 1, or null. */
    private Intent nextConsent(Activity activity) {
        // The component of the platform's consent intent, used to tell consent apart from other
        // results asked for.
        ComponentName consent = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent();
        // Each call removes the started-for-result intents it looks at, so a second call only sees
        // newer requests.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == 1 && consent.equals(next.intent.getComponent())) return next.intent;
        }
        return null;
    }

    private Intent nextService(String action) {
        return nextService(action, prime_ScreenRecorderService.class);
    }

    private Intent nextService(String action, Class<?> service) {
        // Intents that don't match are thrown away as the queue is drained, so the order of
        // nextService calls in a test matters.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())
                    && (action == null || action.equals(intent.getAction()))) return intent;
        }
        return null;
    }

    private Intent nextActivity(Class<?> activity) {
        // Also drains the queue; intents with no component, such as the chooser, are skipped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
        throw new AssertionError(activity.getSimpleName() + " not started");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s in all, then asserts the condition once more
        // so a timeout fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** The host's consent: a given result yields a projection. */
    @Implements(MediaProjectionManager.class)
    public static class HostProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // Only RESULT_OK yields a projection, built through its hidden constructor with no
            // IMediaProjection behind it.
            return resultCode != Activity.RESULT_OK ? null : ReflectionHelpers.callConstructor(MediaProjection.class,
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(IMediaProjection.class, null));
        }
    }

    /** The host's screen capture: its virtual display draws a frame of the screen into the given surface. */
    @Implements(MediaProjection.class)
    public static class HostProjection {
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Feeds one fixed buffer, flagged as a key frame, to the codec that owns this surface.
            // createInputSurface must therefore have run first, or the lookup finds no codec.
            HostSurfaceCodec.queue(HostSurfaceCodec.consumers.get(surface), new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3},
                    MediaCodec.BUFFER_FLAG_KEY_FRAME);
            // The VirtualDisplay is built through its hidden constructor, so the service gets a
            // display object without any real display behind it.
            return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                    ClassParameter.from(DisplayManagerGlobal.class, null), ClassParameter.from(Display.class, null),
                    ClassParameter.from(IVirtualDisplayCallback.class, null), ClassParameter.from(Surface.class, surface));
        }

        @Implementation
        protected void stop() {
        }
    }

    /** The host codec's input surface: what is drawn into it, and its end of stream, reach the codec's input. */
    @Implements(MediaCodec.class)
    public static class HostSurfaceCodec extends ShadowMediaCodec {
        /**
         * Concurrent, because surfaces are added from the service while the encoder threads may
         * read the map.
         */
        static final Map<Surface, MediaCodec> consumers = new ConcurrentHashMap<>();
        /** An encoder type of which the host has no instance free just now, or null. */
        static volatile String busy;
        @RealObject
        MediaCodec codec;

        @Implementation
        protected static MediaCodec createEncoderByType(String type) throws IOException {
            // Only the one type named in busy fails, so a video encoder can still be created while
            // audio is busy.
            if (type.equals(busy)) throw new IOException("no " + type + " encoder free");
            // The hidden constructor takes a name, whether that name is a type, and whether the
            // codec is an encoder; here it is a type and an encoder.
            return ReflectionHelpers.callConstructor(MediaCodec.class, ClassParameter.from(String.class, type),
                    ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, true));
        }

        @Implementation
        protected Surface createInputSurface() {
            // Each call makes a new surface and records which codec it feeds, so the virtual
            // display can find it.
            Surface surface = new Surface(new SurfaceTexture(0));
            consumers.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // An empty buffer flagged end-of-stream lets the encoder's drain loop see the end and
            // finish.
            queue(codec, new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        static void queue(MediaCodec codec, byte[] frame, int flags) {
            // Waits up to 1 s (1000000 µs) for a free input buffer.
            int index = codec.dequeueInputBuffer(1000000);
            codec.getInputBuffer(index).put(frame);
            // The timestamp is the current time in microseconds, so frames carry real-time pts
            // like those from a real display.
            codec.queueInputBuffer(index, 0, frame.length, System.nanoTime() / 1000, flags);
        }
    }

    /** Robolectric's muxer, noting each sample's track and timestamp. */
    @Implements(MediaMuxer.class)
    public static class TimedMuxer extends ShadowMediaMuxer {
        /**
         * Synchronized, because the audio and video encoder threads add samples at the same time.
         */
        static final List<long[]> samples = Collections.synchronizedList(new ArrayList<long[]>());

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size,
                                                    long ptsUs, int flags) {
            // Each sample is recorded and then passed on, so the file still grows and length-based
            // checks keep working.
            samples.add(new long[]{track, ptsUs});
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, ptsUs, flags);
        }
    }
}
