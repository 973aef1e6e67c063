/*
 * Extends the rounded sticker outline with an optional size button for text stickers. When size is
 * shown, drawBorderInterior places the button on the padded outline's bottom-right corner using
 * the same stretch as the parent's path, and drawBorderExterior draws drawSize there. Hit testing
 * then checks the size button in place of the bottom-right rotate corner. While size is hidden,
 * every method falls back to the parent's behaviour.
 */
package mobi.alriro.ffplayerlib.resource.stickerborder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class TextRoundSelectBorder extends RoundSelectBorder {
    protected Drawable drawSize;

    /**
     * Off by default; setDrawSize must be given a drawable before this is turned on, since
     * drawBorderExterior uses drawSize without a null check.
     */
    private boolean isShowSize = false;

    protected Rect btnSizeRect;
    /**
     * Copy of btnSizeRect used for hit tests, so touches match the button as it was last drawn.
     */
    protected RectF btnSizeTouchRect;
    protected int buttonSize;

    public TextRoundSelectBorder(Context context, VideoSticker videoSticker) {
        super(context, videoSticker);

        btnSizeRect = new Rect();
        btnSizeTouchRect = new RectF();
        buttonSize = DensityUtil.dip2px(context, 12);
    }

    @Override
    public void drawBorderExterior(Canvas canvas) {
        super.drawBorderExterior(canvas);
        if (!isShowSize) {
            return;
        }

        drawSize.setBounds(btnSizeRect);
        drawSize.draw(canvas);
    }

    @Override
    public void drawBorderInterior(Canvas canvas, Matrix matrix, float width, float height) {
        super.drawBorderInterior(canvas, matrix, width, height);

        if (!isShowSize) {
            return;
        }

        float[] heightTopPoints = new float[]{points[0], points[1], points[2], points[3]};
        float[] heightRightPoints = new float[]{points[2], points[3], points[4], points[5]};
        double heightTop = getDistance(heightTopPoints);
        double heightRight = getDistance(heightRightPoints);
        float hpadding = padding;

        float hTrans = hpadding * 2;

        // Repeats the parent's padding stretch, so the local corner (width, height) lands on the
        // outline's bottom-right corner.
        float scaleHXTemp = (float) ((heightTop + hTrans) / heightTop);
        float scaleHYTemp = (float) ((heightRight + hTrans) / heightRight);

        Matrix tempScaleHeightButton = new Matrix();

        tempScaleHeightButton.setScale(scaleHXTemp, scaleHYTemp, width / 2.0f, height / 2.0f);

        float[] tempButtons = new float[]{width, height};

        tempScaleHeightButton.mapPoints(tempButtons);
        matrix.mapPoints(tempButtons);

        btnSizeRect.set((int) (tempButtons[0] - buttonSize), (int) (tempButtons[1] - buttonSize),
                (int) (tempButtons[0] + buttonSize), (int) (tempButtons[1] + buttonSize));

        btnSizeTouchRect.set(btnSizeRect);
    }

    public boolean isShowSize() {
        return isShowSize;
    }

    @Override
    protected boolean onTouchButtonContains(float x, float y) {

        if (!isShowSize) {
            return super.onTouchButtonContains(x, y);
        }

        if (topLeftRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        } else if (topRightRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        } else if (btnSizeTouchRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.SIZE;
            return true;
        } else if (bottomLeftRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        }
        return false;
    }

    public void setDrawSize(Drawable drawSize) {
        this.drawSize = drawSize;
    }

    public void setShowSize(boolean showSize) {
        isShowSize = showSize;
    }
}
