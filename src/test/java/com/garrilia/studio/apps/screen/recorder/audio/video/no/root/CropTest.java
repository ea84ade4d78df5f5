package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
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
@Config(shadows = CropTest.ShadowBlendingCanvas.class)
public class CropTest {
    private File storage;

    /**
     * The host's part: a device draws a bitmap over another by its alpha (the crop view lays its
     * transparent brush layer over the image), where Robolectric's legacy canvas copies every pixel.
     * Here the source's transparent pixels leave the target as it was.
     */
    @Implements(Canvas.class)
    public static class ShadowBlendingCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
            if (target == null || left != 0 || top != 0) {
                super.drawBitmap(bitmap, left, top, paint);
                return;
            }
            int w = Math.min(bitmap.getWidth(), target.getWidth()), h = Math.min(bitmap.getHeight(), target.getHeight());
            int[] src = new int[w * h], dst = new int[w * h];
            bitmap.getPixels(src, 0, w, 0, 0, w, h);
            target.getPixels(dst, 0, w, 0, 0, w, h);
            for (int i = 0; i < src.length; i++) {
                if (Color.alpha(src[i]) != 0) dst[i] = src[i];
            }
            target.setPixels(dst, 0, w, 0, 0, w, h);
        }
    }

    @Before
    public void setUp() {
        // FileProvider caches its roots statically; each test has its own external storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        storage = Environment.getExternalStorageDirectory();
    }

    /** A 320x320 screenshot: rows 0-69 red, 70-249 green, 250-319 blue. */
    private prime_CropActivity openScreenshot() throws Exception {
        int[] pixels = new int[320 * 320];
        for (int i = 0; i < pixels.length; i++) {
            int row = i / 320;
            pixels[i] = row < 70 ? Color.RED : row < 250 ? Color.GREEN : Color.BLUE;
        }
        Bitmap shot = Bitmap.createBitmap(pixels, 320, 320, Bitmap.Config.ARGB_8888);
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
        crop.findViewById(R.id.ratio16_9).performClick();
        crop.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(storage, "PrimeScreenShots/Edited").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("Copped\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        // The centred 16:9 frame of the square image: the green band, full width.
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, image.getWidth());
        assertEquals(180, image.getHeight());
        int top = image.getPixel(160, 10), bottom = image.getPixel(160, 170);
        assertTrue(Integer.toHexString(top), Color.green(top) > 200 && Color.red(top) < 60);
        assertTrue(Integer.toHexString(bottom), Color.green(bottom) > 200 && Color.blue(bottom) < 60);

        Intent view = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.parse("content://" + crop.getPackageName() + ".provider/screenshots/Edited/" + saved[0].getName()), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Completed,image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteToastsTheError() throws Exception {
        prime_CropActivity crop = openScreenshot();
        // A plain file stands where the Edited folder should be.
        File edited = new File(storage, "PrimeScreenShots/Edited");
        edited.createNewFile();
        crop.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Some error occurred... please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(edited.isFile());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
