/*
 * Draws a full background ring and, over it, a progress arc that starts at twelve o'clock and
 * sweeps clockwise in proportion to a value from 0 to 100.
 */
package com.example.materialshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.materialshop.R;

/**
 * 圆环下载进度，0 到 100。
 */
public class AnnulusCustomizeView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public AnnulusCustomizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke is 3 dp in pixels; at density 2.0 that is 6 px, and both rings use it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.shop_ring_background));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.shop_ring_progress));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw so the new arc appears; the value is stored as given, with
        // no clamping.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the outer edge of the line inside the view instead of
        // cut off at its bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // -90 degrees is the top; 3.6 degrees per unit maps 100 to a full 360, so 25 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
    }
}
