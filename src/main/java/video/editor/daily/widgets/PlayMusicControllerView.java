/*
 * A trim bar for a music track. Two draggable thumbs mark a start and an end, a coloured segment
 * joins them, and a white line runs from the start thumb to the playhead. onMeasure fixes the
 * track, with thumb centres between operationSize / 2 and mWidth − operationSize / 2. setTime must
 * then be called to set the duration, the longest allowed selection and the thumb positions.
 * Dragging keeps the thumbs on the track and at least minSize apart; if a thumb would make the
 * selection longer than allowed, it drags the other thumb along. Each move reports the start and
 * end times through the listener, setPlayProgress moves the playhead, and updateView redraws from
 * any thread.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

/**
 * 我的音乐中裁剪播放工具条
 */
public class PlayMusicControllerView extends View {
    /**
     * Track length in pixels from the first to the last possible thumb centre, which is mWidth
     * minus one thumb size.
     */
    private float bgBarWidth;//长度
    private float mLeftThumbX;//左游标X
    private float mRightThumbX;
    private float mPlayThumbX;
    private float mPlayEndX;//白色游标X
    private float mLeftThumbY;//左游标Y
    private float mRightThumbY;
    private float mPlayThumbY;
    private float mPlayEndY;//白色游标Y

    /**
     * True when the right thumb was last pushed against the left one. The right thumb is then
     * drawn on top, and it wins a touch that hits both thumbs.
     */
    private boolean above;//两圆重合时拖动的圆

    //画笔
    private Paint mBgBarPaint;//背景画笔
    private Paint mPlayBarPaint;//白色画笔
    private Paint mBarPaint;//选中区间画笔
    private Paint mButtonPaint;//播放画笔

    //drawable
    private Drawable left;
    private Drawable right;

    //状态标识
    private static final int CLICK_PLAY = 0;
    private static final int CLICK_LEFT = 1;
    private static final int CLICK_RIGHT = 2;
    private static final int CLICK_LINE = 3;
    private static final int CLICK_INVALID = -1;
    /**
     * Records which part ACTION_DOWN grabbed, which decides what ACTION_MOVE does.
     */
    private int mFlag = -1;

    //画笔颜色
    private int bgBarColor = Color.parseColor("#D8D8D8");
    private int barColor = Color.parseColor("#ff00ca");
    /**
     * barHeight, playSize, operationSize and minSize start in dp and are converted to pixels in
     * the constructor.
     */
    private float barHeight = 2;
    private float playSize = 16;//播放按钮大小
    private float operationSize = 20;//左右拖拽按钮大小
    /**
     * While true, the thumbs are neither drawn nor grabbable; setTime clears it, and a tap on the
     * line toggles it.
     */
    private boolean showPlayThumb = true;
    private int mHeight;
    private int mWidth;
    /**
     * Largest allowed pixel gap between the thumb centres, set by setTime from the allowed length.
     */
    private float mValidDistance;
    /**
     * Duration given to setTime; every reported or accepted time uses its unit.
     */
    private long musicTime;
    private long playTime;
    /**
     * X of the playhead, where the white line ends.
     */
    private float mPlayDistance;
    private int minSize = 10;//左右游标最小间距

    public PlayMusicControllerView(Context context) {
        this(context, null);
    }

    public PlayMusicControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayMusicControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //bar高度
        barHeight = DensityUtil.dip2px(context, barHeight);
        playSize = DensityUtil.dip2px(context, playSize);
        operationSize = DensityUtil.dip2px(context, operationSize);
        minSize = DensityUtil.dip2px(context, minSize);

        left = getResources().getDrawable(R.mipmap.img_mymusic_left);
        right = getResources().getDrawable(R.mipmap.img_mymusic_right);

        //设置画笔
        mPlayBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlayBarPaint.setColor(Color.WHITE);
        mPlayBarPaint.setStyle(Paint.Style.STROKE);
        mPlayBarPaint.setStrokeWidth(barHeight);

        mBgBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setColor(Color.WHITE);

        mBgBarPaint.setStrokeWidth(barHeight);
        mBgBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(barHeight);

