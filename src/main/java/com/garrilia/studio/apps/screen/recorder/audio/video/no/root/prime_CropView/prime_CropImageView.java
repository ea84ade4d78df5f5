/*
 * load() decodes an image into bitmap plus a transparent drawing layer of the same size.
 * updateMatrix() maps bitmap pixels into the view, and onDraw and onTouchEvent use matrix and its
 * inverse to move between view and bitmap coordinates. Because frame is kept in bitmap pixels,
 * crop() only rescales it to a freshly decoded image, and save() writes any result out. The drag
 * state in dragged, lastX and lastY lives from ACTION_DOWN to ACTION_UP. Loading, cropping and
 * saving all run on the calling thread.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.BitmapCallback;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropView.callback.ResultCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crop editor view. It shows the loaded image fitted and centred, with a crop frame that a drag
 * inside moves and a drag at a corner resizes (free, 1:1 drawn as a circle, or 16:9). In brush mode
 * a touch draws on the image instead. The frame and the drawing are kept in bitmap pixels, so crop()
 * cuts the same area out of the image read back from a file, whatever its size.
 */
public class prime_CropImageView extends View {

    public enum CropMode { FREE, CIRCLE, RATIO_16_9 }

    /**
     * decode() halves the image until its longer side fits. For example, 5000 px takes sample size
     * 4 and gives 1250 px.
     */
    private static final int MAX_SIZE = 2048;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * inverse maps touch points from view to bitmap pixels and must follow every change of matrix.
     */
    private final Matrix inverse = new Matrix();
    /**
     * The crop frame in bitmap pixels. viewFrame and viewImage are its view-space copies, rebuilt
     * on every draw.
     */
    private final RectF frame = new RectF();
    private final RectF viewFrame = new RectF();
    private final RectF viewImage = new RectF();
    /**
     * Reused on each draw as an oval or a rectangle, for both the shade clip and the frame
     * outline.
     */
    private final Path clip = new Path();
    private final float density;
    private Bitmap bitmap;
    private Bitmap drawing;
    private Canvas drawingCanvas;
    private CropMode cropMode = CropMode.FREE;
    private boolean brushMode;
    /**
     * View pixels per bitmap pixel. Dividing a dp size by it keeps touch reach and brush width the
     * same on screen at any zoom.
     */
    private float scale = 1;
    /**
     * -1 means none, 0..3 a corner and 4 the whole frame, as returned by hit().
     */
    private int dragged = -1;
    /**
     * The previous touch point in bitmap pixels, used for drag deltas and brush segments.
     */
    private float lastX, lastY;

    public prime_CropImageView(Context context) {
        this(context, null);
    }

