/*
 * Draws a trim bar over a timeline: two thumb bitmaps mark the start and end times, a tinted
 * framed rectangle fills the space between them, and the trimmed duration is written in its
 * middle. Dragging a thumb moves its time and reports the new value through TrimControlListener.
 * Times map to pixels linearly through totalTime and viewWidth, both supplied by the caller;
 * onSizeChanged is not used. The start, end, total and width setters do not redraw, so callers
 * must set all four before the first draw and trigger a redraw themselves.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.image.bitmap.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class TrimVideoControlView extends View {
    private Paint framePaint;
    private Paint playPaint;
    private int lifeColor = Color.parseColor("#FF00CA");
    private long startTime, endTime, playTime, totalTime;
    private boolean touchFlag;
    private float touchX;
    /**
     * 1 while the start thumb is dragged and 2 for the end thumb; it is only reassigned when a
     * press lands on a thumb.
     */
    private int moveThumb;
    private RectF sThumbRect;
    private RectF eThumbRect;
    private Bitmap sThumbBitmap;
    private Bitmap eThumbBitmap;
    /**
     * These three sizes start in dp and are replaced by pixel values in iniView.
     */
    private int thumbHeight = 60;
    private int thumbWidth = 14;
    private int strokeWidth = 2;
    private Paint maskPaint;
    private RectF frameRect;
    private SimpleDateFormat formatter;
    private Paint timePaint;
    private Rect timeTextRect;
    private int viewWidth;
    private TrimControlListener listener;

    public interface TrimControlListener {
        void onChangeStart(long time);

        void onChangeEnd(long time);
    }

    public void setListener(TrimControlListener listener) {
        this.listener = listener;
    }

    public TrimVideoControlView(Context context) {
        super(context);
        iniView();
    }


    public TrimVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        thumbWidth = DensityUtil.dip2px(getContext(), thumbWidth);
        thumbHeight = DensityUtil.dip2px(getContext(), thumbHeight);
        strokeWidth = DensityUtil.dip2px(getContext(), strokeWidth);
        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(lifeColor);
        framePaint.setStrokeWidth(strokeWidth);

        playPaint = new Paint();
        playPaint.setStyle(Paint.Style.FILL);
        playPaint.setColor(lifeColor);
        playPaint.setStrokeWidth(strokeWidth);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#7fff00ca"));

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(DensityUtil.dip2px(getContext(), 15.0f));
        timePaint.setTypeface(RightVideoApplication.TextFont);

        sThumbRect = new RectF();
        eThumbRect = new RectF();
        frameRect = new RectF();
        timeTextRect = new Rect();
        sThumbBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_trimvideo_left);
        eThumbBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_trimvideo_right);

        // Formatting in GMT makes a millisecond count print as elapsed minutes and seconds, with
        // no local offset added.
        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Time maps linearly to x; for example, with totalTime 10000 and viewWidth 1000, a
        // startTime of 2500 gives x = 250.
        float startX = (float) (startTime / (double) totalTime) * viewWidth;
        float endX = (float) (endTime / (double) totalTime) * viewWidth;
        sThumbRect.set(startX, 0, startX + thumbWidth, thumbHeight);
        eThumbRect.set(endX - thumbWidth, 0, endX, thumbHeight);
        // The frame runs between the thumb centres and is inset by half the stroke vertically, so
        // the stroke stays inside the thumb height.
        frameRect.set(startX + thumbWidth / 2, strokeWidth / 2, endX - thumbWidth / 2, thumbHeight - strokeWidth / 2);
        canvas.drawRect(frameRect, maskPaint);
        canvas.drawRect(frameRect, framePaint);
        if (sThumbBitmap != null && !sThumbBitmap.isRecycled()) {
            canvas.drawBitmap(sThumbBitmap, new Rect(0, 0, sThumbBitmap.getWidth(), sThumbBitmap.getHeight()), sThumbRect, null);
        }
        if (eThumbBitmap != null && !eThumbBitmap.isRecycled()) {
            canvas.drawBitmap(eThumbBitmap, new Rect(0, 0, eThumbBitmap.getWidth(), eThumbBitmap.getHeight()), eThumbRect, null);
        }
        // The label shows the span minus 340 ms, or the raw span when that would be negative.
        // Spans up to 1000 ms are formatted directly; longer ones are rounded to whole seconds.
        // For example, 1000 to 6500 gives 5160 ms, which rounds to 5 s and shows "00:05".
        long time = endTime - startTime - 340;
        if(time<0){
            time = endTime - startTime;

        }
        String timeString = null;
        if (time <= 1000) {
            timeString = formatter.format(time);
        } else {
            long second = Math.round(time / 1000f);
            timeString = formatter.format(second * 1000);
        }
        timePaint.getTextBounds(timeString, 0, timeString.length(), timeTextRect);
        // Centres the text horizontally between the thumbs and vertically within the thumb height;
        // subtracting the bounds' top converts the box position to a baseline.
        canvas.drawText(timeString, startX + (endX - startX) / 2 - timePaint.measureText(timeString) / 2, (thumbHeight - timeTextRect.height()) / 2.0f - timeTextRect.top, timePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchFlag = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // widen the thumb hit areas a little on both sides
            int bw = DensityUtil.dip2px(getContext(), 3.0f);
            RectF sRect = new RectF(sThumbRect);
            sRect.left -= bw;
            sRect.right += bw;
            RectF eRect = new RectF(eThumbRect);
            eRect.left -= bw;
            eRect.right += bw;

            // The end thumb is tested first, so when the widened areas overlap, a press there
            // grabs the end thumb.
            if (eRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 2;
            } else if (sRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 1;
            } else {
                touchFlag = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchFlag = true;
            // Converts the pixel drag into milliseconds; for example, 15 px with a width of 1000
            // and a total of 10000 gives 150 ms.
            double changeTime = (event.getX() - touchX) / viewWidth * totalTime;
            if (moveThumb == 1) {
                // The start stays within [0, endTime) and the end within (startTime, totalTime]. A
                // move that would cross these bounds is dropped entirely rather than clamped.
                if (0 <= startTime + changeTime && startTime + changeTime < endTime) {
                    // touchX advances only by the pixel equivalent of the truncated step, so the
                    // fractional remainder carries into the next move instead of being lost.
                    long step = (long) changeTime;
                    startTime += step;
                    touchX += (float) (step / (double) totalTime * viewWidth);
                    if (listener != null) {
                        listener.onChangeStart(startTime);
                    }
                }
            } else if (moveThumb == 2) {
                if (totalTime >= endTime + changeTime && endTime + changeTime > startTime) {
                    long step = (long) changeTime;
                    endTime += step;
                    touchX += (float) (step / (double) totalTime * viewWidth);
                    if (listener != null) {
                        listener.onChangeEnd(endTime);
                    }
                }
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchFlag = false;
        }

        return touchFlag;
    }

    /**
     * Recycles both thumb bitmaps; onDraw skips null or recycled bitmaps, so drawing after release
     * shows only the frame and the label.
     */
    public void release() {
        if (sThumbBitmap != null && !sThumbBitmap.isRecycled()) {
            sThumbBitmap.recycle();
        }
        if (eThumbBitmap != null && !eThumbBitmap.isRecycled()) {
            eThumbBitmap.recycle();
        }
        sThumbBitmap = null;
        eThumbBitmap = null;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        invalidate();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
