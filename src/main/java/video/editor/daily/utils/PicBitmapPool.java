/*
 * Process-wide holder for at most poolSize (one) bitmaps. setBitmap drops the oldest bitmap when
 * the pool is full. getBitmap returns the oldest without removing it, and clear recycles and
 * discards them all.
 */
package video.editor.daily.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PicBitmapPool {

	private static PicBitmapPool pool;
	private int poolSize = 1;
	private final List<Bitmap> list = new ArrayList<Bitmap>();

	private PicBitmapPool() {

	}

	public static PicBitmapPool getSingleton() {
		if (pool == null) {
			pool = new PicBitmapPool();
		}
		return pool;
	}

	public void clear() {
		synchronized (list) {
			for (Bitmap bmp : list) {
				if (null != bmp && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			list.clear();
		}
	}

	public synchronized Bitmap getBitmap() {
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		if (list.size() == poolSize){
			// The bitmap dropped here is not recycled, unlike in clear.
			list.remove(0);
		}
		synchronized (list) {
			list.add(bitmap);
		}
	}
}
