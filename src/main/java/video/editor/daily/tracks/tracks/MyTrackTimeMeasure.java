/*
 * Time ruler that, on top of the base ruler drawing, shows the play time at the horizontal centre
 * and the total duration near the right edge, each in a rounded pill. drawPlayTime(Canvas, long)
 * picks a formatter by duration, sets colours on the shared rectPaint and timePaint, and passes
 * each string to drawPlayTime(Canvas, String, float). That method centres the pill on the given x,
 * centres the text inside it, and centres both vertically within height. isTop is only stored and
 * returned here.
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

public class MyTrackTimeMeasure extends TimeRuler {
    private Paint borderPaint;
    private boolean isTop=true;
    public MyTrackTimeMeasure(){
        super();
        paint.setTextSize(DensityUtil.sp2px(context, 9));
        paint.setColor(Color.parseColor("#797979"));
        paintMask.setColor(Color.parseColor("#FFFFFF"));
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFCEF5"));
        borderPaint.setStyle(Paint.Style.STROKE);
        timePaint.setTypeface(RightVideoApplication.TextFont);
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
    @Override
    public void drawPlayTime(Canvas canvas, long time) {
        SimpleDateFormat formatter = this.formatter2;
        // Values are formatted as milliseconds; durations under 3600000 (one hour) use formatter2,
        // longer ones use formatter3.
        if (this.duration < 3600000L) {
            formatter = this.formatter2;
        } else {
            formatter = formatter3;
        }

        String playString = formatter.format(time);

        rectPaint.setColor(Color.parseColor("#FFF7F7F7"));
        timePaint.setColor(Color.parseColor("#797979"));
        drawPlayTime(canvas, playString, (float)canvas.getWidth() / 2.0F);

        String durationString = formatter.format(duration);


        rectPaint.setColor(Color.parseColor("#FFF7F7F7"));
        timePaint.setColor(Color.parseColor("#797979"));
        // The duration pill is centred 30dp left of the canvas's right edge.
        drawPlayTime(canvas, durationString, (float)canvas.getWidth() - DensityUtil.dip2px(context, 30));
    }

    /**
     * drawPlayTime reads height to centre the pill and the text vertically.
     */
    public void setHeight(float height){
        this.height=height;
    }

    @Override
    public void drawPlayTime(Canvas canvas, String playString, float xStart) {
        //初始化字体信息
        float textW;
        float textH;
        float radius;
        // The pill is 44dp wide for durations under an hour and 60dp otherwise, and 14dp tall;
        // xStart is then moved left by half the width so the pill is centred on the x passed in.
        if (duration < 3600000L) {
            textW = DensityUtil.dip2px(context, 44);
        } else {
            textW = DensityUtil.dip2px(context, 60);
        }
        textH = DensityUtil.dip2px(context, 14);
        xStart -= textW / 2f;
        float yStart = (height - textH) / 2f;
        // The radius is far larger than half the pill's height, so the ends come out fully round.
        radius = DensityUtil.dip2px(context, 84);
        RectF rs = new RectF(xStart, yStart, xStart + textW, yStart + textH);

        canvas.drawRoundRect(rs, radius, radius, rectPaint);
        // Fills the pill first, then strokes its outline on top.
        canvas.drawRoundRect(rs, radius, radius, borderPaint);
        Rect textRect = new Rect();
        timePaint.getTextBounds(playString, 0, playString.length(), textRect);
        // Subtracting textRect.left and textRect.top converts the text bounds to a baseline
        // origin; top is negative, so the baseline lands below centre and the glyphs themselves
        // are centred.
        float startX = (xStart + (textW - textRect.width()) / 2f - textRect.left);
        float startY = (height - textRect.height()) / 2f - textRect.top;
        canvas.drawText(playString, startX, startY, timePaint);
    }
}
