/*
 * Singleton thumbnail cache keyed by URI string, with one map for the default edge size and
 * another for thumbnails loaded at a caller-given size. A miss loads the thumbnail through
 * BitmapCropLoader on a new thread and stores it. Both hits and loads reach the listener through a
 * Handler, so the callback runs later on the handler's thread. On narrow screens caching is off
 * and every request loads again. Each map is capped only at lookup time: exceeding poolSize wipes
 * and recycles both maps.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import bitmap.crop.lib.util.OnBitmapCropListener;

import java.util.LinkedHashMap;

import photo.crop.bitmap.loader.BitmapCropLoader;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.application.RightVideoApplication;

public class IconBitmapPool {
    // 是否启用缓存
    private boolean isCache = true;
    /**
     * Maximum entries per map before the next lookup clears everything.
     */
    private int poolSize = 128;
    /**
     * Edge size passed to loadThumbnail by the three-argument getBitmap.
     */
    private int bitmapSize;
    // 管理缓存的图片
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>();

    private final LinkedHashMap<String, Bitmap> maxSizeMap=new LinkedHashMap<>();

    /**
     * Created during construction, so it binds to the Looper of the thread that first calls
     * getSingleton. That thread must have a Looper, and all callbacks run on it.
     */
    private Handler handler = new Handler();

    private IconBitmapPool() {
        bitmapSize=galleryMaxSize();
        int screenWidth = DensityUtil.getScreenWidth(RightVideoApplication.context);
        // For example, a width of 1080 gives a pool of 256, 720 gives 128, and 540 turns caching
        // off.
        if (screenWidth >= 1080) {
            poolSize = 256;
        } else if (screenWidth <= 540) {
            isCache = false;
        }
    }

    /**
     * Returns a quarter of the screen width, capped at 1080: 1440 gives 270, and 720 gives 180.
     */
    private int galleryMaxSize(){
        int screenWidth = DensityUtil.getScreenWidth(RightVideoApplication.context);
        if (screenWidth > 1080) {
            screenWidth = 1080;
        }
        return screenWidth/4;
    }

    public static IconBitmapPool getSingleton() {
        if (pool == null) {
            pool = new IconBitmapPool();
        }
        return pool;
    }

    private static IconBitmapPool pool;

    /**
     * 清除全部缓存图片
     */
    public void clear() {
        // Recycles every bitmap held in either map, including ones already handed to listeners
        // from the cache, so callers must not keep drawing them after a clear.
        synchronized (map) {
            for (Bitmap b : map.values()) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            map.clear();
        }
        synchronized (maxSizeMap){
            for (Bitmap b:maxSizeMap.values()){
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            maxSizeMap.clear();
        }
    }

    /**
     * 清空封面的map
     */
    public void clearMap(){
        // Only the default-size cache is cleared; maxSizeMap is left as it is.
        synchronized (map) {
            for (Bitmap b : map.values()) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            map.clear();

        }
    }

    /**
     * 获取一个资源的略缩图
     */
    synchronized
    public boolean getBitmap(final Context context, final Uri uri, final OnBitmapCropListener listener) {
        if (isCache) {
            final Bitmap b;
            synchronized (map) {
                // The check uses >, so with a pool of 128 a map reaches 129 entries before a
                // lookup clears both maps. In that case it returns true without calling the
                // listener; false means a callback has been scheduled.
                if (map.size() > poolSize) {
                    // clear() takes the map lock already held here, which works because Java
                    // monitors are reentrant.
                    clear();
                    return true;
                }
                b = map.get(uri.toString());
            }
            // A null or recycled cached entry counts as a miss and is loaded again.
            if (b != null && !b.isRecycled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(b);
                    }
                });
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        // The map lock is held only for the put, so two requests for the same URI
                        // can both load, and the later put wins.
                        final Bitmap bitmap = BitmapCropLoader.loadThumbnail(context, uri, bitmapSize);
                        synchronized (map) {
                            map.put(uri.toString(), bitmap);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBitmapCropFinish(bitmap);
                            }
                        });

                    }
                }.start();
            }
        } else {
            // With caching off, every request starts its own load and nothing is stored.
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapCropLoader.loadThumbnail(context, uri, bitmapSize);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmapCropFinish(bitmap);
                        }
                    });
                }
            }.start();

        }
        return false;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * Caches in maxSizeMap keyed by URI only, so the first maxSize loaded for a URI is what later
     * calls receive, whatever size they ask for.
     */
    synchronized
    public boolean getBitmap(final Context context, final Uri uri, final OnBitmapCropListener listener,final  int maxSize){
        if(isCache) {
            final Bitmap b;
            synchronized (maxSizeMap) {
                // Same size rule, applied to maxSizeMap, but clear() still empties both maps.
                if (maxSizeMap.size() > poolSize) {
                    clear();
                    return true;
                }
                b = maxSizeMap.get(uri.toString());
            }
            if (b != null && !b.isRecycled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(b);
                    }
                });
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = BitmapCropLoader.loadThumbnail(context, uri, maxSize);
                        synchronized (maxSizeMap) {
                            maxSizeMap.put(uri.toString(), bitmap);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBitmapCropFinish(bitmap);
                            }
                        });

                    }
                }.start();
            }
        } else {
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapCropLoader.loadThumbnail(context, uri, maxSize);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmapCropFinish(bitmap);
                        }
                    });
                }
            }.start();

        }
        return false;
    }
}
