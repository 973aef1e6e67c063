// Stand-in for the platform video frame grabber (MediaMetadataRetriever): FFmpeg decodes the frame.
package mobi.alriro.ffplayerlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.nio.ByteBuffer;

import mobi.alriro.ffplayerlib.core.VideoGrabber;

/**
 * Stand-in for the platform frame grabber (MediaMetadataRetriever): the first frame of a video,
 * as FFmpeg decodes it through the VideoGrabber stand-in, cropped to the centre and scaled to
 * width x height. Null for a file it can't read.
 */
public class VideoFrameUtil {

    public static Bitmap getVideoThumbnail(String path, int width, int height) {
        VideoGrabber grabber = new VideoGrabber(path);
        grabber.open();
        int w = grabber.getWidth(), h = grabber.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        byte[] pixels = new byte[w * h * 2];
        grabber.seekToFrame(0);
        grabber.grabFrame(pixels);
        grabber.release();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return centreCrop(frame, width, height);
    }

    static Bitmap centreCrop(Bitmap src, int width, int height) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int cw = Math.round(width / scale), ch = Math.round(height / scale);
        int left = (src.getWidth() - cw) / 2, top = (src.getHeight() - ch) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + cw, top + ch), new Rect(0, 0, width, height), null);
        src.recycle();
        return out;
    }
}
