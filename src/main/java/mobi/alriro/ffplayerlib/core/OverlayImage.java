/*
 * Immutable value holding a watermark bitmap and three size ratios. All four fields are set once
 * in the constructor and only read afterwards.
 */
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;

/**
 * 画在画面右下角的图片 (水印): 宽度和右/下边距都是画布尺寸的比例
 */
public class OverlayImage {
    private final Bitmap bitmap;
    private final float widthRatio;
    private final float rightRatio;
    private final float bottomRatio;

    public OverlayImage(Bitmap bitmap, float widthRatio, float rightRatio, float bottomRatio) {
        this.bitmap = bitmap;
        this.widthRatio = widthRatio;
        this.rightRatio = rightRatio;
        this.bottomRatio = bottomRatio;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Width over height. The float cast avoids integer division: 300 x 200 gives 1.5, not 1.
     */
    public float getAspectRatio() {
        return bitmap.getWidth() / (float) bitmap.getHeight();
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getRightRatio() {
        return rightRatio;
    }

    public float getBottomRatio() {
        return bottomRatio;
    }
}
