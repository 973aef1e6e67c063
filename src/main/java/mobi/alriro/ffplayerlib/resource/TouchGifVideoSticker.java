/*
 * Draws a GifDrawable as a timed sticker. getFrameBitmap snaps the elapsed time down to a multiple
 * of the video frame wait, wraps it by the GIF duration, then walks frame durations to find the
 * frame.
 */
package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * GIF 动图贴纸: 按视频帧的间隔取 GIF 的帧, 循环播放
 */
public class TouchGifVideoSticker extends TouchVideoSticker {
    private final GifDrawable gifDrawable;
    /**
     * Default frame step of 40 ms.
     */
    private long waitVideoFrameTime = 40;
    private Bitmap frame;

    public TouchGifVideoSticker(Context context, GifDrawable gifDrawable) {
        super(context);
        this.gifDrawable = gifDrawable;
        width = gifDrawable.getIntrinsicWidth();
        height = gifDrawable.getIntrinsicHeight();
    }

    public long getGifDuration() {
        return gifDrawable.getDuration();
    }

    public void setWaitVideoFrameTime(long waitVideoFrameTime) {
        this.waitVideoFrameTime = waitVideoFrameTime;
    }

    @Override
    protected Bitmap getFrameBitmap(long time) {
        long elapsed = Math.max(0, time - startTime);
        if (waitVideoFrameTime > 0) {
            // For example, 250 ms elapsed with a 40 ms step snaps to 240.
            elapsed -= elapsed % waitVideoFrameTime;
        }
        long duration = getGifDuration();
        if (duration > 0) {
            // Loops the GIF; for example, a snapped 360 with a 300 ms duration becomes 60.
            elapsed %= duration;
        }
        int index = 0;
        int count = gifDrawable.getNumberOfFrames();
        // t is the end time of frame index. With frames of 100, 100 and 100 ms: an elapsed time of
        // 150 stops at frame 1, and 250 reaches frame 2. The index never passes the last frame.
        for (long t = gifDrawable.getFrameDuration(0); index < count - 1 && t <= elapsed; t += gifDrawable.getFrameDuration(index)) {
            index++;
        }
        if (frame != null) {
            // The previous bitmap is recycled, so a returned bitmap is valid only until the next
            // call.
            frame.recycle();
        }
        frame = gifDrawable.seekToFrameAndGet(index);
        return frame;
    }

    @Override
    public TouchGifVideoSticker clone() {
        // The clone shares the same GifDrawable.
        TouchGifVideoSticker s = new TouchGifVideoSticker(context, gifDrawable);
        s.startTime = startTime;
        s.endTime = endTime;
        s.canvasWidth = canvasWidth;
        s.canvasHeight = canvasHeight;
        s.imageType = imageType;
        s.srcFilePath = srcFilePath;
        s.materialId = materialId;
        s.waitVideoFrameTime = waitVideoFrameTime;
        cloneTouchToNewSticker(s);
        return s;
    }
}
