/*
 * Tests for the editor sender service. Each test starts the service under Robolectric, waits for
 * the toast that announces its address, and makes real HTTP requests over loopback to the server
 * it runs. The server answers on threads other than the main looper, so the setup and notification
 * checks poll with deadlines and idle the main looper between tries to let posted toasts appear.
 * Files are made under Robolectric's external storage folder, and the tests check the listing, the
 * bytes sent, the 404 answers, the progress notification and the shutdown by broadcast.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Requests go to 127.0.0.1 only, each bounded by connect and read time-outs. */
@RunWith(RobolectricTestRunner.class)
public class EditorServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The storage root of this test run; paths in the listing and in requests are relative to it,
     * as in /PrimeScreenShots/....
     */
    private final File root = Environment.getExternalStorageDirectory();
    private ServiceController<prime_EditorSenderServerService> controller;
    private prime_EditorSenderServerService service;
    /**
     * Read from the running server once it has announced itself. Every request is built with this
     * port.
     */
    private int port;
    /**
     * The response code of the latest get call, which tests read right after each request.
     */
    private int status;

    @Before
    public void startService() throws Exception {
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which makes the
        // service start its server.
        controller = Robolectric.buildService(prime_EditorSenderServerService.class).create().startCommand(0, 1);
        service = controller.get();
        // The address toast appears only after a background start, so this waits up to 10 s,
        // sleeping and idling the main looper until a toast shows. The assertions below then fail
        // if none appeared.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        port = service.server.getPort();
        assertTrue(port > 0);
        // The toast must end with the port and a slash; for example, port 8080 gives a toast
        // ending ":8080/".
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":" + port + "/"));
    }

    @After
    public void stopService() {
        // onDestroy runs here, so each test gets its own server instance.
        controller.destroy();
    }

    private byte[] get(String path) throws IOException {
        // NO_PROXY sends the request straight to loopback even when a system proxy is configured.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection(Proxy.NO_PROXY);
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        status = connection.getResponseCode();
        // For codes of 400 and above, HttpURLConnection puts the body on the error stream, and
        // getInputStream would throw. The error stream may be null when there is no body, which
        // the loop below checks.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1, so an empty body gives an empty array.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Creates the parent folders and fills the file with bytes from a Random seeded by size, so
     * files of equal size have equal content.
     */
    private File make(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Matches on the notification title, which the server sets to the file's name. Returns null
     * when no notification has that title.
     */
    private Notification notificationFor(String fileName) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (fileName.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    private static String text(Notification notification) {
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void listsRecordingsAndScreenshotsAndSendsTheOneAskedForWithAProgressNotification() throws Exception {
        // The recording's name contains a space, so the test takes the link exactly as written in
        // the listing's href instead of building the path itself.
        File recording = make("PrimeScreenRecorder/Original/my clip.mp4", 300000);
        make("PrimeScreenShots/Original/Captured_20240101_10_00_00.png", 500);

        String listing = new String(get("/"), "UTF-8");
        assertEquals(200, status);
        assertTrue(listing.contains("/PrimeScreenShots/Original/Captured_20240101_10_00_00.png"));
        Matcher link = Pattern.compile("href=\"([^\"]*mp4)\"").matcher(listing);
        assertTrue(listing, link.find());

        assertArrayEquals(Files.readAllBytes(recording.toPath()), get(link.group(1)));
        assertEquals(200, status);
        String completed = "my clip.mp4 file transfer completed";
        // The notification is updated after the bytes are sent, so the test polls for up to 5 s
        // until its text reads as completed, then checks that progress is 100.
        long end = System.currentTimeMillis() + 5000;
        Notification done = notificationFor("my clip.mp4");
        while (!completed.equals(text(done)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            done = notificationFor("my clip.mp4");
        }
        assertEquals(completed, text(done));
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void missingOrUnsharedFilesAreRefusedCleanlyAndTheServerGoesOn() throws Exception {
        // secret.txt lies outside the shared folders. The path below reaches it through .. and
        // must get a 404, like a missing file does, and must post no notification.
        make("secret.txt", 10);
        File shot = make("PrimeScreenShots/Original/a.png", 700);

        get("/PrimeScreenRecorder/Original/none.mp4");
        assertEquals(404, status);
        get("/PrimeScreenShots/../secret.txt");
        assertEquals(404, status);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().size());

        // After the refusals, the same server still sends a shared screenshot byte for byte.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), get("/PrimeScreenShots/Original/a.png"));
        assertEquals(200, status);
    }

    @Test
    public void wifiApStopBroadcastStopsTheServer() throws Exception {
        // The wifi_ap_stop broadcast makes the service stop itself. Afterwards nothing listens on
        // the port, so the request must throw an IOException.
        app.sendBroadcast(new Intent("wifi_ap_stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        try {
            get("/");
            fail("server still answers");
        } catch (IOException expected) {
            // refused: nothing listens any more
        }
    }
}
