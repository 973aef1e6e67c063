package mobi.alriro.ffplayerlib.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded slideshow pictures by name, so a picture shown again is not read from its file again.
 */
public class PicCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<>(8);

    public static Bitmap get(String name) {
        return cache.get(name);
    }

    public static void put(String name, Bitmap bitmap) {
        cache.put(name, bitmap);
    }

    public static void clear() {
        cache.evictAll();
    }
}
