/*
 * Draws the main track's time readout as two rounded labels: the current play time at the canvas
 * centre, and the total duration 30dp from the right edge. Every drawing method returns early
 * unless setShowTime(true) was called. Both the text format and the label width depend on whether
 * duration is under one hour.
 */
package video.editor.daily.tracks.tracks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.TimeRuler;

import video.editor.daily.application.RightVideoApplication;

/**
 * 时间标尺，显示当前播放时间和总时长
 */
public class MainTrackTimeMeasure extends TimeRuler {
    private boolean isTop = true;
    private boolean showTime = false;
    private Paint borderPaint;

    public MainTrackTimeMeasure() {
        paint.setTextSize(DensityUtil.sp2px(context,9));
        paint.setColor(Color.parseColor("#797979"));
        paintMask.setColor(Color.parseColor("#FFFFFF"));
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFCEF5"));
        borderPaint.setStyle(Paint.Style.STROKE);
        timePaint.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    public void draw(Canvas canvas) {
        if(isShowTime()) super.draw(canvas);
    }

    @Override
    public void drawPlayTime(Canvas canvas, long playTime) {
        if(!isShowTime()) return;

        SimpleDateFormat format;
        // 1000 * 60 * 60 is one hour in milliseconds; shorter durations use formatter2 and a 44dp
        // label, longer ones use formatter3 and a 60dp label.
        if (duration < 1000 * 60 * 60) {
            format = formatter2;
        } else {
            format = formatter3;
        }

        String text = format.format(playTime);
        rectPaint.setColor(Color.parseColor("#FFF7F7F7"));
        timePaint.setColor(Color.parseColor("#797979"));
        drawPlayTime(canvas,text,canvas.getWidth()/2F);

        text = format.format(duration);
        rectPaint.setColor(Color.parseColor("#FFF7F7F7"));
        timePaint.setColor(Color.parseColor("#797979"));
        drawPlayTime(canvas,text,canvas.getWidth() - DensityUtil.dip2px(context,30f));
    }

    @Override
    public void drawPlayTime(Canvas canvas, String text, float centerX) {
        if(!isShowTime()) return;
        float rw;
        if (duration < 1000 * 60 * 60) {
            rw = DensityUtil.dip2px(context, 44);
        } else {
            rw = DensityUtil.dip2px(context, 60);
        }
        float rh = DensityUtil.dip2px(context, 14);
        float left = centerX - rw / 2;
        float top = (height - rh) / 2;
        // The corner radius is far larger than the 14dp label height, so the rectangle is drawn as
        // a pill with fully rounded ends.
        float r = DensityUtil.dip2px(context, 84);
        RectF rect = new RectF(left, top, left + rw, top + rh);
        canvas.drawRoundRect(rect, r, r, rectPaint);

        // Drawing the same rect again with the stroke paint outlines the fill.
        canvas.drawRoundRect(rect, r, r, borderPaint);

        Rect textRect = new Rect();
        timePaint.getTextBounds(text, 0, text.length(), textRect);
        // Subtracting textRect.top, which is negative above the baseline, and adding half the
        // spare height centres the glyph bounds vertically in height; textRect.left is taken off x
        // to centre it horizontally.
        float y = -textRect.top + (height - textRect.height()) / 2;
        canvas.drawText(text, centerX - textRect.width() / 2F - textRect.left, y, timePaint);
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Both the label and its text are centred vertically in this height.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setShowTime(boolean isShowTime) {
        this.showTime = isShowTime;
    }
}
