/*
 * Draws a range selector over a video timeline and lets the user drag its start and end handles.
 * startTime and endTime are scaled against totalTime onto viewWidth pixels, offset by maginOffset.
 * The parts outside the range are shaded in lifeColor, the range is outlined in pink, and a bitmap
 * icon is drawn just inside each end. A touch-down picks a handle from the hit rectangles saved by
 * the last onDraw. Each move turns the pixel delta into a time delta, applies it within 0 <= start
 * < end <= total, and reports the new bound to the listener. totalTime, viewWidth and both times
 * are set by the caller, and with totalTime 0 the drawn positions become NaN or infinite.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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

import video.editor.daily.application.RightVideoApplication;

/**
 * 视频调速控制部分
 */
public class TimeVideoCutControlView extends View {

    private Paint lineCutPaint;
    private Paint thumbPaint;
    //滑块高
    private int thumbHeight = 44;
    //滑块宽
    private int thumbWidth = 12;
    private int chumbWidth = 15;
    //滑条高
    private int barHeight = 40;
    //滑块圆大小
    private int thumbCircleSize = 10;
    private int thumbStrokeWidth = 1;
    private RectF sThumbRect, eThumbRect, cThumbRect, lineRect;
    private RectF sTouchRect, eTouchRect, cTouchRect;
    private RectF lineLeftRect, lineRightRect;
    private float lineRadius = 2f;
    private float centIconWidth;
    private float centIconHeight = 15f;
    /**
     * Pixel offset added to both handle positions, so time 0 is drawn this far from the left edge.
     */
    private float maginOffset = 4;
    private int iconWidth = 13;

    /**
     * 1 drags the start, 2 drags the end, 3 shifts both; it is only set on a DOWN that hits a
     * handle.
     */
    private int moveThumb;
    /**
     * x of the last drag point already applied to the times; the next move's delta is measured
     * from here.
     */
    private float touchX;
    /**
     * Pixel width that totalTime is spread over, supplied by the caller rather than taken from
     * layout.
     */
    private int viewWidth;
    //视频总时间
    private long totalTime;
    //开始的时间
    private long startTime;
    /**
     * End of the selected range, in the same unit as totalTime and startTime.
     */
    private long endTime;


    private int bgColor = Color.parseColor("#33000000");
    /**
     * Fill for the shaded areas outside the selection; setLifeColor replaces it and redraws.
     */
    private int lifeColor = Color.parseColor("#33000000");

    private Paint timePaint;
    private SimpleDateFormat formatter;
    private Rect timeTextRect;
    private Paint linePaint;
    private Paint lineCutleftPaint;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    /**
     * Both ends load the same asset in iniView.
     */
    private String leftPath = "time_fx/img_regulate.png";
    private String rightPath = "time_fx/img_regulate.png";

    public TimeVideoCutControlView(Context context) {
        super(context);
        iniView();
    }

