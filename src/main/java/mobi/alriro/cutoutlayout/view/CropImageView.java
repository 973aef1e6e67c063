/*
 * Fits an image into the view under a square window that the user moves by dragging and resizes by
 * pinching, and dims everything outside the window. imageRect and cropRect are both in view
 * pixels. resetCropRect sets them after an image loads or the view resizes, and the touch code
 * changes only cropRect, keeping it inside imageRect. Decoding and cropping each run on a new
 * thread, and their results come back through the handler to the registered listeners. The crop
 * maps the window back to bitmap pixels, so an image must be loaded first.
 */
package mobi.alriro.cutoutlayout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

import graphics.path.xml.parser.ShapePath;

/**
 * Shows an image with a square crop window that the user drags and pinches. The window is drawn
 * as a rectangle, an oval or the chosen shape; the crop itself is always the window's square.
 */
public class CropImageView extends View {

    /**
     * SHAPE draws its outline only while a shape path is set.
     */
    public enum CropShape {RECTANGLE, OVAL, SHAPE}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Carries either a bitmap or an error, as built by getCroppedImageAsync. The uri is null in
     * every result built here.
     */
    public static class CropResult {
        private Bitmap bitmap;
        private Uri uri;
        private Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * Limit on the longer side of a decoded image, reached by halving the sample size.
     */
    private static final int MAX_IMAGE_SIZE = 1280;
    private Bitmap bitmap;
    /**
     * imageRect is where the bitmap is drawn and cropRect is the square window inside it, both in
     * view pixels.
     */
    private RectF imageRect = new RectF();
    private RectF cropRect = new RectF();
    private CropShape cropShape = CropShape.RECTANGLE;
    private ShapePath shapePath;
    private Paint dimPaint = new Paint();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bound to the looper of the thread that builds the view. Worker threads post through it, so
     * field writes and listener calls run on that thread.
     */
    private Handler handler = new Handler();
    private ScaleGestureDetector scaleDetector;
    /**
     * Pointer position from the previous touch event, used as the base for each drag delta.
     */
    private float lastX, lastY;
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the window side by the pinch factor, clamps it between 48 dp and the
                // image's shorter displayed side, and keeps its centre. With density 2 and a
                // 600x400 image rect, the side stays within 96 to 400 px.
                float size = cropRect.width() * detector.getScaleFactor();
                size = Math.max(getResources().getDisplayMetrics().density * 48, Math.min(size, Math.min(imageRect.width(), imageRect.height())));
                cropRect.set(cropRect.centerX() - size / 2, cropRect.centerY() - size / 2, cropRect.centerX() + size / 2, cropRect.centerY() + size / 2);
                // A resized window can stick out past the image. A zero move runs the clamp in
                // moveCropRect, which pushes the window back inside.
                moveCropRect(0, 0);
                return true;
            }
        });
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public ShapePath getShapePath() {
        return shapePath;
    }

    public void setShapePath(ShapePath shapePath) {
        this.shapePath = shapePath;
        // Setting a path also switches the window outline to SHAPE.
        setCropShape(CropShape.SHAPE);
    }

    /**
     * Decodes the image off the main thread, at most MAX_IMAGE_SIZE on its longer side.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the full image is not held in
                // memory just to size it.
                options.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits: 4000x3000 goes 4000, 2000,
                // then 1000, which gives inSampleSize 4. If the bounds pass failed, the sizes are
                // -1 and the loop stops at 1.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // The stream is opened again because the first pass has consumed it.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                // decodeStream returns null instead of throwing for data it cannot read, so that
                // case is turned into an error here.
                if (decoded == null) error = new IllegalArgumentException("Can not decode " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception resultError = error;
            handler.post(() -> {
                // On failure the previous bitmap and window stay as they were. The listener is
                // told either way, with a null error on success.
                if (result != null) {
                    bitmap = result;
                    resetCropRect();
                }
                if (setImageUriCompleteListener != null) {
                    setImageUriCompleteListener.onSetImageUriComplete(this, uri, resultError);
                }
            });
        }).start();
    }

    /**
     * Cuts the window's part of the image, scaled to reqWidth x reqHeight, off the main thread.
     */
    public void getCroppedImageAsync(final int reqWidth, final int reqHeight) {
        // With no image loaded, the call returns and the listener is never called.
        if (bitmap == null) return;
        final Bitmap source = bitmap;
        // Maps view pixels to bitmap pixels. A 1000 px wide bitmap shown 500 px wide gives scale
        // 2, so a window starting 50 px right of the image's left edge starts at x 100.
        final float scale = source.getWidth() / imageRect.width();
        // These values are read before the thread starts, so moving the window afterwards does not
        // change this crop.
        final int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        final int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Clamping to the bitmap edge, plus the Math.max(1, ...) below, keeps rounding from
        // requesting more than remains or a zero size. Any other failure becomes an error result.
        final int w = Math.min(source.getWidth() - x, Math.round(cropRect.width() * scale));
        final int h = Math.min(source.getHeight() - y, Math.round(cropRect.height() * scale));
        new Thread(() -> {
            CropResult result;
            try {
                Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.max(1, w), Math.max(1, h));
                // The square is scaled to exactly reqWidth x reqHeight, so unequal values stretch
                // it.
                result = new CropResult(Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true), null, null);
            } catch (Exception e) {
                result = new CropResult(null, null, e);
            }
            final CropResult cropResult = result;
            handler.post(() -> {
                if (cropImageCompleteListener != null) {
                    cropImageCompleteListener.onCropImageComplete(this, cropResult);
                }
            });
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image and recentres the window, which drops the user's position
        // and size.
        resetCropRect();
    }

    /**
     * Fits the image in the view and puts a square window of 80% of its shorter side in the
     * middle.
     */
    private void resetCropRect() {
        // Nothing is laid out until both an image and a measured size exist, and whichever arrives
        // second triggers the layout.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The fit scale is the smaller ratio. A 2000x1000 image in a 1000x800 view gets min(0.5,
        // 0.8) = 0.5, so it shows as 1000x500 from y 150 to 650, with a 400 px window.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float size = Math.min(w, h) * 0.8f;
        cropRect.set(imageRect.centerX() - size / 2, imageRect.centerY() - size / 2, imageRect.centerX() + size / 2, imageRect.centerY() + size / 2);
        invalidate();
    }

    private void moveCropRect(float dx, float dy) {
        // Clamps the delta so no window edge passes the matching image edge. If 10 px remain
        // between the window's right edge and the image's right edge, a 30 px move right becomes
        // 10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and single-finger drags are ignored while a pinch
        // is in progress.
        scaleDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            moveCropRect(event.getX() - lastX, event.getY() - lastY);
        }
        // Recorded on every event, including the down event, so the first move measures from the
        // touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four rectangles dim the view around the window: full-width bands above and below it, and
        // strips to its left and right at its height.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        // The square border is drawn for every shape, and an oval or shape outline is added inside
        // it.
        canvas.drawRect(cropRect, borderPaint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(cropRect, borderPaint);
        } else if (cropShape == CropShape.SHAPE && shapePath != null) {
            canvas.drawPath(shapePath.getPath(cropRect), borderPaint);
        }
    }
}
