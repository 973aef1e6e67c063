/*
 * Shows a still image as a video part by treating it as a source of frames 33.33 apart, 30 per
 * second. The length constructor turns a duration into a frame range, and speed is capped at 3.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.mementos.ImageVideoPartMemento;

/**
 * 放在视频轨道上的图片: 同一张图按 30 帧每秒重复
 */
public class ImageVideoPart extends VideoPart {
    private static final double FRAME_INTERVAL = 1000d / 30;

    public ImageVideoPart(ImageSource imageSource) {
        super(imageSource);
    }

    public ImageVideoPart(ImageSource imageSource, long lengthInTime) {
        super(imageSource);
        // Example: 3000 divided by 33.33 rounds to 90 frames, so the range is 0 to 90.
        setFrameRange(0, (int) Math.round(lengthInTime / FRAME_INTERVAL));
    }

    @Override
    protected double getSourceFrameInterval() {
        return FRAME_INTERVAL;
    }

    @Override
    public float getMaxSpeedMultiple() {
        return 3f;
    }

    @Override
    public ImageVideoPart clone() {
        // The cast assumes videoSource still holds the ImageSource given at construction.
        ImageVideoPart part = new ImageVideoPart((ImageSource) videoSource);
        copyTo(part);
        return part;
    }

    @Override
    public ImageVideoPartMemento createMemento() {
        ImageVideoPartMemento memento = new ImageVideoPartMemento();
        fillMemento(memento);
        return memento;
    }
}
