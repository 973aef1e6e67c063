/*
 * Draws a time range for a sticker as a bar over a darker background, with bitmap handles at the
 * start, at the end and in the middle. Each time value is mapped to x as time / totalTime *
 * viewWidth, so setTotalTime must be given a positive value and setViewWidth must be called before
 * drawing. A touch on a handle chooses which one moves. Dragging the side handles changes
 * startTime or endTime and reports each change, while dragging the middle handle shifts both and
 * reports once when the finger lifts. Every move redraws the view from the current times.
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

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class StickerTimeControlView extends View {
    private int bgColor = Color.parseColor("#33000000");
    private int lifeColor = Color.parseColor("#ccffcd00");

    /**
     * Supplied by the caller rather than measured, so it must match the width the view is laid out
     * with.
     */
    private int viewWidth;

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    private RectF sThumbRect;
    private RectF eThumbRect;
    private RectF cThumbRect;
    private long totalTime;
    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long endTime;
    /**
     * Which handle the current gesture drags: 1 start, 2 end, 3 middle. It is set on ACTION_DOWN.
     */
    private int moveThumb;

    /**
     * Given in dp here and converted to pixels in place by iniView, so after construction it holds
     * pixels.
     */
    private int thumbHeight = 50;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private int thumbWidth = 12;

    private int chumbWidth = 15;

    private Bitmap sThumbBitmap;

    private Bitmap eThumbBitmap;

    private Bitmap cThumbBitmap;

    private Paint linePaint;

    private StickerControlListener listener;

    public void setListener(StickerControlListener listener) {
        this.listener = listener;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    private float touchX;
    private boolean touchFlag;

    public StickerTimeControlView(Context context) {
        super(context);
        iniView();
    }

    public StickerTimeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        thumbWidth = DensityUtil.dip2px(getContext(), thumbWidth);
        thumbHeight = DensityUtil.dip2px(getContext(), thumbHeight);
        chumbWidth  = DensityUtil.dip2px(getContext(), chumbWidth);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lifeColor);
        // The stroke is as thick as the handles are tall, so the line drawn at py fills the bar
        // from top to bottom.
        linePaint.setStrokeWidth(thumbHeight);
        sThumbRect = new RectF();
        eThumbRect = new RectF();
        cThumbRect = new RectF();
        sThumbBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_sticker_left);
        eThumbBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_sticker_right);
        cThumbBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_sticker_drag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);

        // For example, startTime 2000 with totalTime 10000 and viewWidth 500 gives sL 100.
        float sL = (float) ((double) startTime / totalTime) * viewWidth;
        float eL = (float) ((double) endTime / totalTime) * viewWidth;

        float py = thumbHeight / 2.0f;

        float cL = (sL + eL) / 2.0f;

        // The start handle extends right from sL and the end handle extends left from eL, so both
        // stay inside the range. The middle handle is centred on the midpoint.
        sThumbRect.set(sL, 0, sL + thumbWidth, thumbHeight);
        eThumbRect.set(eL - thumbWidth, 0, eL, thumbHeight);
        cThumbRect.set(cL - chumbWidth / 2.0f, 0, cL + chumbWidth / 2.0f, thumbHeight);

        canvas.drawLine(sL, py, eL, py, linePaint);

        canvas.drawBitmap(sThumbBitmap, new Rect(0, 0, sThumbBitmap.getWidth(), sThumbBitmap.getHeight()), sThumbRect, null);

        canvas.drawBitmap(eThumbBitmap, new Rect(0, 0, eThumbBitmap.getWidth(), eThumbBitmap.getHeight()), eThumbRect, null);

        canvas.drawBitmap(cThumbBitmap, new Rect(0, 0, cThumbBitmap.getWidth(), cThumbBitmap.getHeight()), cThumbRect, null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A false return on ACTION_DOWN, when no handle was hit, means Android sends no further
        // events of that gesture to this view.
        touchFlag = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Hit areas are widened by 3 dp on the left and right only, not vertically.
            int judge_edge = DensityUtil.dip2px(getContext(), 3.0f);
            RectF suprt_1 = new RectF(sThumbRect);
            suprt_1.left = suprt_1.left - judge_edge;
            suprt_1.right = suprt_1.right + judge_edge;
            RectF suprt_2 = new RectF(eThumbRect);
            suprt_2.left = suprt_2.left - judge_edge;
            suprt_2.right = suprt_2.right + judge_edge;
            RectF suprt_3 = new RectF(cThumbRect);
            suprt_3.left = suprt_3.left - judge_edge;
            suprt_3.right = suprt_3.right + judge_edge;

            // The end handle is checked first, so where a short range makes the handles overlap, a
            // touch moves the end.
            if (suprt_2.contains(ev.getX(), ev.getY())) {
                touchFlag = true;
                touchX = ev.getX();
                moveThumb = 2;
            } else if (suprt_1.contains(ev.getX(), ev.getY())) {
                touchFlag = true;
                touchX = ev.getX();
                moveThumb = 1;
            } else if (suprt_3.contains(ev.getX(), ev.getY())) {
                touchFlag = true;
                touchX = ev.getX();
                moveThumb = 3;
            } else {
                touchFlag = false;
            }

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            touchFlag = true;
            // Converts the finger's pixel offset into milliseconds. For example, 25 px on a 500 px
            // view with totalTime 10000 gives 500 ms.
            double dur = (ev.getX() - touchX) / viewWidth * totalTime;
            // A move that would put the start below 0 or at or past the end is skipped whole.
            // touchX then stays put, so the offset keeps growing until a valid position is
            // reached.
            if (moveThumb == 1 && 0 <= startTime + dur && startTime + dur < endTime) {
                // Whole milliseconds are taken and touchX moves by just as much, so the fraction
                // left over counts in the next step.
                long step = (long) dur;
                startTime += step;
                touchX += (float) (step / (double) totalTime * viewWidth);
                if (listener != null) {
                    listener.onChangeStart(startTime);
                }
            } else if (moveThumb == 2 && totalTime >= endTime + dur && endTime + dur > startTime) {
                long step = (long) dur;
                endTime += step;
                touchX += (float) (step / (double) totalTime * viewWidth);
                if (listener != null) {
                    listener.onChangeEnd(endTime);
                }
            } else if (moveThumb == 3) {
                // The shift is clamped so the range stays inside 0..totalTime. For example, with
                // start 1000, end 3000 and a shift of -1500, the shift becomes -1000 and the range
                // becomes 0..2000. The compound additions truncate the double to whole
                // milliseconds.
                dur = Math.max(-startTime, Math.min(dur, totalTime - endTime));
                startTime += dur;
                endTime += dur;
                // Resets touchX to the finger even when the shift was clamped, so overshoot past
                // an edge is not carried into later moves.
                touchX = ev.getX();
            }
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Side handles report on every move, but a middle drag reports the pair only here,
            // when the finger lifts.
            if (moveThumb == 3 && listener != null) {
                listener.onMoveTime(startTime, endTime);
            }
            touchFlag = false;
        }

        return touchFlag;
    }

    public interface StickerControlListener {
        void onChangeStart(long start);

        void onChangeEnd(long end);

        void onMoveTime(long start, long end);
    }

}
