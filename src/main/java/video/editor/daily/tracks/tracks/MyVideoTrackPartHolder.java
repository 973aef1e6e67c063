/*
 * Video clip part on the main track. It sets dp-based sizes, zeroes the base selection stroke
 * widths, and draws its own outline with selectPaints: 2dp in #FF00CA when selected, 1dp in
 * #FFCEF5 otherwise. setSelect switches between those styles, and setSelectHide recolours the
 * outline until the next setSelect. drawIcon draws thumbnail bitmaps clipped at visibleEnd.
 * createTransTrack supplies MyTransTrackPartHolder for this part's transitions.
 */
package video.editor.daily.tracks.tracks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.TransTrack;

public class MyVideoTrackPartHolder extends BaseTrack {

    private Paint selectPaints;
    private int dip1;
    private Paint paintBg;

    public MyVideoTrackPartHolder() {
        leftNoTransPadding = DensityUtil.dip2px(context, 3);
        minVideoTrackWidth = DensityUtil.dip2px(context, 40);
        minImageTrackWidth = DensityUtil.dip2px(context, 35);
        trackHeight = DensityUtil.dip2px(context, 40);
        selectStrokeWidth=0;
        graySelectStrokeWidth=0;
        selectPaints = new Paint();
        selectPaints.setStyle(Paint.Style.STROKE);
        selectPaints.setStrokeWidth(DensityUtil.dip2px(context, 2));
        selectPaints.setColor(Color.parseColor("#FF00CA"));
        dip1 = DensityUtil.dip2px(context, 1);
        paintBg = new Paint();
        paintBg.setColor(0xFF222222);
        paintBg.setStyle(Paint.Style.FILL);

        // Applies the same style setSelect would use for the current isSelect, so the outline is
        // styled before setSelect is first called.
        if (isSelect) {
            selectPaints.setAlpha(255);
            selectPaints.setColor(Color.parseColor("#FF00CA"));
            selectPaints.setStrokeWidth(DensityUtil.dip2px(context, 2));
        } else {
            selectPaints.setAlpha(255);
            selectPaints.setColor(Color.parseColor("#FFCEF5"));
            selectPaints.setStrokeWidth(dip1);
        }
    }

    @Override
    public void setSelect(boolean isSelect) {
        super.setSelect(isSelect);
        if (isSelect) {
            selectPaints.setAlpha(255);
            selectPaints.setColor(Color.parseColor("#FF00CA"));
            selectPaints.setStrokeWidth(DensityUtil.dip2px(context, 2));
        } else {
            selectPaints.setAlpha(255);
            selectPaints.setColor(Color.parseColor("#FFCEF5"));
            selectPaints.setStrokeWidth(dip1);
        }
    }


    @Override
    protected TransTrack createTransTrack() {
        return new MyTransTrackPartHolder();
    }

    /**
     * Returns at once for a null or recycled bitmap; the recycle check and the draw run under the
     * bitmap's lock, so other code that locks the same bitmap cannot recycle it between the two.
     */
    @Override
    protected void drawIcon(Canvas canvas, Bitmap bmp, float drawLeft, float bmpWidth, float visibleEnd) {
        if (bmp == null) {
            return;
        }

        synchronized (bmp) {
            if (bmp.isRecycled()) {
                return;
            } else if (drawLeft + bmpWidth > visibleEnd) {
                float width = (visibleEnd - drawLeft);
                if (0 < width && width <= bmpWidth) {
                    lastBmpRect.set(0, 0, (int) width, bmp.getHeight());
                    lastDrawRect.set(drawLeft, location.top, drawLeft + width, location.top + bmp.getHeight());

                    canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
                }
            } else {
                lastBmpRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
                // The destination is the bitmap's own pixel size placed at location.top, so no
                // scaling happens.
                lastDrawRect.set(drawLeft, location.top, drawLeft + bmp.getWidth(), location.top + bmp.getHeight());

                canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
            }
        }

    }


    @Override
    protected void drawSelectRect(Canvas canvas) {
        // The outline spans the padded part horizontally and extends 5dp below location.bottom.
        drawPartRect.set(location.left + leftPadding, location.top, location.right - rightPadding, location.bottom + DensityUtil.dip2px(context, 5));
        canvas.drawRect(drawPartRect, selectPaints);
    }

    @Override
    public void update() {
        // Small-transition changes are turned off before the base update runs, on every update.
        setEnableChangeSmallTrans(false);
        super.update();
    }

    @Override
    public float getTrackHeight() {
        // Reports 45dp, which is more than the 40dp stored in trackHeight by the constructor.
        return DensityUtil.dip2px(context, 45);
    }

    @Override
    public void setLeftDefaultPadding(int padding) {
        leftDefaultPadding = padding;
    }

    public void setSmallPadding(int padding) {
        smallPadding = padding;
    }

    public void setSelectHide() {
        // Only the colour changes, so the outline keeps its current width and alpha; the next
        // setSelect restores the normal colour.
        selectPaints.setColor(0xFF272727);
    }
}
