/*
 * Decodes a picture from a content Uri, or, when that yields nothing, the frame at time 0 of a
 * video. It then scales the result so its longer side is at most maxSize and rotates it by the
 * EXIF orientation. Picture decoding reads the Uri twice, first for bounds to pick a power-of-two
 * sample size and then for pixels, and the rotation lookup reads it a third time.
 * loadCroppedBitmap runs this on a new thread for each call and posts the result to the main
 * looper.
 */
package photo.crop.bitmap.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import bitmap.crop.lib.util.OnBitmapCropListener;

/**
 * Loads a picture or the first frame of a video from a content Uri, scaled so that its longer
 * side is at most the given size and turned upright.
 */
public class BitmapCropLoader {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loads on a worker thread and hands the bitmap to the listener on the main thread.
     */
    public static void loadCroppedBitmap(final Context context, final Uri uri, final int maxSize, final OnBitmapCropListener listener) {
        new Thread() {
            @Override
            public void run() {
                // May be null; the listener is still called with it.
                final Bitmap bitmap = loadThumbnail(context, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bitmap);
                    }
                });
            }
        }.start();
    }

    public static Bitmap loadThumbnail(Context context, Uri uri, int maxSize) {
        Bitmap bitmap = decodeImage(context, uri, maxSize);
        if (bitmap == null) {
            bitmap = decodeVideoFrame(context, uri);
        }
        if (bitmap == null) {
            return null;
        }
        // Never scales up: a 1000 px longer side with maxSize 800 gives 0.8, and a 600 px one
        // gives 1.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(readRotation(context, uri));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its source when nothing changes, so the source is recycled only
        // when a new bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap decodeImage(Context context, Uri uri, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        // Without positive bounds there is no decodable image, and null sends loadThumbnail to the
        // video path.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved size still reaches maxSize: a 4000 px longer side
        // with maxSize 1000 gives sample 4, decoding at 1000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static Bitmap decodeVideoFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Release errors are printed and not thrown, so they do not replace the frame or null
            // already chosen.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int readRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            // Any read failure means no rotation.
            return 0;
        }
    }
}
