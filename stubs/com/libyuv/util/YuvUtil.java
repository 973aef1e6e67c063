// Stand-in for the libyuv JNI wrapper: the same conversions done in Java. I420 buffers hold the Y
// plane, then U, then V, each chroma plane a quarter of Y; RGB 565 is two bytes per pixel, little
// endian, as Bitmap.copyPixelsFromBuffer expects.
package com.libyuv.util;

public class YuvUtil {

    /**
     * Scales the planes of a srcWidth x srcHeight frame (luma rows srcWidth apart) into one I420
     * buffer of dstWidth x dstHeight, by nearest sample.
     */
    public static void compressI420(byte[] y, byte[] u, byte[] v, int srcWidth, int srcHeight,
                                    byte[] dst, int dstWidth, int dstHeight, int mode) {
        int cw = dstWidth / 2, ch = dstHeight / 2, srcCw = srcWidth / 2;
        for (int row = 0; row < dstHeight; row++) {
            int sy = row * srcHeight / dstHeight;
            for (int col = 0; col < dstWidth; col++) {
                dst[row * dstWidth + col] = y[sy * srcWidth + col * srcWidth / dstWidth];
            }
        }
        int uOffset = dstWidth * dstHeight, vOffset = uOffset + cw * ch;
        for (int row = 0; row < ch; row++) {
            int sy = row * srcHeight / dstHeight;
            for (int col = 0; col < cw; col++) {
                int si = sy * srcCw + col * srcWidth / dstWidth;
                if (si < u.length) {
                    dst[uOffset + row * cw + col] = u[si];
                    dst[vOffset + row * cw + col] = v[si];
                }
            }
        }
    }

    public static void I420Torgb565(byte[] src, byte[] dst, int width, int height) {
        int cw = width / 2, uOffset = width * height, vOffset = uOffset + cw * (height / 2);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int ci = (row / 2) * cw + col / 2;
                int yy = (src[row * width + col] & 0xff) - 16;
                int uu = vOffset + ci < src.length ? (src[uOffset + ci] & 0xff) - 128 : 0;
                int vv = vOffset + ci < src.length ? (src[vOffset + ci] & 0xff) - 128 : 0;
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                int di = (row * width + col) * 2;
                dst[di] = (byte) pixel;
                dst[di + 1] = (byte) (pixel >> 8);
            }
        }
    }

    /**
     * Converts RGB 565 pixels with rows rowBytes apart into one I420 buffer.
     */
    public static void rgb565ToI420(byte[] src, byte[] dst, int rowBytes, int width, int height) {
        int cw = width / 2, uOffset = width * height, vOffset = uOffset + cw * (height / 2);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int si = row * rowBytes + col * 2;
                int pixel = (src[si] & 0xff) | ((src[si + 1] & 0xff) << 8);
                int r = ((pixel >> 11) & 0x1f) << 3, g = ((pixel >> 5) & 0x3f) << 2, b = (pixel & 0x1f) << 3;
                dst[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (col & 1) == 0 && row / 2 < height / 2 && col / 2 < cw) {
                    int ci = (row / 2) * cw + col / 2;
                    dst[uOffset + ci] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vOffset + ci] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
