/*
 * Builds a horizontal strip of video thumbnails for a whole project: a blank start spacer,
 * thumbCount thumbnail cells and a blank end spacer. The constructor and setThumbCount split the
 * thumbCount slots among the project's parts in proportion to their duration. getThumb maps a
 * cell's slot offset to a part and a frame, switches the shared source and cached frame buffer
 * when that part's source differs, grabs the frame and draws it scaled and centred into a new
 * bitmap. Binding a thumb cell queues getThumb on a single background thread and posts the result
 * to the handler's thread, and release stops pending work and frees the bitmaps.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class PreviewAllPartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int START_HOLDER = 1;
    private static final int THUMB_HOLDER = 2;
    private static final int END_HOLDER = 3;
    private Context context;
    private PlaybackController previewSource;
    private int thumbCount = 9;
    /**
     * Width and height start in dp; the constructor converts both to pixels.
     */
    private int thumbWidth = 40;
    private int thumbHeight = 30;
    private VideoPart videoPart;
    /**
     * Bitmap reused for every grab from the current video source, or the ready thumbnail of an
     * image source; release recycles it under this adapter's lock, the same lock getThumb holds.
     */
    private Bitmap cacheFrame;
    /**
     * Raw RGB_565 frame bytes, two per pixel, which the grabber fills and getThumb copies into
     * cacheFrame; sized in replacePlaySource.
     */
    private byte[] pixs;
    private Handler handler = new Handler();
    private ExecutorService executorService;
    private VideoProject videoProject;
    /**
     * One entry per project part, in project order, holding the fractional number of slots the
     * part covers; getThumb iterates it while holding its lock.
     */
    private List<PreviewIconData> videoIcons = Collections.synchronizedList(new ArrayList<PreviewIconData>());
    private List<ThumbHolder> thumbHolders;
    /**
     * Volatile so the worker thread sees release() between its steps and bails out early.
     */
    private volatile boolean isRelease;
    private int leftMagin;
    private boolean isPadding;

    public PreviewAllPartAdapter(Context context, VideoProject videoProject) {
        this.context = context;
        this.videoProject = videoProject;

        // totalDuration is a long but length is a double, so the share is computed in floating
        // point; the slot counts of all parts sum to thumbCount.
        long totalDuration = videoProject.getTotalDuration();
        for (VideoPart videoPart : videoProject.getVideoParts()) {
            double length = videoPart.getLengthInTime();
            // Example: a 3000 part in a 6000 project with 9 slots gives 0.5 * 10 * 9 / 10 = 4.5
            // slots.
            double count = length / totalDuration * 10 * thumbCount / 10;
            PreviewIconData previewIconData = new PreviewIconData();
            previewIconData.videoPart = videoPart;
            previewIconData.frameNumber = count;
            videoIcons.add(previewIconData);
        }
        thumbWidth = DensityUtil.dip2px(context, thumbWidth);
        thumbHeight = DensityUtil.dip2px(context, thumbHeight);

        thumbHolders = new ArrayList<>();
        leftMagin = DensityUtil.getScreenWidth(context) / 2;
        isPadding = false;
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Runs on the executor thread and is synchronized so release cannot recycle cacheFrame
     * mid-draw; returns null once released or when no part is known.
     */
    private synchronized Bitmap getThumb(int offset) {
        if (isRelease) {
            return null;
        }
        double frameOffset = 0;
        double currentFrame = 0;
        double partSlots = thumbCount;
        synchronized (videoIcons) {
            for (PreviewIconData icon : videoIcons) {
                currentFrame += icon.frameNumber;
                // Picks the first part whose running slot total reaches offset, so slot boundaries
                // fall at fractional positions.
                if (offset <= currentFrame) {
                    VideoPart part = icon.videoPart;
                    if (previewSource != part.getVideoSource()) {
                        replacePlaySource(part.getVideoSource());
                    }
                    videoPart = part;
                    // Example: parts of 4.5 and 4.5 slots and offset 6 give a total of 9 at the
                    // second part, so frameOffset = 4.5 - (9 - 6) = 1.5 slots into that part.
                    frameOffset = icon.frameNumber - (currentFrame - offset);
                    partSlots = icon.frameNumber;
                    break;
                }
            }
        }
        // When no part matches, videoPart keeps the part chosen by an earlier call; it is null
        // only before the first match.
        if (videoPart == null) {
            return null;
        }
        if(isRelease){
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
        // Frames per slot, rounded to an int; e.g. 90 frames over 4.5 slots gives a step of 20.
        int step = Math.round((float) (videoPart.getFrameLength() / partSlots));

        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        float thumbRatio = (float) thumbWidth / thumbHeight;
        float scale = 1.0f;
        if(isRelease){
           if(!bitmap.isRecycled()){
               bitmap.recycle();
           }
            return null;
        }

        if (cacheFrame != null && !cacheFrame.isRecycled()) {
            synchronized (cacheFrame) {
                int cacheWidth = cacheFrame.getWidth();
                int cacheHeight = cacheFrame.getHeight();

                if (previewSource instanceof ImageSource) {
                    // Picks the scale that fills the thumb and lets the centring translate crop
                    // the overflow; e.g. a 100x100 frame in a 40x30 thumb scales by 0.4 to 40x40,
                    // and the vertical offset (30 - 40) / 2 = -5 trims 5 px top and bottom.
                    if (thumbRatio > (float) cacheWidth / cacheHeight) {
                        scale = (float) thumbWidth / cacheWidth;
                    } else {
                        scale = (float) thumbHeight / cacheHeight;
                    }

                    matrix.setScale(scale, scale);
                    matrix.postRotate(0, thumbWidth / 2, thumbHeight / 2);
                    matrix.postTranslate((thumbWidth - (cacheWidth * scale)) / 2, (thumbHeight - (cacheHeight * scale)) / 2);
                } else {
                    VideoGrabber grabber = previewSource.getDisplayVideoGrabber();
                    if (grabber == null)
                        return null;
                    int r = grabber.getRotation();
                    cacheWidth = cacheFrame.getWidth();
                    cacheHeight = cacheFrame.getHeight();
                    // For a quarter-turn rotation the displayed frame is transposed, so width and
                    // height are swapped before comparing ratios.
                    if (r == 90 || r == 270) {
                        cacheWidth = cacheFrame.getHeight();
                        cacheHeight = cacheFrame.getWidth();
                    }
                    if (thumbRatio > (float) cacheWidth / cacheHeight) {
                        scale = (float) thumbWidth / cacheWidth;
                    } else {
                        scale = (float) thumbHeight / cacheHeight;
                    }

                    matrix.setScale(scale, scale);
                    // Rotates about the centre of the scaled, unrotated frame, then the translate
                    // moves that centre to the thumb's centre.
                    matrix.postRotate(r, cacheFrame.getWidth() * scale / 2f, cacheFrame.getHeight() * scale / 2f);
                    matrix.postTranslate((thumbWidth - (cacheFrame.getWidth() * scale)) / 2, (thumbHeight - (cacheFrame.getHeight() * scale)) / 2);

                    // Example: start frame 100, step 20 and frameOffset 1.5 give frame 130.
                    int frameIndex = (int) Math.round(videoPart.getStartFrameIndex() + step * frameOffset);
                    grabber.seekToFrame(frameIndex);
                    // The grabbed bytes overwrite pixs and are then copied into cacheFrame, which
                    // the canvas draws below with the matrix built above.
                    grabber.grabFrame(pixs);

                      ByteBuffer buf = ByteBuffer.wrap(pixs);
                    if (cacheFrame != null && buf != null) {
                        cacheFrame.copyPixelsFromBuffer(buf);
                    }
                }
            }
        }
        if(isRelease){
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            return null;
        }
        if (cacheFrame != null) {
            canvas.drawBitmap(cacheFrame, matrix, null);
        }
        matrix.postTranslate(thumbWidth, 0);

        return bitmap;
    }


    /**
     * Moves the previous source's grabber back to frame 0, then reallocates the frame cache to
     * match the new source's size.
     */
    private void replacePlaySource(PlaybackController source) {
        if (this.previewSource != null && this.previewSource.getDisplayVideoGrabber() != null) {
            previewSource.getDisplayVideoGrabber().seekToFrame(0);
        }
        this.previewSource = source;
        int width = previewSource.getVideoWidth();
        int height = previewSource.getVideoHeight();

        if (cacheFrame != null && !cacheFrame.isRecycled()) {
            cacheFrame.recycle();
            cacheFrame = null;
        }
        pixs = null;
        if (previewSource instanceof ImageSource) {
            cacheFrame = ((ImageSource) previewSource).getThumbnail(thumbWidth, thumbHeight);
        } else {
            // Two bytes per pixel to match the RGB_565 cacheFrame; without a valid size a 100x100
            // bitmap is used instead.
            pixs = new byte[width * height * 2];
            if (width > 0 && height > 0)
                cacheFrame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            else
                cacheFrame = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items for the start and end spacers around the thumbnails.
        return thumbCount + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return START_HOLDER;
        } else if (position == getItemCount() - 1) {
            return END_HOLDER;
        } else {
            return THUMB_HOLDER;
        }
    }

    public int getLeftFillWidth() {
        return leftMagin;
    }

    public int getShowPartWidth() {
        return thumbWidth * thumbCount;
    }

    public int getThumbWidth(){
        return thumbWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StartHolder) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(getLeftFillWidth(), thumbHeight);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof ThumbHolder) {
            ImageView mView = (ImageView) holder.itemView;
            // Clears the bitmap left on a reused view before a new thumbnail is loaded into it.
            BitmapRecycler.recycle(mView);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(thumbWidth, thumbHeight);
            mView.setLayoutParams(layoutParams);
            if (executorService != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Thumb cells occupy positions 1..thumbCount, so the slot offset runs from
                        // 0 to thumbCount - 1.
                        final Bitmap bmp = getThumb(position - 1);
                        if (bmp == null) {
                            return;
                        }
                        // Shown at half the drawn size; the full-size bitmap is recycled on the
                        // handler's thread only after the scaled copy is set.
                        final Bitmap thumb = Bitmap.createScaledBitmap(bmp, thumbWidth / 2, thumbHeight / 2, true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.setImageBitmap(thumb);
                                bmp.recycle();
                            }
                        });
                    }
                });
            }
        } else {
            // End spacer matches the start spacer width, plus 40 dp when isPadding is set.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(getLeftFillWidth() + DensityUtil.dip2px(context, isPadding ? 40 : 0), thumbHeight);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == START_HOLDER) {
            View view = new View(context);
            return new StartHolder(view);
        } else if (viewType == THUMB_HOLDER) {
            ImageView imageView = new ImageView(context);
            ThumbHolder thumbHolder = new ThumbHolder(imageView);
            // Every created thumb holder is kept so release can clear its bitmap.
            thumbHolders.add(thumbHolder);
            return thumbHolder;
        } else {
            View view = new View(context);
            return new EndHolder(view);
        }
    }


    /**
     * The flag is set first so queued getThumb calls return null; shutdown lets them run but
     * produce nothing.
     */
    public void release() {
        isRelease = true;
        for (ThumbHolder holder : thumbHolders) {
            View view = holder.itemView;
            if(view instanceof ImageView){
                BitmapRecycler.recycle((ImageView)view);
            }
        }
        thumbHolders.clear();

        synchronized (this) {
            if (cacheFrame != null && !cacheFrame.isRecycled()) {
                cacheFrame.recycle();
                cacheFrame = null;
            }
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    public class StartHolder extends RecyclerView.ViewHolder {

        public StartHolder(View itemView) {
            super(itemView);
        }
    }


    public class ThumbHolder extends RecyclerView.ViewHolder {

        public ThumbHolder(View itemView) {
            super(itemView);
        }
    }


    public class EndHolder extends RecyclerView.ViewHolder {

        public EndHolder(View itemView) {
            super(itemView);
        }
    }

    public class PreviewIconData {
        public VideoPart videoPart;
        public double frameNumber;
    }

    public void setLeftMagin(int leftMagin) {
        this.leftMagin = leftMagin;
    }

    /**
     * Stored as given, with no dp conversion, unlike the constructor's default.
     */
    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }


    /**
     * Rebuilds the per-part slot shares for the new count, the same way as the constructor;
     * getItemCount follows thumbCount.
     */
    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
        long totalDuration = videoProject.getTotalDuration();
        videoIcons.clear();
        for (VideoPart videoPart : videoProject.getVideoParts()) {
            double length = videoPart.getLengthInTime();
            double count = length / totalDuration * 10 * thumbCount / 10;
            PreviewIconData previewIconData = new PreviewIconData();
            previewIconData.videoPart = videoPart;
            previewIconData.frameNumber = count;
            videoIcons.add(previewIconData);
        }
    }
}
