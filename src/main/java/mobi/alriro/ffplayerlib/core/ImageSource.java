package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A still picture played as video: every frame is the same image. The file is decoded on first
 * use, at most MAX_SIZE pixels on its longer side and with even sides for YUV 4:2:0, and again
 * after release(). It has no audio of its own, so the audio parts under it play as its track
 * list.
 */
public class ImageSource extends PlaybackController {
    private static final int MAX_SIZE = 1280;
    private Bitmap bitmap;

    public ImageSource() {
        frameRate = 30;
        frameInterval = 1000D / 30;
        useTrackList = true;
    }

    /**
     * The path is kept as given, "file://" included: drafts tell pictures from videos by it.
     */
    public void setPath(String path) {
        this.videoPath = path;
        release();
        loadBitmap();
    }

    private synchronized Bitmap loadBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = null;
        opened = false;
        if (videoPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = decode(options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(decoded.getWidth(), decoded.getHeight()));
        int w = Math.max(2, Math.round(decoded.getWidth() * scale) / 2 * 2);
        int h = Math.max(2, Math.round(decoded.getHeight() * scale) / 2 * 2);
        if (w != decoded.getWidth() || h != decoded.getHeight() || decoded.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(scaled).drawBitmap(decoded, null, new Rect(0, 0, w, h), null);
            decoded.recycle();
            decoded = scaled;
        }
        bitmap = decoded;
        videoWidth = w;
        videoHeight = h;
        aspectRatio = (float) w / h;
        opened = true;
        return bitmap;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        String path = videoPath.startsWith("file://") ? videoPath.substring(7) : videoPath;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Config of the decoded image, or null when the file can't be read as an image.
     */
    public Bitmap.Config getConfig() {
        Bitmap b = loadBitmap();
        return b == null ? null : b.getConfig();
    }

    public int getWidth() {
        loadBitmap();
        return videoWidth;
    }

    public int getHeight() {
        loadBitmap();
        return videoHeight;
    }

    /**
     * A copy of the image scaled to cover width x height, keeping its aspect ratio.
     */
    public Bitmap getThumbnail(int width, int height) {
        Bitmap b = loadBitmap();
        if (b == null || width <= 0 || height <= 0) {
            return null;
        }
        synchronized (this) {
            float scale = Math.max((float) width / b.getWidth(), (float) height / b.getHeight());
            int w = Math.max(1, Math.round(b.getWidth() * scale));
            int h = Math.max(1, Math.round(b.getHeight() * scale));
            return Bitmap.createScaledBitmap(b, w, h, true);
        }
    }

    @Override
    public int getActualWidth() {
        return getWidth();
    }

    @Override
    public int getFrameCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public synchronized boolean seekVideoFrame(int frameNumber) {
        return loadBitmap() != null;
    }

    /**
     * Writes the image as planar YUV 4:2:0 (BT.601): Y, then U, then V at quarter size.
     */
    @Override
    public synchronized void writeVideoFrames(byte[][] data) {
        Bitmap b = loadBitmap();
        if (b == null || data == null) {
            return;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        int[] argb = new int[w * h];
        b.getPixels(argb, 0, w, 0, 0, w, h);
        int cw = w / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, bl = c & 0xff;
                int yi = y * w + x;
                if (yi < data[0].length) {
                    data[0][yi] = (byte) (((66 * r + 129 * g + 25 * bl + 128) >> 8) + 16);
                }
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int ci = (y / 2) * cw + x / 2;
                    if (ci < data[1].length && ci < data[2].length) {
                        data[1][ci] = (byte) (((-38 * r - 74 * g + 112 * bl + 128) >> 8) + 128);
                        data[2][ci] = (byte) (((112 * r - 94 * g - 18 * bl + 128) >> 8) + 128);
                    }
                }
            }
        }
    }

    /**
     * Writes the image as RGB 565 pixels.
     */
    @Override
    public synchronized void writeVideoFrame(byte[] data) {
        Bitmap b = loadBitmap();
        if (b == null || data == null) {
            return;
        }
        Bitmap rgb = b.copy(Bitmap.Config.RGB_565, false);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (data.length >= rgb.getByteCount()) {
            rgb.copyPixelsToBuffer(buffer);
        }
        rgb.recycle();
    }

    @Override
    public synchronized void release() {
        super.release();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
