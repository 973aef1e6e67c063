/*
 * Draws an animated WebP sticker read from assets or a file into a FrameSequenceHolder.
 * getFrameBitmap snaps elapsed time to the video frame wait and wraps it by the animation duration
 * before asking for the frame. The memento records the path and location type so the sticker can
 * be reopened.
 */
package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.rastermill.FrameSequenceHolder;

import java.io.FileInputStream;
import java.io.InputStream;

import mobi.alriro.ffplayerlib.mementos.TouchWebpVideoStickerMemento;
import mobi.alriro.lib.resource.WBRes;

/**
 * WebP 动图贴纸: 按视频帧的间隔取动图的帧, 循环播放
 */
public class TouchWebpVideoSticker extends TouchVideoSticker {
    private final String path;
    private FrameSequenceHolder frameSequenceHolder;
    private long waitVideoFrameTime = 40;

    public TouchWebpVideoSticker(Context context, String path) {
        // With no location given, the path is read from assets.
        this(context, path, WBRes.LocationType.ASSERT);
    }

    public TouchWebpVideoSticker(Context context, String path, WBRes.LocationType locationType) {
        super(context);
        this.path = path;
        this.imageType = locationType;
        // Opens the path from assets when the location is ASSERT, otherwise as a file; the stream
        // is closed after decoding.
        try (InputStream in = locationType == WBRes.LocationType.ASSERT ? context.getAssets().open(path) : new FileInputStream(path)) {
            frameSequenceHolder = new FrameSequenceHolder(in);
            width = frameSequenceHolder.getWidth();
            height = frameSequenceHolder.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FrameSequenceHolder getFrameSequenceHolder() {
        return frameSequenceHolder;
    }

    public long getGifDuration() {
        return frameSequenceHolder != null ? frameSequenceHolder.getDuration() : 0;
    }

    public void setWaitVideoFrameTime(long waitVideoFrameTime) {
        this.waitVideoFrameTime = waitVideoFrameTime;
    }

    @Override
    protected Bitmap getFrameBitmap(long time) {
        if (frameSequenceHolder == null) {
            return null;
        }
        long elapsed = Math.max(0, time - startTime);
        if (waitVideoFrameTime > 0) {
            // For example, 250 ms elapsed with a 40 ms step snaps to 240.
            elapsed -= elapsed % waitVideoFrameTime;
        }
        long duration = getGifDuration();
        // With a 300 ms duration, 360 wraps to 60. A zero duration always asks for time 0.
        return frameSequenceHolder.getFrame(duration > 0 ? elapsed % duration : 0);
    }

    @Override
    public TouchWebpVideoSticker clone() {
        // The clone reopens and decodes the source again into its own holder; the constructor sets
        // imageType.
        TouchWebpVideoSticker s = new TouchWebpVideoSticker(context, path, imageType);
        s.startTime = startTime;
        s.endTime = endTime;
        s.canvasWidth = canvasWidth;
        s.canvasHeight = canvasHeight;
        s.srcFilePath = srcFilePath;
        s.materialId = materialId;
        s.waitVideoFrameTime = waitVideoFrameTime;
        cloneTouchToNewSticker(s);
        return s;
    }

    @Override
    public TouchWebpVideoStickerMemento createMemento() {
        // waitVideoFrameTime is not stored in the memento.
        TouchWebpVideoStickerMemento m = new TouchWebpVideoStickerMemento();
        m.setPath(path);
        m.setStartTime(startTime);
        m.setEndTime(endTime);
        m.setCanvasWidth(canvasWidth);
        m.setCanvasHeight(canvasHeight);
        m.setImageType(imageType);
        m.setSrcFilePath(srcFilePath);
        m.setMaterialId(materialId);
        buildTouchStickerMemento(m);
        return m;
    }
}
