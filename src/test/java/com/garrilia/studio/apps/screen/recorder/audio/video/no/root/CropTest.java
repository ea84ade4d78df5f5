/*
 * Writes a three-band PNG into the test's external storage, opens prime_CropActivity on it through
 * the "path" extra, and drives its ratio, brush and save buttons. Results are checked by decoding
 * the JPEG written into PrimeScreenShots/Edited, then reading the view intent and the latest
 * toast. Native graphics mode is needed so bitmaps are really drawn and encoded and pixel colours
 * can be checked. setUp clears FileProvider's static root cache because each test gets a new
 * storage directory, and cached roots would point at a previous test's folder.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crop editor (prime_CropActivity with its listeners and prime_CropView), opened with the "path"
 * extra as the Editor tab does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * Set per test; every file the tests write or read lies under it.
     */
    private File storage;

    @Before
    public void setUp() {
        // FileProvider caches its roots statically; each test has its own external storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        storage = Environment.getExternalStorageDirectory();
    }

    /** A 320x320 screenshot: rows 0-69 red, 70-249 green, 250-319 blue. */
    private prime_CropActivity openScreenshot() throws Exception {
        // Pixels are row-major, so the row is i / 320; for example, i = 25600 gives row 80, which
        // is green.
        int[] pixels = new int[320 * 320];
        for (int i = 0; i < pixels.length; i++) {
            int row = i / 320;
            pixels[i] = row < 70 ? Color.RED : row < 250 ? Color.GREEN : Color.BLUE;
        }
        Bitmap shot = Bitmap.createBitmap(pixels, 320, 320, Bitmap.Config.ARGB_8888);
        // The source goes into Original; saves are expected in the sibling Edited folder.
        File file = new File(storage, "PrimeScreenShots/Original/shot.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), prime_CropActivity.class)
                .putExtra("path", file.getAbsolutePath());
        return Robolectric.buildActivity(prime_CropActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheChosenFrameAsCoppedJpegAndOpensIt() throws Exception {
        prime_CropActivity crop = openScreenshot();
        // A centred 16:9 frame on a 320 square is 320 wide and 320 * 9 / 16 = 180 high, starting
        // at (320 - 180) / 2 = 70, which is exactly the green rows 70-249.
        crop.findViewById(R.id.ratio16_9).performClick();
        crop.findViewById(R.id.save).performClick();
        // Saving finishes through posted work, so the looper is idled before looking for the file.
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(storage, "PrimeScreenShots/Edited").listFiles();
        assertEquals(1, saved.length);
        // The name must be Copped, then two-digit, two-digit and four-digit groups, an underscore
        // and three two-digit groups, ending in .jpeg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("Copped\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        // The centred 16:9 frame of the square image: the green band, full width.
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, image.getWidth());
        assertEquals(180, image.getHeight());
        // Rows 10 and 170 lie just inside the top and bottom of the 180-row crop; the loose
        // thresholds allow for JPEG colour bleed at the edges.
        int top = image.getPixel(160, 10), bottom = image.getPixel(160, 170);
        assertTrue(Integer.toHexString(top), Color.green(top) > 200 && Color.red(top) < 60);
        assertTrue(Integer.toHexString(bottom), Color.green(bottom) > 200 && Color.blue(bottom) < 60);

        Intent view = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The URI uses the package's .provider authority, and the Edited folder appears under the
        // provider's screenshots path.
        assertEquals(Uri.parse("content://" + crop.getPackageName() + ".provider/screenshots/Edited/" + saved[0].getName()), view.getData());
        // The read grant lets the viewing app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Completed,image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brushStrokeIsSavedOnTheImage() throws Exception {
        prime_CropActivity crop = openScreenshot();
        // Brush mode makes touches on the crop view draw instead of moving the frame.
        crop.findViewById(R.id.brush).performClick();
        android.view.View view = crop.findViewById(R.id.cropImageView);
        // The stroke runs horizontally across the whole view at mid-height.
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        crop.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(storage, "PrimeScreenShots/Edited").listFiles();
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The stroke crosses the green middle of the image in red; the rows above it stay green.
        int stroke = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Color.red(stroke) > 200 && Color.green(stroke) < 80);
        assertTrue(Color.green(image.getPixel(image.getWidth() / 2, image.getHeight() / 2 - 30)) > 200);
    }

    @Test
    public void saveThatCannotWriteToastsTheError() throws Exception {
        prime_CropActivity crop = openScreenshot();
        // A plain file stands where the Edited folder should be.
        File edited = new File(storage, "PrimeScreenShots/Edited");
        // A plain file at the Edited path stops the folder from being created, so the save fails.
        edited.createNewFile();
        crop.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Some error occurred... please try again", ShadowToast.getTextOfLatestToast());
        // The failing save leaves the blocking file in place and opens no viewer.
        assertTrue(edited.isFile());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
