/*
 * Builds the thumbnail strip for one video part and reports its display sizes to the timeline. The
 * constructor converts the dp sizes to pixels and shrinks the drawn thumbnails to 80% of a display
 * cell. It then calls update, which picks the thumbnail count and schedules drawPart on the shared
 * executor. Still-image sources get one thumbnail repeated across the strip. Video sources get
 * frames sampled at even steps through the part. Width getters use the full cell size, so the
 * cached bitmap is narrower than the space it is shown in.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import framework.android.lib.cache.BitmapCache;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * Renders one part's thumbnails into a single strip bitmap on the executor, stores it under
 * iconFileName through BitmapCache, then calls loadedFinish from that executor thread.
 */
public class VideoShowHandler {
    private int showWidth, showHeight;
    private int thumbCount;
    private String iconFileName;
    private Context context;
    private VideoPart videoPart;
    /**
     * Given in dp and converted in the constructor; afterwards thumbWidth and thumbHeight hold 80%
     * of the pixel cell. For example, 40dp at density 2 gives showWidth 80 and thumbWidth 64.
     */
    private int thumbWidth = 40;
    private int thumbHeight = 50;
    private int transWidth = 30;
    private boolean isUseTrans = true;
    private ExecutorService executorService;
    private LoadListener loadListener;

    public VideoShowHandler(Context context, VideoPart videoPart, ExecutorService executorService, LoadListener listener) {
        this.context = context;
        this.videoPart = videoPart;
        this.executorService = executorService;
        // toString delegates to videoPart, so the cache key is tied to the part instance.
        // videoPart must be assigned before this line, or the default name is used.
        iconFileName = "icons" + toString() + "jpg";

        showWidth = DensityUtil.dip2px(context, thumbWidth);
        showHeight = DensityUtil.dip2px(context, thumbHeight);
        transWidth = DensityUtil.dip2px(context, transWidth);

        // Thumbnails are drawn at 80% of the display cell size; getContentWidth and getWidth still
        // use the full showWidth.
        thumbWidth = Math.round(showWidth * 0.8f);
        thumbHeight = Math.round(showHeight * 0.8f);

        loadListener = listener;
        update();
    }

    private void drawPart() {

        // RGB_565 uses 2 bytes per pixel, matching the frame buffer size used for video sources
        // below.
        Bitmap bm = Bitmap.createBitmap(thumbWidth * thumbCount, thumbHeight, Bitmap.Config.RGB_565);

        if (videoPart.getVideoSource() instanceof ImageSource) {
            ImageSource is = (ImageSource) videoPart.getVideoSource();
            int iWidth = is.getWidth();
            int iHeight = is.getHeight();
            // Invalid size or a missing thumbnail returns before caching, so loadedFinish is not
            // called for this part.
            if (iWidth <= 0 || iHeight <= 0) {
                return;
            }
            Bitmap b = is.getThumbnail(this.thumbWidth, this.thumbHeight);
            if (b == null)
                return;
            int bw = b.getWidth();
            int bh = b.getHeight();
            Canvas cv = new Canvas(bm);
            float scale = 1;

            // Chooses the scale that fills the cell, then centres the image and clips it to the
            // cell, so the overflow is cropped instead of letterboxed.
            if ((float) thumbWidth / (float) thumbHeight > (float) bw / (float) bh) {
                scale = (float) this.thumbWidth / (float) bw;
            } else {
                scale = (float) this.thumbHeight / (float) bh;
            }

            for (int i = 0; i < thumbCount; i++) {
                Matrix m = new Matrix();
                m.setScale(scale, scale);
                m.postTranslate(thumbWidth * i + (thumbWidth - bw * scale) / 2, (thumbHeight - bh * scale) / 2);
                int idx = cv.save();
                // Clipping each draw to its own cell keeps a scaled image from spilling into its
                // neighbours.
                cv.clipRect(i * thumbWidth, 0, (i + 1) * thumbWidth, thumbHeight);
                cv.drawBitmap(b, m, null);
                cv.restoreToCount(idx);
            }
            if(!b.isRecycled()){
                b.recycle();
            }
            BitmapCache.put(iconFileName, bm);
            if (loadListener != null) {
                loadListener.loadedFinish();
            }
        } else {
            VideoGrabber grabber = videoPart.getVideoSource().getDisplayVideoGrabber();
            if (grabber == null)
                return;

            int iWidth = grabber.getWidth();
            int iHeight = grabber.getHeight();
            if (iWidth <= 0 || iHeight <= 0) {
                return;
            }
            byte[] buff = new byte[iWidth * iHeight * 2];
            Bitmap b = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
            int checkCnt;
            // Frame step between thumbnails. For example, 300 frames and 4 thumbnails sample
            // startFrame + 0, 75, 150 and 225.
            checkCnt = videoPart.getFrameLength() / thumbCount;
            Canvas cv = new Canvas(bm);
            float scale = 1;
            float wleft = (float) thumbWidth / thumbHeight;
            int rotation = grabber.getRotation();
            // For 90 or 270 degree rotation the width and height used for scaling are swapped, so
            // the scale fits the frame as it will appear after rotation.
            if (rotation == 90 || rotation == 270) {
                iWidth = b.getHeight();
                iHeight = b.getWidth();
            }
            // Example: a 64x80 cell (ratio 0.8) and a 1280x720 frame (ratio about 1.78) take the
            // height branch. That gives scale = 80/720 ≈ 0.111, a scaled width of about 142, and a
            // centring shift of (64 − 142) / 2 = −39 before clipping.
            if (wleft > (float) iWidth / iHeight) {
                scale = (float) this.thumbWidth / (float) iWidth;
            } else {
                scale = (float) this.thumbHeight / (float) iHeight;
            }

            for (int i = 0; i < thumbCount; i++) {
                grabber.seekToFrame(videoPart.getStartFrameIndex() + i
                        * checkCnt);
                grabber.grabFrame(buff);
                b.copyPixelsFromBuffer(ByteBuffer.wrap(buff));
                Matrix m = new Matrix();
                m.setScale(scale, scale);

                // Rotates around the centre of the scaled frame before translating it into cell i,
                // so the rotated image stays centred in its cell.
                m.postRotate(rotation, b.getWidth() * scale / 2f, b.getHeight() * scale / 2f);

                m.postTranslate(thumbWidth * i + (thumbWidth - b.getWidth() * scale) / 2, (thumbHeight - b.getHeight() * scale) / 2);
                int idx = cv.save();
                cv.clipRect(i * this.thumbWidth, 0, (i + 1) * thumbWidth, this.thumbHeight);
                cv.drawBitmap(b, m, null);
                cv.restoreToCount(idx);
            }
            // Returns the shared grabber to frame 0 after sampling.
            grabber.seekToFrame(0);
            if(!b.isRecycled()){
                b.recycle();
            }
            BitmapCache.put(iconFileName, bm);
            if (loadListener != null) {
                loadListener.loadedFinish();
            }
        }
    }