    public TimeVideoCutControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor switches the view to a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iniView();
    }

    /**
     * Converts the dp fields to pixels in place, so it must run only once per instance.
     */
    private void iniView() {
        thumbWidth = DensityUtil.dip2px(getContext(), thumbWidth);
        thumbHeight = DensityUtil.dip2px(getContext(), thumbHeight);
        chumbWidth = DensityUtil.dip2px(getContext(), chumbWidth);
        barHeight = DensityUtil.dip2px(getContext(), barHeight);
        thumbCircleSize = DensityUtil.dip2px(getContext(), thumbCircleSize);
        thumbStrokeWidth = DensityUtil.dip2px(getContext(), thumbStrokeWidth);

        lineRadius = DensityUtil.dip2px(getContext(), lineRadius);
        centIconHeight = DensityUtil.dip2px(getContext(), centIconHeight);
        maginOffset = DensityUtil.dip2px(getContext(), maginOffset);
        iconWidth = DensityUtil.dip2px(getContext(), iconWidth);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke width 8 is raw pixels, not converted from dp like the other sizes.
        linePaint.setStrokeWidth(8f);
        linePaint.setColor(Color.parseColor("#FF00CA"));
        lineCutleftPaint = new Paint();
        lineCutleftPaint.setStyle(Paint.Style.FILL);
        lineCutleftPaint.setColor(lifeColor);
        lineCutPaint = new Paint();
        lineCutPaint.setStrokeWidth(thumbStrokeWidth);
        lineCutPaint.setStyle(Paint.Style.STROKE);
        lineCutPaint.setColor(lifeColor);
        lineCutPaint.setAntiAlias(true);
        lineCutPaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);
        sThumbRect = new RectF();
        eThumbRect = new RectF();
        cThumbRect = new RectF();
        lineRect = new RectF();
        sTouchRect = new RectF();
        cTouchRect = new RectF();
        eTouchRect = new RectF();
        timeTextRect = new Rect();
        lineLeftRect = new RectF();
        lineRightRect = new RectF();

        // updateContent sets colours on both paints, so it has to come after they are created.
        updateContent();

        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        // A GMT zone makes a millisecond count format as elapsed mm:ss rather than local clock
        // time.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(DensityUtil.dip2px(getContext(), 15));
        timePaint.setTypeface(RightVideoApplication.TextFont);


        leftBitmap = BitmapUtil.loadBitmap(getResources(), leftPath);
        rightBitmap = BitmapUtil.loadBitmap(getResources(), rightPath);
    }

    private void updateContent() {
        lineCutPaint.setColor(lifeColor);
        lineCutleftPaint.setColor(lifeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sStart, eStart, centStart;
        // Time is mapped linearly to x, e.g. totalTime 10000, startTime 2500, viewWidth 800 and
        // maginOffset 12 give 0.25 * 800 + 12 = 212.
        sStart = (float) (startTime / (double) totalTime) * viewWidth + maginOffset;
        eStart = (float) (endTime / (double) totalTime) * viewWidth + maginOffset;
        centStart = (sStart + eStart) / 2.0f;

        int w = thumbHeight;
        //进度滑块绘制
        float lineLeft = DensityUtil.dip2px(getContext(), 0);

        int toc = (thumbCircleSize - DensityUtil.dip2px(getContext(), 2)) / 2;
        DensityUtil.dip2px(getContext(), 5);
        DensityUtil.dip2px(getContext(), 44);

        // 中间图标区域
        cThumbRect.set(centStart - centIconWidth / 2f, (thumbHeight - centIconHeight) / 2f,
                centStart + centIconWidth / 2f, (thumbHeight - centIconHeight) / 2f + centIconHeight);

        //截取线
        float startY = (thumbHeight - barHeight) / 2f;
        // Used as the bar's height added to startY, not as a y coordinate.
        float endY = barHeight;

        float lineWidth = DensityUtil.dip2px(getContext(), 3);
        lineLeftRect.set(0, startY, sStart, startY + endY);
        canvas.drawRoundRect(lineLeftRect, lineRadius, lineRadius, lineCutleftPaint);

        // Right shade runs from the end handle to 3dp past viewWidth + maginOffset, beyond where
        // totalTime lands.
        lineRightRect.set(eStart, startY, viewWidth + maginOffset + lineWidth, startY + endY);
        canvas.drawRoundRect(lineRightRect, lineRadius, lineRadius, lineCutleftPaint);

        // The start icon is scaled into an iconWidth-wide box that begins at the start x, so it
        // sits inside the selection.
        canvas.drawBitmap(leftBitmap, new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()), new RectF(sStart - lineLeft, startY, iconWidth + sStart - lineLeft, startY + endY), null);

        // The rectangle saved here is the start handle's hit area, later widened in onTouchEvent.
        sThumbRect.set(sStart - lineLeft, 0, sStart - lineLeft + thumbCircleSize, thumbHeight);
        // The end icon's box ends at eStart, so it too lies inside the selection.
        canvas.drawBitmap(rightBitmap, new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight()), new RectF(eStart - lineLeft - iconWidth, startY, iconWidth + eStart - lineLeft - iconWidth, startY + endY), null);

        eThumbRect.set(eStart - lineLeft, 0, eStart - lineLeft + thumbCircleSize, thumbHeight);


        // The pink outline spans from sStart to eStart, since -iconWidth + iconWidth cancels.
        lineRect.set(sStart - lineLeft, startY, eStart - lineLeft - iconWidth + iconWidth, startY + endY);
        canvas.drawRoundRect(lineRect, lineRadius, lineRadius, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value decides whether further events of this gesture reach the view, so it is
        // reset on every event.
        touchFlag = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The 10dp slop widens the hit areas only horizontally.
            int touchSlop = DensityUtil.dip2px(getContext(), 10);
            sTouchRect.set(sThumbRect);
            sTouchRect.left = sTouchRect.left - touchSlop;
            sTouchRect.right = sTouchRect.right + touchSlop;

            eTouchRect.set(eThumbRect);
            eTouchRect.left = eTouchRect.left - touchSlop;
            eTouchRect.right = eTouchRect.right + touchSlop;

            cTouchRect.set(cThumbRect);
            cTouchRect.left = cTouchRect.left - touchSlop;
            cTouchRect.right = cTouchRect.right + touchSlop;

            // The end handle is tested first, so where the widened areas overlap, a touch grabs
            // the end handle.
            if (eTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 2;
            } else if (sTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 1;
            } else if (cTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = false;
            } else {
                touchFlag = false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchFlag = true;
            float moveX = event.getX();
            // Pixel delta becomes time delta, e.g. a 40 px drag with viewWidth 800 and totalTime
            // 10000 gives 500.
            double timeMoveX = ((moveX - touchX) / viewWidth) * totalTime;
            if (moveThumb == 1) {
                // A move that would break 0 <= start < end is dropped without touching touchX, so
                // the delta keeps growing from the old anchor until a valid spot is reached.
                if (0 <= startTime + timeMoveX && startTime + timeMoveX < endTime) {
                    double startTarget = startTime + timeMoveX;
                    startTime += timeMoveX;
                    // startTime is a long, so += drops the fraction; touchX is moved back by that
                    // fraction in pixels so it counts toward the next move. For example, 100 +
                    // 12.7 stores 112 and leaves 0.7 to carry.
                    touchX = moveX - (float) ((startTarget - startTime) / totalTime * viewWidth);
                    if (listener != null) {
                        listener.onChangeStart(startTime);
                    }
                }
            } else if (moveThumb == 2) {
                // The end may reach totalTime exactly but must stay greater than startTime.
                if (totalTime >= endTime + timeMoveX && endTime + timeMoveX > startTime) {
                    double endTarget = endTime + timeMoveX;
                    endTime += timeMoveX;
                    touchX = moveX - (float) ((endTarget - endTime) / totalTime * viewWidth);
                    if (listener != null) {
                        listener.onChangeEnd(endTime);
                    }
                }
            } else if (moveThumb == 3) {
                // Both bounds move by the same amount, keeping the selection's length; this is
                // only reported on UP.
                startTime += timeMoveX;
                endTime += timeMoveX;
                touchX = moveX;
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (moveThumb == 3) {
                // onMoveTime fires once at the end of a shift gesture, not on each move.
                if (listener != null) listener.onMoveTime(startTime, endTime);
            }
            touchFlag = false;
        }
        return touchFlag;
    }

    private boolean touchFlag;


    /**
     * These setters only store values; the view is not redrawn until something calls invalidate.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Unlike the other setters, this one applies the colour to the paints and redraws at once.
     */
    public void setLifeColor(int lifeColor) {
        this.lifeColor = lifeColor;

        lineCutPaint.setColor(lifeColor);
        lineCutleftPaint.setColor(lifeColor);
        invalidate();
    }

    private TimeVideoCutControlListener listener;

    public void setListener(TimeVideoCutControlListener listener) {
        this.listener = listener;
    }

    /**
     * onChangeStart and onChangeEnd fire on every accepted drag move with the new bound;
     * onMoveTime fires on release after a shift of both bounds.
     */
    public interface TimeVideoCutControlListener {
        void onChangeStart(long start);

        void onChangeEnd(long end);

        void onMoveTime(long start, long end);
    }

}
