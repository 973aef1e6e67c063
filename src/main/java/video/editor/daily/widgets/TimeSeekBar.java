/*
 * Draws a speed-change seek bar: a horizontal line with 11 tick marks and a rounded handle that
 * snaps to one of lineSum positions. On each drag move, onTouchEvent maps the finger's x to the
 * nearest position. When that position changes and no animation is running, scrollBy eases
 * handleMove toward the new x over 80 ms by reposting itself on mHandler, calling panBy each
 * frame. onDraw reads handleMove to place the handle. The listener is told nowPosition through
 * mHandler on every move and on release. setNowPosition places the handle directly without
 * animating, so it needs the view's width to be known.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import it.sephiroth.android.library.imagezoom.easing.Cubic;
import it.sephiroth.android.library.imagezoom.easing.Easing;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

/**
 * desc 时间变速的滑动条
 */
public class TimeSeekBar extends View {

    /**
     * With 101 positions there are 100 equal steps, so position i sits at barWidth * i / 100 and
     * every tenth position lands on one of the 11 drawn ticks.
     */
    private int lineSum = 101;// 所有滑条位置数量

    private int handleWidth = 3;// 滑块宽
    private int handleHeight = 30;// 滑块高
    private int tickMarkHeight = 15;// 刻度线高
    private int tickMarkWidth = 1;// 刻度线宽
    private int barWidth = 2;// 长线宽
    private int barMaxHeight = 40;// 滑条最大高
    private Paint paint = new Paint();// 线条画笔
    private Paint handlePaint = new Paint();// 滑块画笔
    private PointF pointStart;// 线条起始的点
    private PointF pointEnd;// 线条终点
    private RectF handleRect;// 滑块区域
    private int position = 0;// 滑条所在的位置
    /**
     * position is scratch recomputed on every move; nowPosition is the last accepted index, the
     * one reported to the listener and the target of any running animation.
     */
    private int nowPosition = 0;// 当前位置
    private onSeekBarListener listener;// 事件的change回调
    private Handler mHandler = new Handler();
    /**
     * Handle centre in pixels, measured from the bar's left end (the canvas is shifted by padding
     * before drawing), changed step by step by panBy while animating.
     */
    private int handleMove = 0;// 滑块位置
    private int padding = 30;// 左右留白
    private int slideOffset;// 滑动当前的位置,触摸的位置
    private boolean isTouch;// 用户是否在触摸
    private boolean isScrollBy;// 是否在滚动
    private Easing mEasing = new Cubic();// 缓动效果

    /**
     * Horizontal space left for the bar after padding on both sides; before layout getWidth() is
     * 0, so the result is -2 * padding.
     */
    private int getBarWidth() {
        return getWidth() - padding * 2;
    }

    public TimeSeekBar(Context context) {
        this(context, null);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }

    private void iniView() {
        // The dp fields are turned into pixels once here; every later use treats them as pixels.
        handleWidth = DensityUtil.dip2px(getContext(), handleWidth);
        handleHeight = DensityUtil.dip2px(getContext(), handleHeight);
        tickMarkHeight = DensityUtil.dip2px(getContext(), tickMarkHeight);
        tickMarkWidth = DensityUtil.dip2px(getContext(), tickMarkWidth);
        barWidth = DensityUtil.dip2px(getContext(), barWidth);
        barMaxHeight = DensityUtil.dip2px(getContext(), barMaxHeight);
        padding = DensityUtil.dip2px(getContext(), padding);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#666666"));
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(getContext().getResources().getColor(R.color.app_pink_color));
        pointStart = new PointF();
        pointEnd = new PointF();
        handleRect = new RectF();
    }

