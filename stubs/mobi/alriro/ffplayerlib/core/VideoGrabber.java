// Stand-in for the native FFmpeg video decoder: hands the decoding on to FFmpeg (JavaCV).
package mobi.alriro.ffplayerlib.core;

import com.libyuv.util.YuvUtil;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native FFmpeg video decoder, over JavaCV's FFmpegFrameGrabber. It reports the
 * size, rotation, frame rate, frame count and duration of FFmpeg's probe and gives the file's real
 * frames: YUV 4:2:0 planes (luma rows getActualWidth() apart), or RGB 565 pixels for the
 * single-buffer reads. Seeks move the current frame; the next frame in order is decoded straight
 * on, any other after a seek. writeFrames hands out the current frame and steps to the next.
 */
public class VideoGrabber {
    private final String path;
    private MediaFileInfo info;
    private FFmpegFrameGrabber grabber;
    private int frameIndex;
    private int decodedIndex = -1;
    private byte[] i420;

    public VideoGrabber(String path) {
        this.path = path;
    }

    public synchronized void open() {
        release();
        info = new MediaFileInfo(path);
        frameIndex = 0;
        if (info.width <= 0 || info.height <= 0) {
            return;
        }
        grabber = new FFmpegFrameGrabber(path.startsWith("file://") ? path.substring(7) : path);
        grabber.setAudioStream(Integer.MAX_VALUE);
        grabber.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        try {
            grabber.start();
        } catch (Exception e) {
            e.printStackTrace();
            grabber = null;
        }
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
        return info().frameRate;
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

    public synchronized void seekToFrame(int frame) {
        frameIndex = Math.max(0, Math.min(frame, getFrameCount()));
    }

    public void flush() {
    }

    public void pause() {
    }

    public synchronized void release() {
        if (grabber != null) {
            try {
                grabber.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            grabber = null;
        }
        decodedIndex = -1;
    }

    /**
     * Fills the Y, U and V planes with the current frame, then steps to the next one.
     */
    public synchronized void writeFrames(byte[][] planes) {
        grabFrame(planes);
        seekToFrame(frameIndex + 1);
    }

    public synchronized void writeFrame(byte[] rgb565) {
        grabFrame(rgb565);
        seekToFrame(frameIndex + 1);
    }

    public synchronized void grabFrame(byte[][] planes) {
        if (decode()) {
            int size = getWidth() * getHeight(), chroma = (getWidth() / 2) * (getHeight() / 2);
            System.arraycopy(i420, 0, planes[0], 0, Math.min(size, planes[0].length));
            System.arraycopy(i420, size, planes[1], 0, Math.min(chroma, planes[1].length));
            System.arraycopy(i420, size + chroma, planes[2], 0, Math.min(chroma, planes[2].length));
        }
    }

    /**
     * Fills an RGB 565 buffer (two bytes per pixel, little endian) with the current frame.
     */
    public synchronized void grabFrame(byte[] rgb565) {
        if (decode() && rgb565.length >= getWidth() * getHeight() * 2) {
            YuvUtil.I420Torgb565(i420, rgb565, getWidth(), getHeight());
        }
    }

    /**
     * Decodes the current frame (the last one when past the end) into i420, packed without row
     * padding; false when nothing could be decoded.
     */
    private boolean decode() {
        int index = Math.min(frameIndex, getFrameCount() - 1);
        if (grabber == null || index < 0) {
            return false;
        }
        if (index == decodedIndex) {
            return true;
        }
        try {
            if (index != decodedIndex + 1) {
                grabber.setVideoFrameNumber(index);
            }
            Frame frame = grabber.grabImage();
            if (frame == null) {
                return decodedIndex >= 0;
            }
            int w = getWidth(), h = getHeight(), stride = frame.imageStride;
            int cw = w / 2, ch = h / 2, frameCh = (h + 1) / 2;
            if (i420 == null) {
                i420 = new byte[w * h + 2 * cw * ch];
            }
            ByteBuffer data = (ByteBuffer) ((ByteBuffer) frame.image[0]).duplicate().clear();
            int chromaStride = (data.capacity() - stride * h) / (2 * frameCh);
            for (int row = 0; row < h; row++) {
                data.position(row * stride);
                data.get(i420, row * w, w);
            }
            for (int plane = 0; plane < 2; plane++) {
                int from = stride * h + plane * chromaStride * frameCh, to = w * h + plane * cw * ch;
                for (int row = 0; row < ch; row++) {
                    data.position(from + row * chromaStride);
                    data.get(i420, to + row * cw, cw);
                }
            }
            decodedIndex = index;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
