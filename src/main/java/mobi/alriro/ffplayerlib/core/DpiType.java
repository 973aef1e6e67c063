/*
 * Lists the output resolutions, each with its short-side pixel count and maximum bitrate; pixels,
 * size and baseSize always hold the same value.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 输出分辨率: 短边像素与最大码率
 */
public enum DpiType {
    DPI_320(320, 1500000), DPI_480(480, 2500000), DPI_640(640, 4000000), DPI_720(720, 5000000), DPI_1080(1080, 8000000);

    public final int pixels;
    public final int size;
    public final int baseSize;
    public final int maxMbps;

    DpiType(int pixels, int maxMbps) {
        this.pixels = pixels;
        this.size = pixels;
        this.baseSize = pixels;
        this.maxMbps = maxMbps;
    }
}
