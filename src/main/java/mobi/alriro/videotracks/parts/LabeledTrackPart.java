/*
 * Lays out and draws a part as a rounded bar with thumbs at both ends while selected, or as a
 * thick line when small. layoutRects derives the bar and thumb rects from location and the
 * paddings; it runs in update and again at the start of draw, so moves made after update are
 * picked up. Drawing goes background, fill, bottom line, drawOverlay, then border and thumbs while
 * selected, and the thumb hit tests use the same rects. Paints left at colour 0 draw nothing until
 * a subclass colours them.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

/**
 * Row part drawn as a rounded bar, or as a thin line in small mode. While selected it shows a
 * border and a thumb inside each end, which the icon and label of subclasses make room for with
 * selectOffset. Subclasses colour it through the paints and draw their own label on top.
 */
public class LabeledTrackPart extends PartHolder {
    protected Context trackContext = VideoTrackConfig.context;
    protected Paint paint, linePaint, fillPaint, backgroundPaint, trackPaint, borderPaint;
    protected Paint smallLinePaint, edgePaint, handlePaint, thumbPaint;
    protected RectF trackRect = new RectF();
    protected RectF leftThumbRect = new RectF();
    protected RectF rightThumbRect = new RectF();
    /**
     * Shortest length in ms that a trim may leave.
     */
    protected long minDuration = 500;
    protected float minWidth;
    protected float selectOffset;
    protected float thumbWidth;
    private float round;

    public LabeledTrackPart() {
        trackHeight = DensityUtil.dip2px(trackContext, 30);
        thumbWidth = DensityUtil.dip2px(trackContext, 12);
        selectOffset = thumbWidth;
        // Two thumb widths, so the bar always fits both thumbs without overlap.
        minWidth = thumbWidth * 2;
        round = DensityUtil.dip2px(trackContext, 2);
        paint = newPaint(Color.parseColor("#4A4A4A"));
        linePaint = newPaint(0);
        fillPaint = newPaint(0);
        backgroundPaint = newPaint(0);
        trackPaint = newPaint(Color.parseColor("#B2FFFFFF"));
        borderPaint = newPaint(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(trackContext, 2));
        smallLinePaint = newPaint(Color.parseColor("#CCFFFFFF"));
        smallLinePaint.setStrokeWidth(DensityUtil.dip2px(trackContext, 6));
        edgePaint = newPaint(Color.WHITE);
        handlePaint = newPaint(Color.parseColor("#4A4A4A"));
        handlePaint.setStrokeWidth(DensityUtil.dip2px(trackContext, 2));
        thumbPaint = newPaint(0);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(DensityUtil.dip2px(trackContext, 1));
    }

    private static Paint newPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        return p;
    }

    /**
     * Drawn over the bar, under the selection border. Nothing here.
     */
    protected void drawOverlay(Canvas canvas) {
    }

    @Override
    public void update() {
        super.update();
        layoutRects();
    }

    private void layoutRects() {
        float l = location.left + leftPadding;
        float r = location.right - rightPadding;
        // A bar narrower than minWidth is widened to the right: with 36 px thumbs, l 100 and r 150
        // give r 172.
        if (r - minWidth < l) {
            r = l + minWidth;
        }
        trackRect.set(l, location.top, r, location.bottom);
        // Thumbs sit inside the bar's ends, not outside them.
        leftThumbRect.set(l, location.top, l + thumbWidth, location.bottom);
        rightThumbRect.set(r - thumbWidth, location.top, r, location.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        layoutRects();
        if (isSmall) {
            float y = location.top + location.height() / 2;
            float l = location.left + leftPadding;
            // r is kept at or to the right of l.
            float r = Math.max(l, location.right - rightPadding);
            canvas.drawLine(l, y, r, y, smallLinePaint);
            return;
        }
        canvas.drawRoundRect(trackRect, round, round, backgroundPaint);
        canvas.drawRoundRect(trackRect, round, round, fillPaint);
        canvas.drawLine(trackRect.left, trackRect.bottom, trackRect.right, trackRect.bottom, linePaint);
        // The overlay lands above the fill but under the border, so a selected part's border stays
        // visible.
        drawOverlay(canvas);
        if (isSelect) {
            canvas.drawRoundRect(trackRect, round, round, borderPaint);
            drawThumb(canvas, leftThumbRect);
            drawThumb(canvas, rightThumbRect);
        }
    }

    private void drawThumb(Canvas canvas, RectF rect) {
        canvas.drawRoundRect(rect, round, round, edgePaint);
        canvas.drawRoundRect(rect, round, round, thumbPaint);
        float x = rect.centerX();
        // The grip line is a third of the thumb height, centred: a 90 px thumb gives a 30 px line.
        float h = rect.height() / 6;
        canvas.drawLine(x, rect.centerY() - h, x, rect.centerY() + h, handlePaint);
    }

    @Override
    public boolean selectLeftThumb(float x, float y) {
        // A thumb is hit only when it is drawn: selected and not small.
        return isSelect && !isSmall && leftThumbRect.contains(x, y);
    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return isSelect && !isSmall && rightThumbRect.contains(x, y);
    }

    @Override
    public void setAlpha(int alpha) {
        Paint[] paints = {paint, linePaint, fillPaint, backgroundPaint, trackPaint, borderPaint,
                smallLinePaint, edgePaint, handlePaint, thumbPaint};
        for (Paint p : paints) {
            // Paints with colour 0 are left alone, so setting alpha does not turn them into
            // visible black.
            if (p.getColor() != 0) {
                p.setAlpha(alpha);
            }
        }
    }
}
