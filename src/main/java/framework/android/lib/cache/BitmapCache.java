package framework.android.lib.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory under a key, e.g. the thumbnail strip of a clip. A bitmap removed from
 * the cache is recycled.
 */
public class BitmapCache {
    private static final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static synchronized void put(String key, Bitmap bitmap) {
        Bitmap old = bitmaps.put(key, bitmap);
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    public static synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public static synchronized void remove(String key) {
        Bitmap bitmap = bitmaps.remove(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
