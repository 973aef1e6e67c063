/*
 * Holds one slideshow picture: how long it shows, its rotation, mirror and flip, and the YUV420P
 * frame built from it for the player. synPicPartState reads the image from its Uri, applies scale
 * and transforms, and replaces the size and frame data. It must run after setUri and after any
 * transform change for the frame to reflect them. Mementos keep only the Uri, length and
 * transforms, so a restored part needs synPicPartState again to rebuild its pixels.
 */
package mobi.alriro.ffplayerlib.part;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.InputStream;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.PicPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * 幻灯片中的一张图片: 显示时长, 旋转/镜像/翻转, 以及给播放器的 YUV420P 图像
 */
public class PicPart implements ObjectOriginator {
    /**
     * The longest side in pixels after scaling; smaller images are never enlarged.
     */
    private static final int MAX_SIZE = 1280;
    /**
     * 幻灯片按 25 帧每秒播放
     */
    private static final double FRAME_WAIT_TIME = 40;

    private Uri uri;
    private long lengthInTime;
    private int rotate;
    private boolean mirror;
    private boolean flip;
    private int imageWidth;
    private int imageHeight;
    /**
     * Holds the Y plane, then U, then V, laid out as imageWidth by imageHeight.
     */
    private byte[] yuvImage;
    /**
     * The last path segment of the Uri, reset whenever setUri runs.
     */
    private String bmpName;
    private final long originatorMark = System.nanoTime();

    public PicPart(long lengthInTime) {
        this.lengthInTime = lengthInTime;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        bmpName = uri != null ? uri.getLastPathSegment() : null;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBmpName() {
        return bmpName;
    }

    public long getLengthInTime() {
        return lengthInTime;
    }

    public void setLengthInTime(long lengthInTime) {
        this.lengthInTime = lengthInTime;
    }

    public int getFrameLength() {
        // Example: 3000 divided by 40 gives 75 frames, and rounding makes 1019 give 25.
        return (int) Math.round(lengthInTime / FRAME_WAIT_TIME);
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        // Folds any angle into 0 to 359. Example: -90 gives 270 and 450 gives 90.
        this.rotate = (rotate % 360 + 360) % 360;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float getPicScale() {
        // Width over height, so 1280 by 720 gives about 1.78. Before the first sync the height is
        // 0 and this returns 1.
        return imageHeight > 0 ? imageWidth / (float) imageHeight : 1f;
    }

    public byte[] getYuvImage() {
        return yuvImage;
    }

    /**
     * 按当前的旋转/镜像/翻转重新读图, 更新尺寸和 YUV 图像. 宽高取偶数, 长边不超过 1280
     */
    public synchronized void synPicPartState() {
        Bitmap src = decode();
        // An unreadable image leaves the previous size and frame untouched.
        if (src == null) {
            return;
        }
        Matrix m = new Matrix();
        // Example: 2560 by 1440 gives s = 0.5, while an image already within 1280 keeps s = 1.
        float s = Math.min(1f, MAX_SIZE / (float) Math.max(src.getWidth(), src.getHeight()));
        // A negative scale on x mirrors the image and on y flips it. Rotation comes afterwards, so
        // 90 or 270 swaps width and height.
        m.postScale(mirror ? -s : s, flip ? -s : s);
        m.postRotate(rotate);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        // Clears the low bit so both sizes are even, as the 2 by 2 chroma sampling needs. Example:
        // 1281 becomes 1280.
        int w = bmp.getWidth() & ~1;
        int h = bmp.getHeight() & ~1;
        int[] argb = new int[w * h];
        // Reads only the even-sized area with stride w, dropping a last odd row or column.
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        // createBitmap can return the source bitmap itself, so each bitmap is recycled only once.
        if (bmp != src) {
            bmp.recycle();
        }
        src.recycle();
        // The fields change only after conversion, and all of it runs under the method's lock, so
        // release can't run in between.
        yuvImage = toYuv420p(argb, w, h);
        imageWidth = w;
        imageHeight = h;
    }

    private Bitmap decode() {
        if (uri == null) {
            return null;
        }
        // Try-with-resources closes the stream, and a bad stream or decode error returns null.
        try (InputStream in = PlayerConfig.context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] toYuv420p(int[] argb, int w, int h) {
        // Layout: w*h luma bytes, then a quarter-size U plane, then V. Example: 4 by 2 gives 8 + 2
        // + 2 = 12 bytes.
        int frame = w * h;
        int quarter = frame / 4;
        byte[] yuv = new byte[frame * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Fixed-point RGB to luma with an offset of 16; alpha is ignored.
                yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is sampled from the top-left pixel of each 2 by 2 block. Example: with w
                // of 4, pixel i 2, j 0 writes index k 1 in each chroma plane.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int k = (j / 2) * (w / 2) + i / 2;
                    // U and V are centered on 128.
                    yuv[frame + k] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[frame + quarter + k] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    public synchronized void release() {
        // Drops only this object's reference, so a clone sharing the array keeps it.
        yuvImage = null;
    }

    @Override
    public PicPart clone() {
        PicPart part = new PicPart(lengthInTime);
        // Goes through setUri so bmpName is rebuilt as well.
        part.setUri(uri);
        part.rotate = rotate;
        part.mirror = mirror;
        part.flip = flip;
        part.imageWidth = imageWidth;
        part.imageHeight = imageHeight;
        // Shares the same byte array with the source part instead of copying it.
        part.yuvImage = yuvImage;
        return part;
    }

    @Override
    public PicPartMemento createMemento() {
        PicPartMemento memento = new PicPartMemento();
        // The Uri is stored as a string, and the pixel data and sizes are not saved.
        memento.setUri(uri != null ? uri.toString() : null);
        memento.setLengthInTime(lengthInTime);
        memento.setRotate(rotate);
        memento.setMirror(mirror);
        memento.setFlip(flip);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof PicPartMemento) {
            PicPartMemento m = (PicPartMemento) memento;
            // Parses the string back and rebuilds bmpName through setUri.
            setUri(m.getUri() != null ? Uri.parse(m.getUri()) : null);
            lengthInTime = m.getLengthInTime();
            rotate = m.getRotate();
            mirror = m.isMirror();
            flip = m.isFlip();
        }
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }
}
