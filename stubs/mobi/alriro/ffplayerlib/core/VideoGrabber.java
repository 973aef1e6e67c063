// Stand-in for the native FFmpeg video decoder (plain frames of the size the file header gives).
package mobi.alriro.ffplayerlib.core;

import java.util.Arrays;

/**
 * Stand-in for the native FFmpeg video decoder. It reports the size, rotation, frame rate, frame
 * count and duration written in the file's header and gives plain grey frames of that size: YUV
 * 4:2:0 planes, or RGB 565 pixels for the single-buffer reads. Seeks move the current frame;
 * writeFrames hands out the current frame and steps to the next.
 */
public class VideoGrabber {
    private static final byte LUMA = (byte) 128;
    private static final byte CHROMA = (byte) 128;
    private static final short RGB565 = (short) 0x8410;
    private final String path;
    private MediaFileInfo info;
    private int frameIndex;

    public VideoGrabber(String path) {
        this.path = path;
    }

    public void open() {
        info = new MediaFileInfo(path);
        frameIndex = 0;
    }

    private MediaFileInfo info() {
        if (info == null) {
            open();
        }
        return info;
    }

    public int getWidth() {
        return info().width;
    }

    public int getHeight() {
        return info().height;
    }

    public int getActualWidth() {
        return getWidth();
    }

    public int getRotation() {
        return info().rotation;
    }

    public double getFrameRate() {
        return info().getFrameRate();
    }

    public int getFrameCount() {
        return info().frameCount;
    }

    public long getDuration() {
        return info().videoDurationMs;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void seek(long time) {
        double rate = getFrameRate();
        seekToFrame(rate > 0 ? (int) (time * rate / 1000) : 0);
    }

    public void seekToFrame(int frame) {
        frameIndex = Math.max(0, Math.min(frame, getFrameCount()));
    }

    public void flush() {
    }

    public void pause() {
    }

    public void release() {
    }

    /**
     * Fills the Y, U and V planes with the current frame, then steps to the next one.
     */
    public void writeFrames(byte[][] planes) {
        grabFrame(planes);
        seekToFrame(frameIndex + 1);
    }

    public void writeFrame(byte[] rgb565) {
        grabFrame(rgb565);
        seekToFrame(frameIndex + 1);
    }

    public void grabFrame(byte[][] planes) {
        Arrays.fill(planes[0], LUMA);
        Arrays.fill(planes[1], CHROMA);
        Arrays.fill(planes[2], CHROMA);
    }

    /**
     * Fills an RGB 565 buffer (two bytes per pixel, little endian) with the current frame.
     */
    public void grabFrame(byte[] rgb565) {
        for (int i = 0; i + 1 < rgb565.length; i += 2) {
            rgb565[i] = (byte) RGB565;
            rgb565[i + 1] = (byte) (RGB565 >> 8);
        }
    }
}
