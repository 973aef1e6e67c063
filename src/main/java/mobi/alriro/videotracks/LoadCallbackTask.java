/*
 * Runs on ThumbnailCache's worker pool: it fills the entry with the bitmap that its cached frame
 * loads, then calls the cache's finish listener, if one is set, on that worker thread.
 */
package mobi.alriro.videotracks;

class LoadCallbackTask implements Runnable {
	final ThumbnailCache owner;
	final VideoFrameCache.CachedFrame source;
	final ThumbnailCache.ThumbnailEntry entry;

	LoadCallbackTask(ThumbnailCache owner, ThumbnailCache.ThumbnailEntry entry, VideoFrameCache.CachedFrame decoder) {
		this.owner = owner;
		this.entry = entry;
		this.source = decoder;

	}

	@Override
	public void run() {
		this.entry.setBitmap(this.source.loadBitmap());
		if (owner.finishListener != null) {
			owner.finishListener.onFinish();
		}
	}
}
