/*
 * Draws a pair of arrow bitmaps at one horizontal center: one at the top position and the other a
 * fixed distance below it, each scaled into a small rectangle sized in dips. Callers set the
 * center with setCenterX, the vertical placement with setTopPosition and the transparency through
 * the shared Paint; offset is only stored and returned. Bitmaps and sizes come from the static
 * context in VideoTrackConfig, so that context must be set before construction.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class MoveArrowDrawer {
    private Bitmap downArrow;
    private Bitmap upArrow;

    private float offset;

    private float top;
    private float bottom;
    private float arrowWidth;
    private float arrowHeight;

    private float centerX;

    private RectF arrowRect;
    private Paint paint;
    private Context context = VideoTrackConfig.context;

    public MoveArrowDrawer() {
        downArrow = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_move_arrow_d);
        upArrow = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_move_arrow_u);
        arrowWidth = DensityUtil.dip2px(context, 9.8f);
        arrowHeight = DensityUtil.dip2px(context, 5.8f);

        arrowRect = new RectF();
        paint = new Paint();
    }

    public void draw(Canvas canvas) {
        // The rectangle is centered on centerX and reused for both arrows, so each arrow is drawn
        // right after its bounds are set.
        float left = centerX - arrowWidth / 2;
        arrowRect.set(left, top, left + arrowWidth, top + arrowHeight);
        canvas.drawBitmap(downArrow,
                new Rect(0, 0, upArrow.getWidth(), upArrow.getHeight()),
                arrowRect, paint);

        arrowRect.set(left, bottom, left + arrowWidth, bottom + arrowHeight);
        canvas.drawBitmap(upArrow,
                new Rect(0, 0, upArrow.getWidth(), upArrow.getHeight()),
                arrowRect, paint);
    }

    public float getOffset() {
        return offset;
    }

    // The lower arrow is placed a fixed distance below the upper one
    public void setTopPosition(float top) {
        // With dip2px converting at a density of 2, a top of 100 puts the upper arrow at 90 and
        // the lower one at 90 + 114 = 204.
        this.top = top - DensityUtil.dip2px(context, 5f);
        bottom = this.top + DensityUtil.dip2px(context, 57f);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterX() {
        return centerX;
    }
}