    public prime_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        // Translucent black, used to shade the image outside the frame.
        shadePaint.setColor(0x99000000);
        brushPaint.setColor(Color.RED);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** A new mode starts from its own frame; the same mode again keeps the frame the user set. */
    public void setCropMode(CropMode mode) {
        if (mode == cropMode) return;
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    public void setBrushMode(boolean enabled) {
        brushMode = enabled;
        invalidate();
    }

    /** Clears the drawing and puts the frame back to its start for the current mode. */
    public void reset() {
        // drawing is null only before the first load.
        if (drawing != null) drawing.eraseColor(Color.TRANSPARENT);
        resetFrame();
        invalidate();
    }

    /** A copy of the image with the brush drawing on it, or null before an image is loaded. */
    public Bitmap getBitmapDrawed() {
        if (bitmap == null) return null;
        // A mutable ARGB_8888 copy, so strokes can be painted onto it while the shown bitmap stays
        // as it is.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // drawing has the same size as bitmap, so it covers the copy pixel for pixel.
        new Canvas(out).drawBitmap(drawing, 0, 0, null);
        return out;
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    /**
     * Any bitmap can be passed, such as getBitmapDrawed() or a crop result; the view only supplies
     * the context.
     */
    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(getContext(), bitmap);
    }

    /**
     * Decodes on the calling thread. Only on success does it replace the image, drop the previous
     * drawing and reset the frame.
     */
    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(ResultCallback callback) {
            Bitmap loaded;
            try {
                loaded = decode(uri);
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            bitmap = loaded;
            // A new empty layer the size of the new image, so strokes made on the previous image
            // are lost.
            drawing = Bitmap.createBitmap(loaded.getWidth(), loaded.getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawing);
            resetFrame();
            // Before layout, updateMatrix returns early, and onSizeChanged fits the image later.
            updateMatrix();
            invalidate();
            callback.onSuccess();
        }
    }

    /** Cuts the frame out of the image at the Uri, scaled to that image's size. */
    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(BitmapCallback callback) {
            Bitmap cropped;
            try {
                Bitmap source = decode(uri);
                // Before any load, bitmap is null and the exception goes to onBitmapFailed. For
                // example, a 1000-px-wide shown image and a 2000-px source give sx 2, so a frame
                // left of 100 becomes 200.
                float sx = source.getWidth() / (float) bitmap.getWidth();
                float sy = source.getHeight() / (float) bitmap.getHeight();
                Rect area = new Rect(Math.round(frame.left * sx), Math.round(frame.top * sy),
                        Math.round(frame.right * sx), Math.round(frame.bottom * sy));
                // intersect clips the area to the source. A false or empty result means the frame
                // lay outside the source or rounded to nothing.
                if (!area.intersect(0, 0, source.getWidth(), source.getHeight()) || area.isEmpty()) {
                    throw new IllegalStateException("Empty crop frame");
                }
                cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                // The square cut becomes a circle with transparent corners.
                if (cropMode == CropMode.CIRCLE) cropped = circle(cropped);
            } catch (Exception e) {
                callback.onBitmapFailed(e);
                return;
            }
            // Outside the try, so an exception in the callback is not reported as a failed crop.
            callback.onBitmapReady(cropped);
        }
    }

    /**
     * Two passes over the Uri: the first reads only the bounds, the second decodes with a
     * power-of-two sample size that keeps the longer side at most MAX_SIZE.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // allocated.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // If the bounds could not be read, the sizes are -1, the loop does not run and the second
        // decode's null is reported below.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        in = getContext().getContentResolver().openInputStream(uri);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) throw new IOException("Cannot read an image from " + uri);
        return decoded;
    }

    /**
     * Anti-aliased oval first, then the bitmap with SRC_IN, so only pixels inside the oval keep
     * the image and the rest stay transparent.
     */
    private static Bitmap circle(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, square.getWidth(), square.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return out;
    }

