/*
 * A shared loader from getInstance checks its LRU cache under key plus path and, on a miss, queues
 * createThumbnail on the pool. It then caches any non-null result and posts it to the main looper.
 * createThumbnail first tries the file as a picture with a bounds-only decode and falls back to
 * VideoGrabber's frame 0 when that finds no size. Either way the result is shrunk so its longer
 * side is at most 256. release tears down the pool and cache and clears the singleton.
 */
package mobi.alriro.ffplayerlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.VideoGrabber;

/**
 * Loads list thumbnails of videos (their first frame) and pictures on two worker threads and keeps
 * them in memory. A cached thumbnail is given at once with the flag true; a loaded one is given
 * later on the main thread with the flag false, when the asking view may show another item.
 */
public class VideoThumbnailLoader {
    /**
     * Upper bound in pixels for the longer side of a thumbnail, and the divisor used for the
     * decode sample size.
     */
    private static final int THUMB_SIZE = 256;
    private static VideoThumbnailLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Two threads, so at most two thumbnails are built at once and further requests wait in the
     * queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * With the default sizeOf, each entry counts as 1, so this holds up to 64 bitmaps whatever
     * their byte size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    public interface OnBitmapCropListener {
        void onBitmapCropFinish(Bitmap bitmap, boolean cached);
    }

    public static synchronized VideoThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new VideoThumbnailLoader();
        }
        return instance;
    }

    public void loadVideoIcon(Context context, String path, OnBitmapCropListener listener) {
        loadBitmap("", path, listener);
    }

    /**
     * key names the list asking, so each list keeps its own entries.
     */
    public void loadBitmap(final String key, final String path, final OnBitmapCropListener listener) {
        final String cacheKey = key + path;
        Bitmap cached = cache.get(cacheKey);
        // A bitmap recycled elsewhere is treated as a miss, and the reload then overwrites its
        // entry.
        if (cached != null && !cached.isRecycled()) {
            // A hit calls the listener on the caller's thread before loadBitmap returns.
            listener.onBitmapCropFinish(cached, true);
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = createThumbnail(path);
            // A null result is not cached, so a path that fails is retried on every call.
            if (bitmap != null) {
                cache.put(cacheKey, bitmap);
            }
            // The listener gets the result on the main thread with cached false, even when it is
            // null.
            handler.post(() -> listener.onBitmapCropFinish(bitmap, false));
        });
    }

    private static Bitmap createThumbnail(String path) {
        if (path == null) {
            return null;
        }
        // Strips the 7-character scheme so FileInputStream gets a plain path.
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only reads the size; for a file BitmapFactory can't read, the sizes are not positive and
        // the video branch runs.
        options.inJustDecodeBounds = true;
        decode(path, options);
        Bitmap bitmap;
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            // Sample by the shorter side: 1920x1080 gives 1080/256 = 4, decoding about 480x270;
            // anything under 512 on the short side gives 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
            bitmap = decode(path, options);
        } else {
            VideoGrabber grabber = new VideoGrabber(path);
            grabber.open();
            int w = grabber.getWidth(), h = grabber.getHeight();
            // A video without a usable size yields null, after releasing the grabber.
            if (w <= 0 || h <= 0) {
                grabber.release();
                return null;
            }
            grabber.seekToFrame(0);
            // Two bytes per pixel to match RGB_565, so 640x360 needs 460800 bytes for
            // copyPixelsFromBuffer.
            byte[] pixels = new byte[w * h * 2];
            grabber.grabFrame(pixels);
            grabber.release();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        }
        if (bitmap == null) {
            return null;
        }
        // Fit the longer side to 256 and never enlarge: 480x270 gives 0.533 and becomes 256x144.
        // The max(1, …) keeps a very thin image at least 1 pixel wide.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // The unscaled bitmap is not returned or cached, so its memory is freed here.
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable file yields null, which sends createThumbnail to the video
            // branch or out.
            return null;
        }
    }

    /**
     * Drops the cached thumbnails and the pending loads; the next getInstance starts afresh.
     */
    public synchronized void release() {
        // Running loads are interrupted and queued ones dropped, so their listeners never fire. A
        // later cache miss on this released object makes execute throw RejectedExecutionException.
        executor.shutdownNow();
        cache.evictAll();
        instance = null;
    }
}
