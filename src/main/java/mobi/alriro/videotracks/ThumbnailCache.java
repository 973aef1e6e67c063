/*
 * Keeps one shared list of video thumbnail entries, each keyed by file path and a five-second
 * position bucket, and fills their bitmaps on a two-thread pool. Callers register entries with
 * addEntry, queue bitmap loads with submitLoad, look entries up by time with findEntry, and prune
 * with removeEntriesNotIn, which hands freed bitmaps back to VideoFrameCache. release shuts the
 * pool down and clears the singleton, so the next getInstance starts over.
 */
package mobi.alriro.videotracks;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailCache {

	public static class ThumbnailEntry {
		public String path;
		public int position;
		public Bitmap bitmap;

		public ThumbnailEntry(String path, int position) {
			super();
			this.path = path;
			this.position = position;
		}

		public void setBitmap(Bitmap bmp) {
			this.bitmap = bmp;
		}

		/**
		 * Equality ignores the bitmap, so removeEntriesNotIn keeps any entry whose path and
		 * position appear in the given list.
		 */
		public boolean equals(Object obj) {
			return obj instanceof ThumbnailEntry
					&& path.equals(((ThumbnailEntry) obj).path)
					&& position == ((ThumbnailEntry) obj).position;
		}

		public String toString() {
			return " videoPath:" + path + " position:" + position;
		}

		public void recycle() {
			if (bitmap != null) {
				VideoFrameCache.getInstance().markFree(bitmap);
			}
			bitmap = null;
		}

		/**
		 * Buckets a time in milliseconds: it takes whole seconds first, then divides by 5 and
		 * rounds. So 12,700 ms gives 12, then 2.4, then 2, and 13,000 ms gives 2.6, then 3.
		 */
		public boolean matches(String path,long time) {
			return this.path.equals(path) && this.position == Math.round(time / 1000L / 5.0f);
		}
	}

	private ThumbnailCache() {
	}

	/**
	 * After release this pool is shut down; the catch in submitLoad then absorbs the rejected task
	 * and that load is dropped.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private List<ThumbnailEntry> entries = Collections.synchronizedList(new ArrayList<ThumbnailEntry>());

	public interface FinishListener {
		public void onFinish();
	}

	public synchronized void release() {
		executor.shutdown();
		entries.clear();
		instance = null;
	}

	FinishListener finishListener;

	private static ThumbnailCache instance;

	public static ThumbnailCache getInstance() {
		if (instance == null) {
			instance = new ThumbnailCache();
		}
		return instance;

	}

	/**
	 * Returns false and keeps the existing entry, with its bitmap, when the same path and position
	 * are already present.
	 */
	public synchronized boolean addEntry(ThumbnailEntry entry) {
		boolean has = false;
		for (ThumbnailEntry e : entries) {
			if (e.position == entry.position && e.path.equals(entry.path)) {
				has = true;
				break;
			}
		}
		if (!has) {
			entries.add(entry);
			return true;
		}
		return false;
	}

	/**
	 * The size is read once, so each index is rechecked under the list's own lock; the first match
	 * wins.
	 */
	public synchronized ThumbnailEntry findEntry(String path, long time) {
		for (int i = 0, size = entries.size(); i < size; i++) {
			ThumbnailEntry e = null;
			synchronized (entries) {
				if (i < entries.size())
					e = entries.get(i);
			}
			if (e != null) {
				if (e.matches(path, time)) {
					return e;
				}
			}
		}
		return null;
	}

	public synchronized List<ThumbnailEntry> getEntries(String videoPath) {
		List<ThumbnailEntry> list = new ArrayList<ThumbnailCache.ThumbnailEntry>();
		for (ThumbnailEntry entry : entries) {
			if (entry.path.equals(videoPath)) {
				list.add(entry);
			}
		}

		Collections.sort(list, new Comparator<ThumbnailEntry>() {
			@Override
			public int compare(ThumbnailEntry arg0, ThumbnailEntry arg1) {
				if (arg0.position < arg1.position) {
					return -1;
				}
				if (arg0.position > arg1.position) {
					return 1;
				}
				return 0;
			}
		});

		return list;
	}

	public synchronized void submitLoad(ThumbnailEntry entry, VideoFrameCache.CachedFrame cached) {
		try {
			if (executor != null) {
				executor.execute(new LoadCallbackTask(this, entry, cached));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the entries first and removes them afterwards, since removing while iterating the
	 * list would throw ConcurrentModificationException.
	 */
	public synchronized void removeEntriesNotIn(List<ThumbnailEntry> items) {
		List<ThumbnailEntry> removing = new ArrayList<ThumbnailEntry>();
		for (ThumbnailEntry entry : entries) {
			if (!items.contains(entry)) {
				removing.add(entry);
			}
		}
		for (ThumbnailEntry e : removing) {
			entries.remove(e);
			e.recycle();

		}
	}

	public void setFinishListener(FinishListener listener) {
		this.finishListener = listener;
	}
}
