/*
 * Base for the selection box drawn around one VideoSticker, fixed at construction. Subclasses draw
 * the box and hit-test touches. touchContains records which part was hit in touchType and
 * getTouchType reads it back, so the value reflects the last hit test and stays null until a
 * subclass sets it.
 */
package mobi.alriro.ffplayerlib.resource.stickerborder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import mobi.alriro.ffplayerlib.resource.VideoSticker;

/**
 * 贴纸选择框: 画框和按钮, 判断触摸落在哪里
 */
public abstract class AbsStickerSelectBorder {
    protected Context context;
    protected VideoSticker videoSticker;
    protected VideoSticker.TouchType touchType;

    public AbsStickerSelectBorder(Context context, VideoSticker videoSticker) {
        this.context = context;
        this.videoSticker = videoSticker;
    }

    /**
     * 画在贴纸外面的部分 (边线, 按钮)
     */
    public abstract void drawBorderExterior(Canvas canvas);

    /**
     * 按贴纸的显示矩阵画框
     */
    public abstract void drawBorderInterior(Canvas canvas, Matrix matrix, float width, float height);

    /**
     * 触摸点在贴纸或按钮上时返回 true, 并记下触摸类型
     */
    public abstract boolean touchContains(float x, float y, long time);

    public VideoSticker.TouchType getTouchType() {
        return touchType;
    }

    /**
     * 框与内容的边距
     */
    public float getPadding() {
        return 0;
    }
}
