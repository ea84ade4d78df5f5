/*
 * Takes a single screenshot through the MediaProjection API and saves it as a PNG. onCreate either
 * finishes at once while a recording runs, or starts the ScreenShotLooperThread and asks the
 * system for capture consent with request code 842. A refusal shows a dialog that can ask again or
 * quit. On consent, onActivityResult prepares the output folder, then setupImageReader feeds a
 * VirtualDisplay into an ImageReader whose frames reach ScreenshotImageListener on mHandler. The
 * first frame is converted, cropped, written and reported through notifyScreenshotSaved, after
 * which the activity finishes. A rotation rebuilds the reader and display at the new size, and the
 * projection's stop callback posts the release task to mHandler.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FirstMainLaunch;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_bubbleRecording;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class prime_ScreenShotActivity extends AppCompatActivity {

    private static final String TAG = prime_FirstMainLaunch.class.getName();


    /**
     * Static, so it keeps counting saved frames across activity instances within the process; its
     * value is only logged.
     */
    private static int screenshotCount;

    private MediaProjectionManager projectionManager;
    /**
     * Set in onActivityResult and ending in a slash, so file names are appended to it directly.
     */
    private static String screenshotDir;

    private int densityDpi;
    private Display display;
    private int screenWidth, screenHeight;
    /**
     * Starts at 0, the rotation value of the natural orientation, so the first rotation away from
     * it triggers a rebuild.
     */
    private int lastRotation;
    OrientationChangeListener orientationListener;

   /**
    * Static and replaced on every granted consent; setupImageReader reads it, so it must be set
    * before that call.
    */
   static MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    ImageReader imageReader;
    Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While a recording runs, no capture is attempted and the activity closes immediately.
        if (prime_bubbleRecording.isRecording.get()){
            finish();
        }else {

            ScreenShotLooperThread looperThread = new ScreenShotLooperThread(this);
            looperThread.start();
            initProjectionManager();

        }
    }


    private class ScreenshotImageListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            AppPreferences settings = new AppPreferences(getApplicationContext());

            Image image = null;
            FileOutputStream fos = null;
            Bitmap bitmap = null;
            try {
                // Returns the newest queued frame and drops older ones, or returns null when none
                // is ready; on null the code goes straight to cleanup.
                image = reader.acquireLatestImage();

                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be longer than the visible width. For example, width 1080, pixel
                    // stride 4 and row stride 4352 give 4352 − 4320 = 32 bytes of padding, so the
                    // bitmap below is 1080 + 32 / 4 = 1088 px wide and matches the buffer row for
                    // row.
                    int rowPadding = rowStride - pixelStride * screenWidth;

                    Point size = new Point();
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    // Real size includes system bars; the crop below keeps within the capture size.
                    display.getRealSize(size);
                    int displayWidth = size.x;
                    int displayHeight = size.y;
                    bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride,
                            screenHeight, Bitmap.Config.ARGB_8888);
                    // copyPixelsFromBuffer reads the buffer row by row, which is why the padded
                    // width is used.
                    bitmap.copyPixelsFromBuffer(buffer);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
                    Date date = new Date();
                    // The name has one-second resolution, so two captures in the same second share
                    // a name and the later one overwrites the earlier file.
                    String dateString = sdf.format(date);

                    Bitmap croppedBitmap = bitmap;
                    // If cropping throws, the padded bitmap is saved as it is.
                    try {
                        // Capped at the capture size, so a real size with system bars still crops
                        // the row padding off.
                        croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.min(displayWidth, screenWidth), Math.min(displayHeight, screenHeight));
                    }catch (Exception e){e.printStackTrace();}



                    //Write out the bitmap to a file
                    fos = new FileOutputStream(
                                screenshotDir +
                                "Captured_" + dateString + ".png");
                    // PNG is lossless, so the quality argument of 100 does not change the result.
                    croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    notifyScreenshotSaved();
                    screenshotCount++;

                    // When the pop-up setting is off, the saved path is passed to
                    // prime_AlertScreenShotTaken under the "videoPath" key.
                    if (!settings.isPopUp()) {
                        Intent intent = new Intent(getApplicationContext(), prime_AlertScreenShotTaken.class);
                        Bundle extras = new Bundle();
                        extras.putString("videoPath", screenshotDir + "Captured_" + dateString + ".png");
                        intent.putExtras(extras);
                        startActivity(intent);

                    }


                    Log.e(TAG, "captured image: " + screenshotCount);
                    // One saved frame ends the activity; later frames are no longer taken.
                    finish();
                    // Detaching the listener stops further frames from reaching this code once the
                    // activity is finishing.
                    reader.setOnImageAvailableListener(null, null);
                    if (croppedBitmap != bitmap) {
                        // The source bitmap is recycled here only when cropping made a separate
                        // copy; the finally block also recycles it.
                        bitmap.recycle();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                // This cleanup runs on every path, including failures: the stream is closed, the
                // source bitmap recycled and the image handed back to the reader so its buffer can
                // be reused.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }

                if (image != null) {
                    image.close();
                }
            }
        }
    }

    class OrientationChangeListener extends OrientationEventListener {

        OrientationChangeListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Compares the display's rotation rather than the degrees passed in, so only a change
            // of screen rotation, not every sensor tick, rebuilds the capture.
            final int rotation = display.getRotation();
            if (rotation != lastRotation) {
                lastRotation = rotation;
                try { // rotate the virtual display when the device is rotated.
                    // The old display is released and its reader detached before setupImageReader
                    // creates new ones at the rotated size.
                    if (virtualDisplay != null) virtualDisplay.release();
                    if (imageReader != null) imageReader.setOnImageAvailableListener(null, null);

                    setupImageReader();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ProjectionCallback extends MediaProjection.Callback {
        /**
         * Holds the enclosing activity for ReleaseCaptureResourcesTask.
         */
        final prime_ScreenShotActivity activity = prime_ScreenShotActivity.this;
        private ProjectionCallback() {}

        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            // The release work is handed to mHandler instead of running inside the callback.
            mHandler.post(new ReleaseCaptureResourcesTask(this));
        }
    }

    private void setupImageReader() {

        Point size = new Point();
        // getSize gives the app's usable area, which becomes the capture size; the frame listener
        // later compares it with the real size.
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;
        // Two buffers let acquireLatestImage drop a stale frame while a newer one is queued.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        // The virtual display renders the projected screen into the reader's surface, and the
        // reader's frames are delivered on mHandler.
        virtualDisplay = mediaProjection.createVirtualDisplay("screencap", screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, imageReader.getSurface(), null, mHandler);

        imageReader.setOnImageAvailableListener(new ScreenshotImageListener(), mHandler);
    }



    boolean isCapturing = false;





    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable, so the user must either grant permission again or quit.
        builder.setCancelable(false);
        builder.setTitle("Permission needed").setMessage("Permission is needed to take screenshot!")
                .setPositiveButton("Give permission", new RequestScreenCaptureListener(this))
                .setNegativeButton("Quit", new FinishScreenShotListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: callback outside");

        // 842 matches the request code used in requestScreenCapture.
        if (requestCode == 842) {
            if (resultCode != Activity.RESULT_OK) {
                showPermissionDialog();
                return;
            }
            Log.i(TAG, "onActivityResult: callback");
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection != null) {
                // This is only a non-null check; the files themselves go to
                // PrimeScreenShots/Original under the shared external storage root.
                File externalFilesDir = getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrimeScreenShots/Original/";
                    File storeDirectory = new File(screenshotDir);
                    // Continues if the folder already exists or was just created; otherwise
                    // nothing is set up and no frame is ever captured.
                    if (storeDirectory.exists() || storeDirectory.mkdirs()) {

                        // display and densityDpi must be set before setupImageReader and the
                        // orientation listener, since both read them.
                        densityDpi = getResources().getDisplayMetrics().densityDpi;
                        display = getWindowManager().getDefaultDisplay();

                        setupImageReader();

                        orientationListener = new OrientationChangeListener(this);
                        if (orientationListener.canDetectOrientation())
                            orientationListener.enable();

                        // register media projection stop callback
                        mediaProjection.registerCallback(new ProjectionCallback(), mHandler);
                    } else {
                        Log.e(TAG, "failed to create file storage directory.");
                    }
                } else {
                    Log.e(TAG, "failed to create file storage directory, getExternalFilesDir is null.");
                }
            }
        }
    }

    private void requestScreenCapture() {

        Log.i(TAG, "onActivityResult: called");

        try {

            // Opens the system consent screen; the answer comes back to onActivityResult with code
            // 842.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 842);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifyScreenshotSaved() {
        mHandler.post(new StopCaptureTask(this));
        // StopCaptureTask goes to mHandler at once. ShowScreenShotTask runs one second later on a
        // Handler tied to the calling thread's looper, which is mHandler's thread because the
        // frame listener runs there.
        new Handler().postDelayed(new ShowScreenShotTask(this), 1000);
    }

    private void initProjectionManager() {
        try {
            Log.i(TAG, "takeScreenshot: started");
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            requestScreenCapture();
        }catch (Throwable throwable){throwable.printStackTrace();}

    }


}
