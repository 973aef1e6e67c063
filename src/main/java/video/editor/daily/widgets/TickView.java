/*
 * Draws a time ruler. Starting at x = 0 and stepping by tickWidth up to viewWidth, it draws a
 * short tick in the top third of the view and an mm:ss label along the bottom. Each label's time
 * is totalTime scaled by x / viewWidth. Each setter stores its value and asks for a redraw, but
 * nothing is drawn until tickWidth and viewWidth are both positive.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * Time ruler under the trim thumbnails: a tick at every thumbnail edge and its time as mm:ss,
 * where viewWidth pixels stand for totalTime.
 */
public class TickView extends View {
    private Paint paint;
    private SimpleDateFormat formatter;
    private long totalTime;
    private int tickWidth;
    private int viewWidth;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(DensityUtil.dip2px(context, 9));
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        // The GMT zone makes a plain millisecond count format as elapsed time rather than local
        // clock time, so 75000 prints 01:15. Locale.US fixes the digits whatever the device
        // language.
        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void setTickWidth(int tickWidth) {
        this.tickWidth = tickWidth;
        invalidate();
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        invalidate();
    }

    /**
     * How far the last label reaches past viewWidth.
     */
    public int getTextOutWidth() {
        // Measures a fixed five-character sample rather than a real label, so the result is only
        // as right as the font's digits are equally wide.
        return Math.round(paint.measureText("00:00"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without this guard, a zero tickWidth would loop forever because x never grows, and a
        // zero viewWidth would divide by zero below.
        if (tickWidth <= 0 || viewWidth <= 0) return;
        float tickHeight = getHeight() / 3f;
        // Ticks fall at 0, tickWidth, 2·tickWidth and so on while x ≤ viewWidth, so the right edge
        // gets a tick only when viewWidth is a multiple of tickWidth. For example, 300 and 100
        // give ticks at 0, 100, 200 and 300.
        for (int x = 0; x <= viewWidth; x += tickWidth) {
            canvas.drawLine(x, 0, x, tickHeight, paint);
            // The long multiply runs before the divide to keep precision. With totalTime 9000, x
            // 100 and viewWidth 300 the label time is 3000, shown as 00:03. Lifting the baseline
            // by descent keeps descenders inside the view.
            canvas.drawText(formatter.format(totalTime * x / viewWidth), x, getHeight() - paint.descent(), paint);
        }
    }
}
