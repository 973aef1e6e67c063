/*
 * Shows a fixed number of thumbnails sampled evenly across one VideoPart, each an image view
 * filled in the background. Binding a thumb queues work on a single-thread executor, where
 * getThumb seeks the shared VideoGrabber and grabs a YUV frame into reusable plane buffers. It
 * then shrinks the frame into a small RGB_565 cache bitmap and draws that scaled, rotated and
 * centred into a new bitmap; the result is halved and set on the view through a Handler. The
 * grabber, plane buffers and cache bitmap are shared by all thumbs, so getThumb is synchronized.
 * release() sets a flag that getThumb checks between slow steps, recycles bitmaps and stops the
 * executor.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.libyuv.util.YuvUtil;

import lib.image.bitmap.util.BitmapRecycler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.view.image.IgnoreRecycleImageView;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private VideoPart videoPart;
    private VideoGrabber previewGrabber;
    private static final int FILL_HOLDER = 1, THUMB_HOLDER = 2;
    /**
     * thumbHeight's default is read as dp and converted to pixels in the constructor; thumbWidth's
     * default is replaced there by a value from the screen width.
     */
    private int thumbCount = 8, thumbWidth = 30, thumbHeight = 60;
    private Bitmap cacheFrame;
    /**
     * Y, U and V planes of one grabbed frame, reused for every thumb.
     */
    private byte yuvArray[][];
    private int frameWidth,frameHeight;
    private int iconWidth, iconHeight;
    private List<ThumbHolder> thumbHolders;
    /**
     * Bound to the thread that constructs the adapter; finished thumbnails are posted back through
     * it.
     */
    private Handler handler = new Handler();
    private ExecutorService executorService;
    private boolean isRelease;

    public PreviewAdapter(Context context, VideoPart videoPart, VideoGrabber previewGrabber) {
        this.context = context;
        this.videoPart = videoPart;
        this.previewGrabber = previewGrabber;
        frameWidth = this.previewGrabber.getWidth();
        frameHeight = this.previewGrabber.getHeight();
        this.yuvArray = new byte[3][];
        // I420 layout has a full-size luma plane and two quarter-size chroma planes. For example,
        // 1280x720 gives 921600 bytes for Y and 230400 each for U and V. If the grabber reports no
        // size, the planes stay null and getThumb returns blank bitmaps.
        int ySize = frameWidth * frameHeight;
        if (ySize > 0) {
            try {
                this.yuvArray[0] = new byte[ySize];
                int uvSize = Math.round(ySize * 1.0f / 4);
                this.yuvArray[1] = new byte[uvSize];
                this.yuvArray[2] = new byte[uvSize];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Screen width less 66dp, split ten ways; for example, 1080px at density 3 gives (1080 -
        // 198) / 10 = 88px.
        thumbWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context,66)) / 10;
        thumbHeight = DensityUtil.dip2px(context,thumbHeight);

        // Frames are downsampled to an eighth of each side, at least 20px, before drawing; for
        // example, 1280x720 gives 160x90.
        iconWidth = frameWidth/8;
        iconHeight = frameHeight/8;
        if(iconWidth<20)iconWidth=20;
        if(iconHeight<20)iconHeight=20;
        this.cacheFrame=Bitmap.createBitmap(iconWidth,iconHeight,Bitmap.Config.RGB_565);
        thumbHolders = new ArrayList<>();
        // One worker thread, so thumbnails are produced one at a time in the order they were
        // bound.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public int getItemViewType(int position) {

        return THUMB_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == FILL_HOLDER) {
            View view = new View(context);
            holder = new FillHolder(view);
        } else if (viewType == THUMB_HOLDER) {
            IgnoreRecycleImageView thumbImageView = new IgnoreRecycleImageView(context);
            holder = new ThumbHolder(thumbImageView);
            thumbHolders.add((ThumbHolder) holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FillHolder) {
            RecyclerView.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(DensityUtil.getScreenWidth(context) / 2, thumbHeight);
            holder.itemView.setLayoutParams(itemLayoutParams);
        } else if (holder instanceof ThumbHolder) {
            final ImageView imageView = (ImageView) holder.itemView;
            // The reused view's previous image goes to BitmapRecycler before the background task
            // for the new position is queued.
            BitmapRecycler.recycle(imageView);
            if (executorService != null)
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // position is final and captured, so each task renders the thumb for the
                        // position it was bound with.
                        final Bitmap bitmap = getThumb(position);
                        if (bitmap == null) return;
                        // Halved on the worker thread; the full-size bitmap is recycled only after
                        // the view holds the copy.
                        final Bitmap tmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                                bitmap.getHeight() / 2, true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(tmp);
                                bitmap.recycle();
                            }
                        });
                    }
                });
            RecyclerView.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(thumbWidth, thumbHeight);
            imageView.setLayoutParams(itemLayoutParams);
        }
    }

    public int getShowPartWidth() {

        return thumbWidth * thumbCount;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    // Seeks to the frame for this thumb, converts it from YUV and draws it scaled and rotated into a new bitmap.
    private synchronized Bitmap getThumb(int pos) {
        if (isRelease) return null;
        Bitmap result = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
        if (isRelease){
            if (!result.isRecycled())
                result.recycle();
            return null;
        }
        // Frames per thumb, using integer division. For example, 240 frames over 8 thumbs gives
        // 30, so thumb 3 shows frame start + 90.
        int frameDurationForThumb = videoPart.getFrameLength() / thumbCount;

        Canvas canvas = new Canvas(result);
        Matrix m = new Matrix();
        float t1 = (float) thumbWidth / (float) thumbHeight;

        if (cacheFrame != null && !cacheFrame.isRecycled()) {
            int w = cacheFrame.getWidth();
            int h = cacheFrame.getHeight();
            int video_rotation = previewGrabber.getRotation();
            // For a quarter-turn rotation the frame is drawn sideways, so its width and height are
            // swapped before the aspect comparison.
            if (video_rotation == 90 || video_rotation == 270) {
                w = cacheFrame.getHeight();
                h = cacheFrame.getWidth();
            }
            float ba = (float) w / h;
            float sx;
            float sy;
            // One factor serves both axes so the frame covers the thumb. For example, a 30x60
            // thumb (t1 0.5) and a 160x90 frame (ba about 1.78) take the else branch: the scale is
            // 60/90 = 0.667, giving a 107x60 image that overflows the thumb's sides.
            if (t1 > ba) {
                sy = thumbWidth / (float) w;
                sx = sy;
            } else {
                sx = thumbHeight / (float) h;
                sy = sx;
            }
            m.setScale(sx, sy);
            // Rotates about the centre of the scaled frame, then shifts that centre onto the
            // thumb's centre so overflow is cut evenly from both sides.
            m.postRotate(video_rotation, cacheFrame.getWidth() * sx / 2f, cacheFrame.getHeight() * sy / 2f);
            m.postTranslate((thumbWidth - cacheFrame.getWidth() * sx) / 2, (thumbHeight - cacheFrame.getHeight() * sy) / 2);
            int frameIndex = videoPart.getStartFrameIndex() + frameDurationForThumb * pos;
            previewGrabber.seekToFrame(frameIndex);
            // release() may have run during the seek; the new bitmap is recycled and null
            // returned, so nothing is posted to the view.
            if (isRelease){
                if (!result.isRecycled())
                    result.recycle();
                return null;
            }
            if (yuvArray[0] == null || yuvArray[1] == null || yuvArray[2] == null) {
                return result;
            }
            previewGrabber.grabFrame(yuvArray);
            if (isRelease){
                if (!result.isRecycled())
                    result.recycle();
                return null;
            }
            byte i420byte[] = new byte[Math.round(iconWidth * iconHeight * 1.5f)];
            byte rgbByte[] = new byte[iconWidth * iconHeight * 4];
            // Downscales the full planes to iconWidth x iconHeight I420, then converts to RGB565
            // bytes that copyPixelsFromBuffer loads into cacheFrame.
            YuvUtil.compressI420(yuvArray[0], yuvArray[1], yuvArray[2],
                    frameWidth, frameHeight, i420byte, iconWidth, iconHeight, 0);

            YuvUtil.I420Torgb565(i420byte, rgbByte, iconWidth, iconHeight);
            ByteBuffer buf = ByteBuffer.wrap(rgbByte);
            if (cacheFrame != null && !cacheFrame.isRecycled()) {
                // Locks cacheFrame as release() does when recycling it, so the bitmap cannot be
                // recycled between the check and the draw.
                synchronized (cacheFrame) {
                    if (!cacheFrame.isRecycled()) {
                        cacheFrame.copyPixelsFromBuffer(buf);
                        canvas.drawBitmap(cacheFrame, m, null);
                    }
                }
            }
            m.postTranslate(thumbWidth, 0);
        }
        return result;
    }

    @Override
    public int getItemCount() {

        return thumbCount;
    }

    public void release() {
        // Set first, so a getThumb already running or still queued returns null at its next check.
        isRelease = true;
        for (ThumbHolder holder : thumbHolders) {
            View view = holder.itemView;
            if (view instanceof ImageView) {
                BitmapRecycler.recycle((ImageView) view);
            }
        }
        thumbHolders.clear();
        if (cacheFrame != null && !cacheFrame.isRecycled()) {
            synchronized (cacheFrame) {
                cacheFrame.recycle();
            }
        }
        if (executorService != null) {
            // shutdown still runs tasks already queued; they return null at the isRelease check,
            // so no thumbnail is posted.
            executorService.shutdown();
            executorService = null;
        }
        if(previewGrabber!=null){
            previewGrabber.seekToFrame(0);
        }
    }

    /**
     * Read on later binds and getThumb calls; getItemCount and the frame spacing both use
     * thumbCount.
     */
    public void setThumbCount(int count) {
        thumbCount = count;
    }

    public void setThumbWidth(int w) {
        thumbWidth = w;
    }

    public void setThumbHeight(int h) {
        thumbHeight = h;
    }

    public class FillHolder extends RecyclerView.ViewHolder {

        FillHolder(View itemView) {
            super(itemView);
        }
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(View itemView) {
            super(itemView);
        }
    }


}
