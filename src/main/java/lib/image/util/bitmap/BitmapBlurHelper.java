package lib.image.util.bitmap;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: each pixel becomes a mean of its neighbours within the radius, weighted down
 * with the distance, first along the rows, then along the columns.
 */
public class BitmapBlurHelper {

    /**
     * Blurs a copy; the given bitmap is left as it is.
     */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        return blur(bitmap, Math.round(radius), false);
    }

    /**
     * With canReuseInBitmap the given mutable bitmap is blurred in place and returned.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        blurLines(pix, w, h, 1, w, radius);
        blurLines(pix, h, w, w, 1, radius);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Blurs `lines` lines of `len` pixels each; step is the distance between two pixels of a
     * line and lineStep the distance between the starts of two lines.
     */
    private static void blurLines(int[] pix, int len, int lines, int step, int lineStep, int radius) {
        int[] a = new int[len], r = new int[len], g = new int[len], b = new int[len];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int c = pix[start + i * step];
                a[i] = c >>> 24;
                r[i] = (c >> 16) & 0xff;
                g[i] = (c >> 8) & 0xff;
                b[i] = c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                long sa = 0, sr = 0, sg = 0, sb = 0, weights = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int wgt = radius + 1 - Math.abs(k);
                    sa += a[j] * wgt;
                    sr += r[j] * wgt;
                    sg += g[j] * wgt;
                    sb += b[j] * wgt;
                    weights += wgt;
                }
                pix[start + i * step] = (int) (sa / weights) << 24 | (int) (sr / weights) << 16
                        | (int) (sg / weights) << 8 | (int) (sb / weights);
            }
        }
    }
}