    /** FREE takes the whole image; CIRCLE and RATIO_16_9 the largest centred frame of their ratio. */
    private void resetFrame() {
        // Without an image there is nothing to fit; a load calls this again.
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (cropMode != CropMode.FREE) {
            // For example, a 1600×900 image in CIRCLE mode gives w = min(1600, 900) = 900 and h =
            // 900, so the frame spans 350,0 to 1250,900.
            float ratio = ratio();
            w = Math.min(w, h * ratio);
            h = w / ratio;
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
    }

    private float ratio() {
        return cropMode == CropMode.CIRCLE ? 1f : 16f / 9f;
    }

    /** Fits the image in the view, leaving room for the corner handles. */
    private void updateMatrix() {
        // 16 dp on every side keeps the handles drawn at the image's corners inside the view.
        float margin = 16 * density;
        if (bitmap == null || getWidth() <= 2 * margin || getHeight() <= 2 * margin) return;
        // For example, a 1080×1920 view at density 3 (margin 48) and a 2000×1000 image give
        // min(984/2000, 1824/1000) = 0.492.
        scale = Math.min((getWidth() - 2 * margin) / bitmap.getWidth(), (getHeight() - 2 * margin) / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled image; in that example it is offset by 48 and 714 px.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        // Touches map through inverse, so it is refreshed together with matrix.
        matrix.invert(inverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.save();
        // Image and drawing are drawn in bitmap coordinates through matrix, so the strokes line up
        // with the image at any scale.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(drawing, 0, 0, bitmapPaint);
        canvas.restore();
        viewImage.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(viewImage);
        matrix.mapRect(viewFrame, frame);
        clip.reset();
        if (cropMode == CropMode.CIRCLE) clip.addOval(viewFrame, Path.Direction.CW);
        else clip.addRect(viewFrame, Path.Direction.CW);
        canvas.save();
        // The DIFFERENCE clip shades only outside the frame, and only over the image area.
        canvas.clipPath(clip, Region.Op.DIFFERENCE);
        canvas.drawRect(viewImage, shadePaint);
        canvas.restore();
        canvas.drawPath(clip, framePaint);
        if (!brushMode) {
            // Handles in hit()'s order: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
            // They are hidden in brush mode, where touches draw instead of dragging.
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(i == 0 || i == 3 ? viewFrame.left : viewFrame.right,
                        i < 2 ? viewFrame.top : viewFrame.bottom, 6 * density, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a load lets touches go to the parent.
        if (bitmap == null) return false;
        float[] point = {event.getX(), event.getY()};
        // The touch point is mapped from view to bitmap pixels, the coordinates frame and drawing
        // use.
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (brushMode) {
                    // 6 dp on screen; for example, 18 px at density 3 and scale 0.5 gives a 36-px
                    // stroke in the bitmap.
                    brushPaint.setStrokeWidth(6 * density / scale);
                    // With the round cap, a point leaves a dot even if the finger never moves.
                    drawingCanvas.drawPoint(x, y, brushPaint);
                } else {
                    dragged = hit(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (brushMode) {
                    // Each move adds a segment from the previous point, which ACTION_DOWN set.
                    drawingCanvas.drawLine(lastX, lastY, x, y, brushPaint);
                } else if (dragged == 4) {
                    // Moves the frame by the drag delta, clamped so it stays inside the image. For
                    // example, with frame.left at 10, a drag of -30 moves it by only -10.
                    frame.offset(Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right)),
                            Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom)));
                } else if (dragged >= 0) {
                    resize(dragged, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends; later moves change nothing until the next ACTION_DOWN.
                dragged = -1;
                break;
        }
        // Stored on every event, including ACTION_DOWN, so the first move's delta starts at the
        // touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 0..3: the corner near the point (top-left, top-right, bottom-right, bottom-left); 4: inside; -1: none. */
    private int hit(float x, float y) {
        // A 24 dp reach on screen, converted to bitmap pixels. Corners are tried before the
        // inside, so a touch near a corner resizes rather than moves.
        float reach = 24 * density / scale;
        for (int i = 0; i < 4; i++) {
            float cx = i == 0 || i == 3 ? frame.left : frame.right;
            float cy = i < 2 ? frame.top : frame.bottom;
            if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) return i;
        }
        return frame.contains(x, y) ? 4 : -1;
    }

    /** Moves one corner to the point, the opposite corner staying put, within the image and the mode's ratio. */
    private void resize(int corner, float x, float y) {
        // (ax, ay) is the opposite corner, the anchor that stays fixed.
        float ax = corner == 0 || corner == 3 ? frame.right : frame.left;
        float ay = corner < 2 ? frame.bottom : frame.top;
        // sx and sy are +1 when the dragged corner lies to the right of or below the anchor and -1
        // otherwise, so (x - ax) * sx is the width the drag asks for.
        int sx = corner == 1 || corner == 2 ? 1 : -1;
        int sy = corner < 2 ? -1 : 1;
        // The smallest side is 48 dp on screen, but never more than the image's shorter side.
        float min = Math.min(48 * density / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        // The width is held between min and the room from the anchor to the image edge on the
        // dragged side.
        float w = Math.min(Math.max((x - ax) * sx, min), sx > 0 ? bitmap.getWidth() - ax : ax);
        float h = Math.min(Math.max((y - ay) * sy, min), sy > 0 ? bitmap.getHeight() - ay : ay);
        if (cropMode != CropMode.FREE) {
            // The longer side shrinks to fit the ratio, so the clamps above still hold. For
            // example, at 16:9 with w 400 and h 300, h becomes 225.
            if (w / h > ratio()) w = h * ratio();
            else h = w / ratio();
        }
        // min and max put the edges in order, since the dragged corner may lie to the left of or
        // above the anchor.
        frame.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }
}
