/*
 * Builds and caches a horizontal strip of thumbnails for a list of video parts, and reports the
 * strip's layout sizes. The constructor converts the dp defaults to pixels, makes each thumbnail
 * 80% of its display cell, and then calls update(). update() picks the thumbnail count from the
 * total length and queues drawPart() on the executor. drawPart() fills one RGB_565 bitmap from the
 * first part's source: a repeated still image, or evenly spaced grabbed frames. It stores the
 * bitmap in BitmapCache under iconFileName and notifies the listener. getThumbBitmap() and
 * release() read and remove that same cache entry.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import framework.android.lib.cache.BitmapCache;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;

import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class SinglePartShowHandler {
	private Context context;
	private List<VideoPart> videoPartList;
	/**
	 * transWidth, thumbWidth and thumbHeight start as dp values; the constructor overwrites all
	 * three with pixel sizes.
	 */
	private int transWidth = 30;
	private int thumbWidth = 40;
	private int thumbHeight = 50;
	/**
	 * Set only by update(), which the constructor runs, so the width getters read the count chosen
	 * for the current list length.
	 */
	private int thumbCount;
	private int showWidth;
	private int showHeight;
	private ExecutorService executorService;
	private String iconFileName;
	private boolean isUseTrans = true;
	private LoadListener loadListener;

	public interface LoadListener {
		public void loadedFinish();
	}

	public SinglePartShowHandler(Context context,final List<VideoPart> videoPartList,
			ExecutorService executorService,LoadListener listener) {
		this.context = context;
		this.videoPartList = videoPartList;
		this.executorService = executorService;
		// The key comes from toString(), which prints the list once it is assigned, so two
		// handlers whose lists print alike use one cache entry.
		iconFileName = "icons" + this.toString() + "jpg";
		// Show sizes must be computed from the dp defaults before thumbWidth and thumbHeight are
		// overwritten; if dip2px gives 80 for 40 dp, the thumbnail width becomes round(80 * 0.8) =
		// 64.
		showWidth = DensityUtil.dip2px(context, thumbWidth);
		showHeight = DensityUtil.dip2px(context, thumbHeight);
		transWidth = DensityUtil.dip2px(context, transWidth);
		thumbWidth = Math.round(showWidth * 0.8F);
		thumbHeight = Math.round(showHeight * 0.8F);
		loadListener = listener;
		// Runs last because it needs the list, the executor and the final thumbnail sizes.
		update();
	}

	@Override
	public String toString() {
		if (videoPartList != null) {
			return videoPartList.toString();
		}
		return "part_show_handler_def";
	}

	public void release() {
		BitmapCache.remove(iconFileName);
	}

	public double getLengthInTime() {
		double time = 0;
		for (int i = 0; i < videoPartList.size(); i++) {
			time += videoPartList.get(i).getLengthInTime();
		}
		return time;
	}

	public int getFrameLength(){
		int frame = 0;
		for (int i = 0; i < videoPartList.size(); i++) {
			frame += videoPartList.get(i).getFrameLength();
		}
		return frame;
	}

	/**
	 * Adds a fixed 6 dp margin, plus the transition width when transitions are on; for example, 3
	 * cells of 80 px give 240 plus the margin and transWidth.
	 */
	public int getWidth() {
		if(isUseTrans){
			return showWidth * thumbCount+DensityUtil.dip2px(context, 6) + transWidth;
		}
		return showWidth * thumbCount + DensityUtil.dip2px(context, 6);
	}

	public int getTransWidth(){
		if(isUseTrans){
			return transWidth;
		}
		return 0;
	}

	public int getHeight() {
		return showHeight;
	}

	public List<VideoPart> getVideoPart() {
		return videoPartList;
	}

	public int getContentWidth() {
		return showWidth * thumbCount;
	}

	/**
	 * Requires a non-empty list, since get(0) throws on an empty one.
	 */
	public PlaybackController getVideoSource() {
		return videoPartList.get(0).getVideoSource();
	}

	public Bitmap getThumbBitmap() {
		return BitmapCache.get(iconFileName);
	}

	public void setUseTrans(boolean useTrans) {
		isUseTrans = useTrans;
	}

	public boolean isUseTrans() {
		return isUseTrans;
	}

	public void update() {
		double length2 = 0;
		for (int i = 0; i < videoPartList.size(); i++) {
			length2 += videoPartList.get(i).getLengthInTime();
		}
		// Thresholds are compared against the summed length divided by 1000; a sum of 45000 gives
		// 45, which falls in the "<= 60" band and yields 4 thumbnails.
		length2 /= 1000;
		// An image first part always gets 2 cells whatever the length; for video, exactly 240
		// gives 8 because that bound is exclusive.
		if(videoPartList.get(0) instanceof ImageVideoPart){
			thumbCount=2;
		}else {
			if (length2 <= 30) {
				thumbCount = 3;
			} else if (length2 <= 60) {
				thumbCount = 4;
			} else if (length2 <= 120) {
				thumbCount = 5;
			} else if (length2 < 240) {
				thumbCount = 6;
			} else {
				thumbCount = 8;
			}
		}
		// Without a live executor nothing is drawn, so the cache stays empty and the listener is
		// never called.
		if (executorService != null && !executorService.isShutdown()) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					drawPart();
				}
			});
		}
	}

	// Renders thumbCount thumbnails side by side into one strip and stores it under iconFileName.
	private void drawPart() {
		// Sized from the 80% thumbnail dimensions, not the show dimensions, one cell per
		// thumbnail.
		Bitmap bitmap = Bitmap.createBitmap(thumbWidth * thumbCount,
				thumbHeight,Bitmap.Config.RGB_565);
		Bitmap oneBitmap;
		int bitmapWidth ;
		int bitmapHeight;
		if(videoPartList.get(0).getVideoSource() instanceof ImageSource){
			ImageSource imageSource = (ImageSource) videoPartList.get(0).getVideoSource();
			int imageWidth = imageSource.getWidth();
			int imageHeight = imageSource.getHeight();
			// Zero or negative image sizes leave the method without caching or notifying.
			if (imageWidth > 0 && imageHeight > 0) {
				oneBitmap=imageSource.getThumbnail(thumbWidth,thumbHeight);
				if(oneBitmap==null){
					return;
				}
				bitmapWidth=oneBitmap.getWidth();
				bitmapHeight=oneBitmap.getHeight();
				Canvas canvas = new Canvas(bitmap);
				float scale;
				// Picks the scale that covers the whole cell; with a 64x80 cell and a 100x50
				// image, 0.8 > 2.0 is false, so scale = 80 / 50 = 1.6, giving 160x80.
				if ((float)thumbWidth/thumbHeight > (float) bitmapWidth/bitmapHeight) {
					scale = (float) thumbWidth / bitmapWidth;
				} else {
					scale = (float) thumbHeight / bitmapHeight;
				}
				for (int i = 0; i < thumbCount; i++) {
					Matrix m = new Matrix();
					m.setScale(scale, scale);
					// Centers the scaled image in cell i; in the example above the x offset is (64
					// - 160) / 2 + 64 * i = -48 + 64 * i.
					m.postTranslate(
							(thumbWidth - bitmapWidth * scale)/2
									+ (float) thumbWidth * i,
							(thumbHeight - bitmapHeight * scale)/2);
					// Clipping each draw to its own cell keeps the cropped overflow out of the
					// neighbouring cells; restoring the canvas drops the clip before the next
					// cell.
					int layoutCount = canvas.save();
					canvas.clipRect(thumbWidth * i, 0,
							thumbWidth * (i + 1),
							thumbHeight);
					canvas.drawBitmap(oneBitmap, m, null);
					canvas.restoreToCount(layoutCount);
				}
				// Only the single source thumbnail is recycled; the strip goes into the cache.
				if (!oneBitmap.isRecycled()) {
					oneBitmap.recycle();
				}
				BitmapCache.put(iconFileName, bitmap);
				if (loadListener != null) {
					loadListener.loadedFinish();
				}
			}
		}else {
			VideoGrabber videoGrabber = videoPartList.get(0).getVideoSource().getDisplayVideoGrabber();
			if (videoGrabber == null) {
				return;
			}
			int videoWidth = videoGrabber.getWidth();
			int videoHeight = videoGrabber.getHeight();

			if (videoWidth > 0 && videoHeight > 0) {
				// The buffer holds 2 bytes per pixel to match the RGB_565 frame it is copied into.
				byte[] pixels = new byte[videoWidth * videoHeight * 2];
				Bitmap frame = Bitmap.createBitmap(videoWidth, videoHeight,
						Bitmap.Config.RGB_565);
				int frameNum=getFrameLength();
				// Integer spacing over the frame count of every part; with 300 frames and 4 cells
				// it is 75, so seeks go to start + 0, 75, 150 and 225.
				int perFrame = frameNum/thumbCount;
				Canvas canvas = new Canvas(bitmap);
				float dstAspect = (float) thumbWidth / thumbHeight;
				int rotation = videoGrabber.getRotation();
				// Only the sizes used for the aspect ratio are swapped; the frame bitmap keeps the
				// grabber's orientation.
				if (rotation == 90 || rotation == 270) {
					videoWidth = frame.getHeight();
					videoHeight = frame.getWidth();
				}
				float scale;
				int sourceW = videoWidth;
				int sourceH = videoHeight;
				float srcAspect =  (float) videoWidth/videoHeight;
				if (dstAspect > srcAspect) {
					scale = (float) thumbWidth / sourceW;
				} else {
					scale = (float) thumbHeight / sourceH;
				}
				for (int i = 0; i < thumbCount; i++) {
					videoGrabber.seekToFrame(videoPartList.get(0).getStartFrameIndex() + i * perFrame);
					videoGrabber.grabFrame(pixels);
					frame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
					Matrix m = new Matrix();
					m.setScale(scale, scale);
					// The rotation pivots on the centre of the scaled frame, so that centre stays
					// put and the next translation still centres the rotated frame in its cell.
					m.postRotate(rotation, frame.getWidth() * scale / 2f, frame.getHeight() * scale / 2f);
					m.postTranslate(
							(thumbWidth - frame.getWidth() * scale) / 2f
									+ (float) thumbWidth * i,
							(thumbHeight - frame.getHeight() * scale) / 2f);
					int layoutCount = canvas.save();
					canvas.clipRect(thumbWidth * i, 0,
							thumbWidth * (i + 1),
							thumbHeight);
					canvas.drawBitmap(frame, m, null);
					canvas.restoreToCount(layoutCount);
				}
				// Puts the grabber back to frame 0 after sampling.
				videoGrabber.seekToFrame(0);
				if (!frame.isRecycled()) {
					frame.recycle();
				}
				BitmapCache.put(iconFileName, bitmap);
				if (loadListener != null) {
					loadListener.loadedFinish();
				}
			}
		}


	}
}
