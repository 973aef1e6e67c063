/*
 * Shows a cursor over a timeline and lets the user drag it or tap to seek. The cursor's x is
 * playTime / totalTime of the screen width, applied as the cursor's left margin. Touch events turn
 * horizontal finger travel into a time change and report each new time through PlaySeekListener.
 * While a finger is down, setProgress is ignored so that playback updates do not fight the drag.
 * setTotalTime needs a non-zero total before the cursor can be placed.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class PicSeekView extends FrameLayout {
    private View cursor;// 游标
    /**
     * These three sizes start in dp and are converted to pixels in iniView.
     */
    private int padding = 5;
    private int cursorWidth = 16;
    private int cursorHeight = 40;
    private long totalTime;// 总时长
    private long playTime;// 播放时间
    private int viewWidth;
    /**
     * cursorRect is the cursor's area in this view's coordinates; cursorTouchRect is a widened
     * copy used only for hit tests.
     */
    private RectF cursorRect, cursorTouchRect;
    /**
     * X position of the last applied touch; each move delta is measured from it.
     */
    private float touchX;
    /**
     * True during a gesture. It is returned from onTouchEvent and makes setProgress ignore outside
     * updates.
     */
    boolean touchFlag = false;
    private PlaySeekListener seekListener;
    boolean isContain = false;

    public PicSeekView(Context context) {
        super(context);
        iniView();
    }

    public PicSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_pic_seek, this, true);
        cursor = findViewById(R.id.cursor);
        padding = DensityUtil.dip2px(getContext(), padding);
        cursorWidth = DensityUtil.dip2px(getContext(), cursorWidth);
        cursorHeight = DensityUtil.dip2px(getContext(), cursorHeight);
        cursorRect = new RectF();
        cursorTouchRect = new RectF();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            // This local padding hides the field. The grab area is the cursor widened by 30 dp on
            // each side.
            int padding = DensityUtil.dip2px(getContext(), 30.0f);
            cursorTouchRect.set(cursorRect);
            cursorTouchRect.left -= padding;
            cursorTouchRect.right += padding;
            touchFlag = true;
            // A press away from the cursor sets touchX to the cursor's current x. The following
            // move or up event then jumps playback by the distance from the cursor to the finger.
            if (cursorTouchRect.contains(event.getX(), event.getY())) {
                isContain = true;// 是否点击在游标上
                touchX = event.getX();
            } else {
                // 不是点在游标上，直接点击滑动条跳转的相应的位置
                touchX = (float) ((double) playTime / totalTime) * viewWidth;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动
            touchFlag = true;
            // Finger travel is scaled to time. With viewWidth 1080 and totalTime 10000, a 108 px
            // move gives 1000. A step that would leave [0, totalTime) is dropped whole and touchX
            // is kept, so the next event measures from the old point.
            double n = (event.getX() - touchX) / viewWidth * totalTime;
            if (0 <= playTime + n && playTime + n < totalTime) {
                playTime += n;
                touchX = event.getX();
                if (null != seekListener) {
                    seekListener.onPlaySeek(playTime);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 放开
            // A drag that started on the cursor has already applied every move, so only a press
            // made elsewhere applies its final jump here.
            if (!isContain) {
                double n = (event.getX() - touchX) / viewWidth * totalTime;
                if (0 <= playTime + n && playTime + n < totalTime) {
                    playTime += n;
                    touchX = event.getX();
                    if (null != seekListener) {
                        seekListener.onPlaySeek(playTime);
                    }
                }
            }
            touchFlag = false;
            if (isContain) {
                isContain = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchFlag = false;
            isContain = false;
        }
        updateCursor();
        // Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view;
        // after UP or CANCEL it returns false.
        return touchFlag;
    }

    public void setProgress(long progress) {
        if (!touchFlag) {
            playTime = progress;
            updateCursor();
        }
    }

    public void setSeekListener(PlaySeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void updateCursor() {
        // Positions use the full screen width, not this view's measured width.
        viewWidth = DensityUtil.getScreenWidth(getContext());
        float left = (float) ((double) playTime / totalTime) * viewWidth;
        // The rectangle is centred on the time's x; cursorWidth / 2 uses integer division.
        cursorRect.set(left - cursorWidth / 2, 0, left + cursorWidth / 2, cursorHeight);
        // 设置游标
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        lp.leftMargin = Math.round(cursorRect.left);
        cursor.setLayoutParams(lp);
    }
}