        //初始化滑动条位置
        mLeftThumbX = operationSize / 2;
        // Starting positions only; setTime replaces them.
        mRightThumbX = mLeftThumbX + operationSize / 2;
    }

    /**
     * 画背景
     * @param canvas
     */
    private void drawBgBar(Canvas canvas) {
        // The background spans the whole track, from the first to the last possible thumb centre.
        canvas.drawLine(operationSize / 2, mHeight / 2, mWidth - operationSize / 2, mHeight / 2,
                mBgBarPaint);
    }

    /**
     * 画选中区间
     * @param canvas
     */
    private void drawBar(Canvas canvas) {
        canvas.drawLine(mLeftThumbX, mLeftThumbY, mRightThumbX, mRightThumbY, mBarPaint);
    }

    /**
     * 画左按钮
     * @param canvas
     */
    private void drawLeftThumb(Canvas canvas) {
        if (null != left) {
            left.setBounds((int) (mLeftThumbX - operationSize / 2),
                    (int) (mLeftThumbY - operationSize / 2),
                    (int) (mLeftThumbX + operationSize / 2),
                    (int) (mLeftThumbY + operationSize / 2));
            left.draw(canvas);
        }
    }

    /**
     * 画右边按钮
     * @param canvas
     */
    private void drawRightThumb(Canvas canvas) {
        if (null != right) {
            right.setBounds((int) (mRightThumbX - operationSize / 2),
                    (int) (mRightThumbY - operationSize / 2),
                    (int) (mRightThumbX + operationSize / 2),
                    (int) (mRightThumbY + operationSize / 2));
            right.draw(canvas);
        }
    }

    /**
     * 画白色条
     * @param canvas
     */
    private void drawPlayLine(Canvas canvas) {
        // The white line starts at the left thumb, so it marks the part of the selection already
        // played.
        mPlayEndX = mPlayDistance;
        canvas.drawLine(mLeftThumbX, mLeftThumbY, mPlayEndX, mPlayEndY, mPlayBarPaint);
    }

    /**
     * 画播放按钮
     * @param canvas
     */
    private void drawPlayThumb(Canvas canvas) {
        mPlayThumbX = mPlayDistance;
        canvas.drawCircle(mPlayThumbX, mPlayThumbY, playSize / 2, mButtonPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colours are applied on every draw, so setBgBarColor and setBarColor take effect at the
        // next redraw; the setters do not redraw by themselves.
        mBgBarPaint.setColor(bgBarColor);
        mBarPaint.setColor(barColor);
        drawBgBar(canvas);
        drawBar(canvas);
        drawPlayLine(canvas);
        // The thumb drawn second ends up on top, which is the right thumb when above is set.
        if (!showPlayThumb) {
            if (above) {
                drawLeftThumb(canvas);
                drawRightThumb(canvas);
            } else {
                drawRightThumb(canvas);
                drawLeftThumb(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 实际长度宽度
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Thumb centres stay half a thumb inside each end, so the usable length is one thumb size
        // shorter than the width.
        bgBarWidth = mWidth - operationSize;
        mLeftThumbY = mHeight / 2;
        mRightThumbY = mLeftThumbY;
        mPlayThumbY = mLeftThumbY;
        mPlayEndY = mLeftThumbY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the thumbs overlap and above is set, the right thumb takes the touch so the
                // user can drag it back out.
                if (touchLeft(event) && !(above && touchRight(event))) {
                    mFlag = CLICK_LEFT;
                    if (null != listener) {
                        listener.onScrollPlayBefore();
                    }
                } else if (touchRight(event)) {
                    // Grabbing the right thumb moves the playhead back to the selection start.
                    mPlayDistance = mLeftThumbX;
                    mFlag = CLICK_RIGHT;
                    if (null != listener) {
                        listener.onScrollPlayBefore();
                    }
                } else if (touchLine(event)) {
                    mFlag = CLICK_LINE;
                    // A tap between the thumbs shows or hides the thumbs.
                    showPlayThumb = !showPlayThumb;
                } else {
                    mFlag = CLICK_INVALID;
                    // Returning false for ACTION_DOWN means Android stops sending the rest of this
                    // gesture to the view.
                    handle = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFlag == CLICK_LEFT) {
                    // Left-thumb cases, in order. First, the thumb is pinned at the track start,
                    // and the right thumb is pulled in if the gap would exceed mValidDistance.
                    // Second, moving so far left that the gap exceeds mValidDistance drags the
                    // right thumb along at exactly that gap. Third, the thumb stops minSize before
                    // the right thumb. Otherwise it follows the finger.
                    if (event.getX() <= operationSize / 2) {
                        mLeftThumbX = operationSize / 2;
                        mRightThumbX = Math.min(mRightThumbX, mLeftThumbX + mValidDistance);
                    } else if ((mRightThumbX - event.getX()) >= mValidDistance
                            && (event.getX() >= operationSize / 2)) {
                        mLeftThumbX = event.getX();
                        mRightThumbX = mLeftThumbX + mValidDistance;
                    } else if (event.getX() >= (mRightThumbX - minSize)) {
                        mLeftThumbX = mRightThumbX - minSize;
                    } else {
                        mLeftThumbX = event.getX();
                    }

                    // Moving a thumb puts the playhead back at the selection start.
                    mPlayDistance = mLeftThumbX;
                    if (null != listener) {
                        // Pixel x becomes time as (x − operationSize / 2) / bgBarWidth ×
                        // musicTime. With operationSize 60, bgBarWidth 1000 and musicTime 180000,
                        // x = 530 gives 90000.
                        listener.onStartTime(
                                (long) ((mLeftThumbX - operationSize / 2) / bgBarWidth * musicTime));
                        listener.onEndTime(
                                (long) ((mRightThumbX - operationSize / 2) / bgBarWidth * musicTime));
                    }
                    updateView();
                } else if (mFlag == CLICK_RIGHT) {
                    // Right-thumb cases, in order. First, the thumb stops minSize past the left
                    // thumb, and above is set. Second, it is pinned at the track end, and the left
                    // thumb is pulled forward if the gap would exceed mValidDistance. Third,
                    // moving so far right that the gap exceeds mValidDistance drags the left thumb
                    // along. Otherwise it follows the finger.
                    if (event.getX() <= (mLeftThumbX + minSize)) {
                        mRightThumbX = mLeftThumbX + minSize;
                        above = true;
                    } else if (event.getX() >= (bgBarWidth + operationSize / 2)) {
                        mRightThumbX = bgBarWidth + operationSize / 2;
                        mLeftThumbX = Math.max(mLeftThumbX, mRightThumbX - mValidDistance);
                        above = false;
                    } else if ((event.getX() - mLeftThumbX) >= mValidDistance
                            && (event.getX() <= (bgBarWidth + operationSize / 2))) {
                        mRightThumbX = event.getX();
                        mLeftThumbX = mRightThumbX - mValidDistance;
                        above = false;
                    } else {
                        mRightThumbX = event.getX();
                        above = false;
                    }
                    mPlayDistance = mLeftThumbX;
                    if (null != listener) {
                        listener.onStartTime(
                                (long) ((mLeftThumbX - operationSize / 2) / bgBarWidth * musicTime));
                        listener.onEndTime(
                                (long) ((mRightThumbX - operationSize / 2) / bgBarWidth * musicTime));
                    }
                    updateView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // onScrollPlayAfter pairs with the onScrollPlayBefore sent when a thumb is
                // pressed; a line tap sends neither.
                if (mFlag == CLICK_LEFT || mFlag == CLICK_RIGHT) {
                    if (null != listener) {
                        listener.onScrollPlayAfter();
                    }
                }
                updateView();
                handle = false;
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    private boolean touchPlay(MotionEvent event) {
        if (!showPlayThumb) {
            return false;
        }
        // The hit area extends playSize from the centre, twice the drawn radius.
        RectF playThumbRectF = new RectF(mPlayThumbX - playSize, mPlayThumbY - playSize,
                mPlayThumbX + playSize, mPlayThumbY + playSize);
        return playThumbRectF.contains(event.getX(), event.getY());
    }

    private boolean touchLeft(MotionEvent event) {
        if (showPlayThumb) {
            return false;
        }
        // The hit area reaches operationSize from the centre in each direction, twice the half
        // size that is drawn, so the thumb is easier to grab.
        RectF leftThumbRectF = new RectF(mLeftThumbX - operationSize, mLeftThumbY - operationSize,
                mLeftThumbX + operationSize, mLeftThumbY + operationSize);
        return leftThumbRectF.contains(event.getX(), event.getY());
    }

    private boolean touchRight(MotionEvent event) {
        if (showPlayThumb) {
            return false;
        }
        RectF rightRectF = new RectF(mRightThumbX - operationSize, mRightThumbY - operationSize,
                mRightThumbX + operationSize, mRightThumbY + operationSize);
        return rightRectF.contains(event.getX(), event.getY());
    }

    public boolean touchLine(MotionEvent event) {
        // The hit area is the strip between the inner edges of the two thumbs, one thumb size
        // tall. It is empty, and so never hit, when the thumb centres are less than one thumb size
        // apart.
        RectF lineRectF = new RectF(mLeftThumbX + operationSize / 2,
                mLeftThumbY - operationSize / 2, mRightThumbX - operationSize / 2,
                mLeftThumbY + operationSize / 2);
        return lineRectF.contains(event.getX(), event.getY());
    }


    public void updateView() {
        // invalidate must run on the UI thread; other threads use postInvalidate, so
        // setPlayProgress can be called from a playback thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setOnMusicPlayControllerListener(OnMusicPlayControllerListener listener) {
        this.listener = listener;
    }

    public void setPlayProgress(int progress) {
        // Inverse of the x-to-time mapping: progress 90000 of musicTime 180000, with bgBarWidth
        // 1000 and operationSize 60, gives x = 530.
        mPlayDistance = (float) progress / musicTime * bgBarWidth + operationSize / 2;
        updateView();
    }

    public void setTime(long duration, long validTime) {
        musicTime = duration;
        showPlayThumb = false;
        mLeftThumbX = operationSize / 2;
        mPlayDistance = mLeftThumbX;
        // A validTime at or beyond the duration allows the whole track. Otherwise the gap is
        // proportional: 60000 of 180000 over a 1000 px track gives about 333 px. The zero check
        // avoids dividing by a zero duration.
        if (validTime >= musicTime) {
            mValidDistance = bgBarWidth;
        } else {
            float temp = musicTime == 0 ? 0 : (float) validTime / (float) musicTime;//添加声音比例
            mValidDistance = bgBarWidth * temp;
        }
        mRightThumbX = mLeftThumbX + mValidDistance;

        // The start is reported as 0 because the left thumb was just placed at the track start.
        if (null != listener) {
            listener.onStartTime(0);
            listener.onEndTime(
                    (long) ((mRightThumbX - operationSize / 2) / bgBarWidth * musicTime));
        }
        updateView();
    }

    private OnMusicPlayControllerListener listener;

    public interface OnMusicPlayControllerListener {
        /**
         * Both times are in musicTime's unit, measured from the start of the track.
         */
        void onStartTime(long startTime);

        void onEndTime(long endTime);

        /**
         * 滑动修改移动时间
         */
        void onScrollChangePlayTime(long time);

        /**
         * 滑动条滑动之前
         */
        void onScrollPlayBefore();

        /**
         * 滑动条滑动之后
         */
        void onScrollPlayAfter();
    }

    public void setBgBarColor(int color) {
        bgBarColor = color;
    }

    public void setBarColor(int color) {
        barColor = color;
    }

    /**
     * Stroke widths change at once, but the view is not redrawn here, and the value is used as
     * pixels without dp conversion.
     */
    public void setBarHeight(float height) {
        barHeight = height;
        mPlayBarPaint.setStrokeWidth(barHeight);
        mBgBarPaint.setStrokeWidth(barHeight);
        mBarPaint.setStrokeWidth(barHeight);
    }

    public int getBarColor() {
        return barColor;
    }

    public float getBarHeight() {
        return barHeight;
    }

    public int getBgBarColor() {
        return bgBarColor;
    }

}
