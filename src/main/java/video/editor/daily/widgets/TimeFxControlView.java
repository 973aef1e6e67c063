/*
 * Draws a translucent window from startTime to endTime on a timeline of totalTime mapped onto
 * viewWidth pixels, with opaque handles at both edges and an optional asset image centred inside.
 * A press near an edge drags that edge, and a press inside the window drags the whole window. Each
 * move clamps the times, tells the listener and redraws. The plain setters don't redraw; reSetData
 * does.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 时间特效范围选择：拖动两端改变开始/结束时间，拖动中间整体移动
 */
public class TimeFxControlView extends View {

    public interface TimeFxControlListener {
        void onChangeStart(long startTime);

        void onChangeEnd(long endTime);

        void onMoveTime(long startTime, long endTime);
    }

    /**
     * The state is chosen on ACTION_DOWN and kept for every following move of the same gesture.
     */
    private static final int TOUCH_NONE = 0, TOUCH_START = 1, TOUCH_END = 2, TOUCH_MOVE = 3;
    // the window never gets shorter than this
    private static final long MIN_TIME = 500;

    private TimeFxControlListener listener;
    private long totalTime;
    private long startTime, endTime;
    private int viewWidth;
    private int color = Color.parseColor("#9013FE");
    private Bitmap markBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int handleWidth;
    private int touchState = TOUCH_NONE;
    private float touchX;

    public TimeFxControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = DensityUtil.dip2px(context, 6);
    }

    public void setListener(TimeFxControlListener listener) {
        this.listener = listener;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Colour of the window and the asset image drawn in its middle.
     */
    public void reSetData(int color, String markPath) {
        this.color = color;
        // Try-with-resources closes the asset stream. A missing asset leaves markBitmap null, so
        // onDraw skips the image.
        try (InputStream in = getContext().getAssets().open(markPath)) {
            markBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            markBitmap = null;
        }
        invalidate();
    }

    private float timeToX(long time) {
        // Returns 0 while totalTime isn't positive, which avoids a division by zero. For example,
        // time 2500 of 10000 on a 400 px view maps to x = 100.
        return totalTime > 0 ? (float) time / totalTime * viewWidth : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = timeToX(startTime), right = timeToX(endTime);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The alpha must be set after setColor, because setColor replaces the alpha with the
        // colour's own.
        paint.setAlpha(80);
        rect.set(left, 0, right, getHeight());
        canvas.drawRect(rect, paint);
        paint.setAlpha(255);
        // Both handles are drawn inside the window, so they never reach past its start or end.
        canvas.drawRect(left, 0, left + handleWidth, getHeight(), paint);
        canvas.drawRect(right - handleWidth, 0, right, getHeight(), paint);
        if (markBitmap != null) {
            // Centres the image between the two edges horizontally and in the view's height
            // vertically.
            float x = (left + right - markBitmap.getWidth()) / 2f;
            float y = (getHeight() - markBitmap.getHeight()) / 2f;
            canvas.drawBitmap(markBitmap, x, y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (totalTime <= 0 || viewWidth <= 0) {
            // Declining ACTION_DOWN means no further events of this gesture reach the view.
            return false;
        }
        float left = timeToX(startTime), right = timeToX(endTime);
        // A press within twice the handle width of an edge grabs that edge. Because the start edge
        // is tested first, it wins when both edges are that close together.
        int slop = handleWidth * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                if (Math.abs(touchX - left) <= slop) {
                    touchState = TOUCH_START;
                } else if (Math.abs(touchX - right) <= slop) {
                    touchState = TOUCH_END;
                } else if (touchX > left && touchX < right) {
                    touchState = TOUCH_MOVE;
                } else {
                    touchState = TOUCH_NONE;
                }
                // A press outside the window and away from both edges returns false, so the rest
                // of that gesture goes elsewhere.
                return touchState != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                // Turns the pixel distance since the last event into time. For example, 20 px on a
                // 400 px view of 10000 gives 500. touchX is reset on every move, so each change is
                // counted once.
                long change = (long) ((event.getX() - touchX) / viewWidth * totalTime);
                touchX = event.getX();
                if (touchState == TOUCH_START) {
                    // Keeps the start at least MIN_TIME before the end and not below 0. For
                    // example, with start 2000, end 3000 and change +800, min(2800, 2500) gives
                    // 2500. The outer max runs last, so a start pushed below 0 snaps to 0.
                    startTime = Math.max(0, Math.min(startTime + change, endTime - MIN_TIME));
                    if (listener != null) listener.onChangeStart(startTime);
                } else if (touchState == TOUCH_END) {
                    // Mirrors the start rule: the end stays at least MIN_TIME after the start and
                    // never passes totalTime.
                    endTime = Math.min(totalTime, Math.max(endTime + change, startTime + MIN_TIME));
                    if (listener != null) listener.onChangeEnd(endTime);
                } else if (touchState == TOUCH_MOVE) {
                    // Trims the change so the window stays inside 0..totalTime with its length
                    // unchanged. For example, start 100 with change −300 moves by only −100.
                    change = Math.max(-startTime, Math.min(change, totalTime - endTime));
                    startTime += change;
                    endTime += change;
                    if (listener != null) listener.onMoveTime(startTime, endTime);
                }
                invalidate();
                return true;
            default:
                // Any other action, such as up or cancel, ends the drag.
                touchState = TOUCH_NONE;
                return true;
        }
    }
}