    // 滑动到某处
    private void panBy(double tx, double ty) {
        // Compound assignment to an int truncates the double sum, so fractional frame steps are
        // lost; scrollBy makes up for it by setting handleMove to the exact end on its last frame.
        handleMove += tx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this shift, x = 0 is the bar's left end, the same origin used by handleMove and
        // slideOffset.
        canvas.translate(padding, 0);
        pointStart.x = 0;
        pointStart.y = barMaxHeight / 2f;
        pointEnd.x = getBarWidth();
        pointEnd.y = barMaxHeight / 2f;
        paint.setStrokeWidth(barWidth);
        canvas.drawLine(pointStart.x,
                pointStart.y, pointEnd.x, pointEnd.y, paint);
        paint.setStrokeWidth(tickMarkWidth);
        for (int i = 0; i < 11; i++) {
            // Ticks are a tenth of the bar apart, e.g. barWidth 1000 gives ticks at 0, 100, ...,
            // 1000.
            float helpX = getBarWidth() / 10f * i;
            pointStart.y = (barMaxHeight - tickMarkHeight) / 2f;
            pointEnd.y = pointStart.y + tickMarkHeight;
            pointStart.x = helpX;
            pointEnd.x = helpX;
            canvas.drawLine(pointStart.x,
                    pointStart.y, pointEnd.x, pointEnd.y, paint);
        }
        // The handle is centred on handleMove horizontally and on barMaxHeight / 2 vertically,
        // e.g. 40dp bar and 30dp handle put its top 5dp down.
        handleRect.set(handleMove - handleWidth / 2f, (barMaxHeight - handleHeight) / 2f,
                handleMove + handleWidth / 2f, (barMaxHeight - handleHeight) / 2f + handleHeight);
        canvas.drawRoundRect(handleRect, handleWidth / 2f, handleWidth / 2f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after DOWN is what keeps MOVE and UP events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isTouch = false;
            // On release the final accepted position is reported once more.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChanged(nowPosition);
                    }
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            slideOffset = Math.round(event.getX() - padding);
            float move = 0;
            position = 0;
            // A finger left of the bar keeps position 0 and move 0, pinning the handle to the
            // start.
            if (slideOffset >= 0) {
                if (slideOffset <= getBarWidth()) {
                    for (; position < lineSum; position++) {
                        float helpX = (getBarWidth() / (float) (lineSum - 1) * position);
                        float spacing = (getBarWidth() / (float) (lineSum - 1)) / 2;
                        // Picks the first position whose x is less than half a step to the left of
                        // the finger, i.e. rounds to the nearest one. With barWidth 1000 (step 10,
                        // half-step 5), offset 23 gives position 2, and offset 26 fails at 2 (26 -
                        // 20 = 6) and gives 3 (26 - 30 = -4).
                        if (slideOffset - helpX < spacing) {
                            move = helpX;
                            break;
                        }
                    }
                } else {
                    position = lineSum - 1;
                    move = getBarWidth();
                }
            }
            // While an animation runs, a new position is ignored and nowPosition stays as it was,
            // so during a fast drag some positions are skipped until the 80 ms animation ends.
            if (!isScrollBy && position != nowPosition) {
                nowPosition = position;
                // The distance is taken from the handle's current pixel x; end is the rounded
                // target so the last frame lands exactly on it.
                scrollBy(move - handleMove, 0, 80, Math.round(move));
            }
            // Reported on every move event, including when the position did not change.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChanged(nowPosition);
                    }
                }
            });
        }
        return isTouch;
    }

    protected void scrollBy(final float x, final float y, final double durationMs, final int end) {
        final long startTime = System.currentTimeMillis();
        isScrollBy = true;
        this.mHandler.post(new Runnable() {
            // The values eased so far are kept so that each frame hands panBy only the change
            // since the previous frame.
            double old_x = 0;
            double old_y = 0;

            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Elapsed time is capped at the duration, so the last frame asks easeOut for the
                // full distance x.
                double currentMs = Math.min(durationMs, now - startTime);
                double dx = mEasing.easeOut(currentMs, 0, x, durationMs);
                double dy = mEasing.easeOut(currentMs, 0, y, durationMs);
                panBy(dx - old_x, dy - old_y);
                this.old_x = dx;
                this.old_y = dy;
                if (currentMs < durationMs) {
                    // The runnable reposts itself on the message loop until the duration has
                    // passed, so the frame rate follows how often the loop runs it.
                    mHandler.post(this);
                } else {
                    isScrollBy = false;
                    // Overwriting with end removes the rounding lost in panBy's int additions.
                    handleMove = end;
                    invalidate();
                }
            }
        });
    }

    public void setListener(onSeekBarListener listener) {
        this.listener = listener;
    }

    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
        // Pixel x is barWidth / 100 * position, e.g. barWidth 1000 and position 35 give 350.
        handleMove = Math.round((getBarWidth() / ((float) (lineSum - 1))) * nowPosition);
        invalidate();
    }

    /**
     * Receives a position index from 0 to lineSum - 1.
     */
    public interface onSeekBarListener {
        void onChanged(int position);
    }
}