    public int getContentWidth() {
        return showWidth * thumbCount;
    }

    public int getFrameLength() {
        return videoPart.getFrameLength();
    }

    public PartTransition getHeadTransition() {
        if (videoPart != null)
            return videoPart.getHeadTransition();
        return null;
    }

    public int getHeight() {
        return this.showHeight;
    }

    public double getLengthInTime() {
        return videoPart.getLengthInTime();
    }

    public Bitmap getThumbBitmap() {

        return BitmapCache.get(iconFileName);
    }

    public long getTransTime() {
        PartTransition trans = videoPart.getHeadTransition();
        if (trans != null) {
            return trans.getDuration();
        } else {
            return 0;
        }

    }

    public int getTransWidth() {
        if (isUseTrans)
            return transWidth;
        else
            return 0;
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public int getWidth() {
        // Adds 6dp to the content width, so the timeline item is wider than the strip itself.
        return (showWidth) * thumbCount + DensityUtil.dip2px(context, 6);
    }

    public boolean isUseTrans() {
        return isUseTrans;
    }

    public void release() {
        BitmapCache.remove(iconFileName);
    }

    public void setUseTrans(boolean isUseTrans) {
        this.isUseTrans = isUseTrans;
    }

    @Override
    public String toString() {
        if (videoPart != null)
            return videoPart.toString();
        else
            return "part_show_handler_def";
    }

    /**
     * Can be called again to redraw the strip; it recomputes thumbCount and queues a new drawPart
     * that overwrites the same cache entry.
     */
    public void update() {
        double iTime = videoPart.getLengthInTime() / 1000;
        // Image parts get 2 thumbnails; every other part gets 4, whatever its length.
        if (videoPart instanceof ImageVideoPart) {
            thumbCount = 2;
        } else {
            if (iTime <= 30.00) {
                thumbCount = 4;
            } else if (iTime <= 60.00) {
                thumbCount = 4;
            } else if (iTime <= 120.00) {
                thumbCount = 4;
            } else if (iTime < 240.00) {
                thumbCount = 4;
            } else {
                thumbCount = 4;
            }
        }
        // With no executor, or a shut-down one, nothing is drawn and getThumbBitmap finds no new
        // bitmap.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    drawPart();
                }
            });
        }
    }

    public interface LoadListener {
        void loadedFinish();
    }
}
