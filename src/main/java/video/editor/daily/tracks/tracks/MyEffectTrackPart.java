/*
 * Holds an effect part (a filter, touch animation or frame) as a location rectangle in view
 * pixels. Row layout and scrolling move that rectangle through setTopMobile, setLocation and the
 * post methods. update(), the handle moves and the top and bottom moves then rebuild the handle
 * and touch rectangles from it, and draw() fills it in a colour chosen by id. Trimming goes
 * through changeStartTime and changeEndTime, which keep at least minTotalTime between start and
 * end.
 */
package video.editor.daily.tracks.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.parts.PartHolder;

import video.editor.daily.R;

public class MyEffectTrackPart extends PartHolder {
    /**
     * Fill colours are cycled by the constructor's id, which is reduced modulo the array length,
     * so id 7 picks index 2.
     */
    private static String[] colors = {
            "#B270c6ff",
            "#B2fd62ff",
            "#B2ffe57d",
            "#B2ff93a2",
            "#B24cfcd5",
    };

    private Paint paint;
    private Paint textPaint;
    private Paint thumbBarPaint;
    private RectF rect;
    private RectF leftThumbRect;
    private RectF rightThumbRect;

    /**
     * Handle sizes are given in dp and converted to pixels in the constructor.
     */
    private int thumbBarHeigth = 49;
    private int thumbBarWidth = 20;
    private int thumbBarRound = 2;
    protected float thumbWidth;
    protected Context context;
    private Drawable thumbLeft;
    private Drawable thumbRight;
    private Drawable icon;
    /**
     * Shortest span allowed between start and end time when trimming.
     */
    private long minTotalTime = 500;
    private float dip1 = 2;
    /**
     * 片段所在区域的矩形
     */
    protected RectF partTouchRect;
    /**
     * 图标离左边的边距
     */
    protected float iconLeftMagin;

    /**
     * Bounds of the part in view pixels; every position getter, hit test and draw step reads this.
     */
    private RectF location;
    private int iconWidth;
    private int iconHeight;
    private String name;
    private Rect iconRect;

    public MyEffectTrackPart(int id) {
        if (id >= colors.length) {
            id = id % colors.length;
        }

        context = VideoTrackConfig.context;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[id]));

        thumbBarPaint = new Paint();
        thumbBarPaint.setStyle(Paint.Style.FILL);
        thumbBarPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);
        textPaint.setColor(Color.parseColor("#4A4A4A"));
        textPaint.setTextSize(DensityUtil.dip2px(context, 12));

        dip1 = DensityUtil.dip2px(context, dip1);

        rect = new RectF();
        leftThumbRect = new RectF();
        rightThumbRect = new RectF();
        partTouchRect = new RectF();
        location = new RectF();
        iconRect = new Rect();


        thumbBarHeigth = DensityUtil.dip2px(context, thumbBarHeigth);
        thumbBarWidth = DensityUtil.dip2px(context, thumbBarWidth);
        thumbBarRound = DensityUtil.dip2px(context, thumbBarRound);
        thumbWidth = thumbBarWidth;

        thumbLeft = context.getResources().getDrawable(R.mipmap.img_edit_cut_left);
        thumbRight = context.getResources().getDrawable(R.mipmap.img_edit_cut_right);
    }

    /**
     * Rebuilds the handle and touch rectangles from location. The left handle ends 1dp plus
     * leftPadding inside location.left, and the right handle starts the same distance inside
     * location.right. Both handles reach 1dp above and below the part, and partTouchRect is
     * location grown by 7dp on each side.
     */
    private void updateDrawData() {
        float top = location.top;
        float bottom = location.bottom;

        float thumbYPadding = DensityUtil.dip2px(context, 1);
        float thumbXPadding = DensityUtil.dip2px(context, 1);

        float left = location.left - thumbWidth + leftPadding + thumbXPadding;
        float right = location.right - leftPadding - thumbXPadding;
        leftThumbRect.set(
                left, top - thumbYPadding,
                left + thumbWidth, bottom + thumbYPadding);
        rightThumbRect.set(
                right, top - thumbYPadding,
                right + thumbWidth, bottom + thumbYPadding);

        float padding = DensityUtil.dip2px(context, 7);
        partTouchRect.set(
                location.left - padding, location.top - padding,
                location.right + padding, location.bottom + padding);
    }

    public synchronized void postMove(float x) {
    }

    /**
     * Shifts the part left by x without rebuilding the handle rectangles.
     */
    public synchronized void postEffectXScroll(float x) {
        location.left -= x;
        location.right -= x;
    }

    /**
     * 设置图标图片离左边的距离
     */
    @Override
    public void setVisibleRange(float visibleStart, float visibleEnd) {
        super.setVisibleRange(visibleStart, visibleEnd);

        float leftValue = getLeftValue();
        // iconLeftMagin is how far the left edge lies before the visible start, so an icon can be
        // shifted back into view: visibleStart 100 and left 60 give 40, while a visible left edge
        // gives 0.
        if (leftValue < this.visibleStart) {
            iconLeftMagin = visibleStart - leftValue;
        } else {
            iconLeftMagin = 0;
        }
    }

    @Override
    public void update() {
        super.update();
        // Handle and touch rectangles are rebuilt after the base update.
        updateDrawData();
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        // The display name comes from a scan of the shared resource manager that stops at the
        // first match. Filters match on GPU filter type, touch animations on exact class, and
        // frames on the resource's frame path containing the part's path. With no match, name
        // keeps its earlier value.
        WBManager resManager = VideoTrackConfig.resourceManager;

        if (part instanceof FilterPart) {
            FilterPart p = (FilterPart) part;
            for (int i = 0; i < resManager.getCount(); i++) {
                if (resManager.getRes(i) instanceof FilterRes) {
                    FilterRes res = (FilterRes) resManager.getRes(i);
                    if (res.getGpuFilterType() == p.getFilterType()) {
                        name = res.getName();
                        break;
                    }
                }
            }

            // Icons are 8 by 12dp for filters and 11 by 13dp for touch animations and frames.
            icon = context.getResources().getDrawable(R.mipmap.img_effect_edittop);
            iconWidth = DensityUtil.dip2px(context, 8);
            iconHeight = DensityUtil.dip2px(context, 12);
        } else if (part instanceof AbsTouchAnimPart) {
            for (int i = 0; i < resManager.getCount(); i++) {
                WBRes r = resManager.getRes(i);
                if (r instanceof TouchAnimRes) {
                    TouchAnimRes res = (TouchAnimRes) resManager.getRes(i);
                    if (part.getClass() == res.getaClass()) {
                        name = r.getName();
                        break;
                    }
                }
            }

            icon = context.getResources().getDrawable(R.mipmap.img_effect_frame_edittop);
            iconWidth = DensityUtil.dip2px(context, 11);
            iconHeight = DensityUtil.dip2px(context, 13);
        } else if (part instanceof FramePart) {
            for (int i = 0; i < resManager.getCount(); i++) {
                WBRes r = resManager.getRes(i);
                if (r instanceof GifFrameRes) {
                    FramePart p = (FramePart) part;
                    GifFrameRes res = (GifFrameRes) resManager.getRes(i);
                    if (p.getPath() != null && res.getFramePath().contains(p.getPath())) {
                        name = r.getName();
                        break;
                    }
                }
            }

            icon = context.getResources().getDrawable(R.mipmap.img_effect_frame_edittop);
            iconWidth = DensityUtil.dip2px(context, 11);
            iconHeight = DensityUtil.dip2px(context, 13);
        }
    }


    @Override
    public void setSmall(boolean small) {
        // The argument is ignored and false is always passed on.
        super.setSmall(false);
    }

    @Override
    public void changeStartTime(long value) {
        // The new start is clamped so at least minTotalTime remains before the current end: with
        // end 3000 and value 2800, the start becomes 2500.
        long _maxEndTime = part.getEndTime();
        // 判断值
        if (_maxEndTime - value < minTotalTime) {
            value = _maxEndTime - minTotalTime;
        }

        if (part instanceof FilterPart) {
            FilterPart p = (FilterPart) part;
            p.setStartTime(value);
        } else if (part instanceof AbsTouchAnimPart) {
            long time;
            AbsTouchAnimPart p = (AbsTouchAnimPart) part;
            time = p.getStartTime();
            p.setStartTime(value);
            // When a touch animation's start moves earlier, touch() is replayed at (0, 0) every 20
            // from the new start through the old one; 940 to 1000 touches at 940, 960, 980 and
            // 1000.
            if (time > value) {
                for (long i = value; i <= time; i += 20) {
                    p.touch(0.0f, 0.0f, i);
                }

            }
        } else if (part instanceof FramePart) {
            FramePart p = (FramePart) part;
            p.setStartTime(value);
        }
    }

    @Override
    public void changeEndTime(long value) {
        // Mirrors changeStartTime: with start 1000, a value of 1200 is raised to an end of 1500.
        long _minStartTime = part.getStartTime();
        //先判断
        if (value - _minStartTime < minTotalTime) {
            value = _minStartTime + minTotalTime;
        }

        if (part instanceof FilterPart) {
            FilterPart p = (FilterPart) part;
            p.setEndTime(value);
        } else if (part instanceof AbsTouchAnimPart) {
            long time;
            AbsTouchAnimPart p = (AbsTouchAnimPart) part;
            time = p.getEndTime();
            p.setEndTime(value);
            // Extending a touch animation's end replays touch() every 20 from the old end to the
            // new one; 2000 to 2050 touches at 2000, 2020 and 2040.
            if (value > time) {
                for (long i = time; i <= value; i += 20) {
                    p.touch(0.0f, 0.0f, i);
                }

            }
        } else if (part instanceof FramePart) {
            FramePart p = (FramePart) part;
            p.setEndTime(value);
        }

    }


    @Override
    public void draw(Canvas canvas) {
        // A selected part is drawn opaque with its handles; an unselected one is drawn at partial
        // alpha without them.
        if (isSelect) {
            paint.setAlpha(255);
            // 2.0F is raw pixels, not dp, and widens the fill on the left only.
            rect.set(location.left - 2.0F, location.top, location.right, location.bottom);
            canvas.drawRect(rect, paint);

            // Half of the amount by which the handle height exceeds the part height, which centres
            // the handles vertically: a 147px handle on a 90px part gives 28.5px above and below.
            float padding = (thumbBarHeigth - (location.bottom - location.top)) / 2;

            // These overwrite the rectangles from updateDrawData, so after a selected draw the hit
            // tests use thumbBarWidth-wide handles lying fully outside location.
            leftThumbRect.set(
                    location.left - thumbBarWidth, location.top - padding,
                    location.left, location.bottom + padding);

            rightThumbRect.set(
                    location.right, location.top - padding,
                    location.right + thumbBarWidth, location.bottom + padding);

            thumbLeft.setBounds((int) leftThumbRect.left, (int) leftThumbRect.top, (int) leftThumbRect.right, (int) leftThumbRect.bottom);
            thumbLeft.draw(canvas);

            thumbRight.setBounds((int) rightThumbRect.left, (int) rightThumbRect.top, (int) rightThumbRect.right, (int) rightThumbRect.bottom);
            thumbRight.draw(canvas);
        } else {
            paint.setAlpha(178);
            rect.set(location.left, location.top, location.right, location.bottom);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 判断是否点击了左手柄
     */
    @Override
    public boolean selectLeftThumb(float x, float y) {
        // Tests whichever handle rectangle was set last, by updateDrawData or by draw.
        if (leftThumbRect.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否点击了右手柄
     */
    @Override
    public boolean selectRightThumb(float x, float y) {
        if (rightThumbRect.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移动左手柄
     */
    @Override
    public synchronized void postLeftThumb(float x) {
        // A move that would put left at or past right is dropped entirely rather than clamped.
        if (location.left + x < location.right) {
            location.left += x;
            updateDrawData();
        }
    }

    @Override
    public synchronized void postLocationData(float left, float top, float right, float bottom) {
        // Each argument is added as a delta to its edge; the handles are not rebuilt here.
        location.left += left;
        location.right += right;
        location.top += top;
        location.bottom += bottom;
    }

    @Override
    public void postRightThumb(float x) {
        if (location.right + x > location.left) {
            location.right += x;
            updateDrawData();
        }
    }

    @Override
    public boolean contains(PartHolder partHolder) {
        // Overlap test that the row layout uses to separate parts. This part is widened by
        // leftPadding and rightPadding. The other part overlaps if either of its edges falls
        // inside that range or it spans the whole range. Touching edges count, so with zero
        // padding, parts at 100-200 and 200-300 overlap.
        double leftValue = location.left - leftPadding;
        double rightValue = location.right + rightPadding;
        double leftValue1 = partHolder.getLeftValue();
        double rightValue1 = partHolder.getRightValue();
        return (leftValue <= leftValue1 && leftValue1 <= rightValue)
                || (leftValue <= rightValue1 && rightValue1 <= rightValue)
                || (leftValue1 <= leftValue && rightValue <= rightValue1);
    }

    /**
     * 左上角的位置（x）
     */
    @Override
    public float getLeftValue() {
        return location.left;
    }

    /**
     * 右上脚的位置（x）
     */
    @Override
    public float getRightValue() {
        return location.right;
    }

    /**
     * y轴位置，依赖位置，非固定
     */
    @Override
    public float getTopValue() {
        return location.top;
    }

    @Override
    public float getBottomValue() {
        return location.bottom;
    }

    @Override
    public synchronized void setLocation(float left, float right) {
        location.left = left;
        location.right = right;
    }

    public synchronized void setLocationData(float left, float top, float right, float bottom) {
        location.left = left;
        location.right = right;
        location.top = top;
        location.bottom = bottom;
    }

    @Override
    public void postTopMobile(float Value) {
        super.postTopMobile(Value);

        updateDrawData();
    }

    public boolean contains(float x, float y) {
        // rect is set only in draw(), so this tests the last drawn bounds.
        return rect.contains(x, y);
    }

    @Override
    public void setTopMobile(float topValue) {
        // The height stays equal to trackHeight; handles are not rebuilt here, and the row layout
        // calls update() right after.
        location.top = topValue;
        location.bottom = topValue + trackHeight;
    }

    @Override
    public void setBottomMoblie(float bottomValue) {
        location.bottom = bottomValue;
        location.top = bottomValue - trackHeight;
    }

    @Override
    public void postBottomMobile(float Value) {
        super.postBottomMobile(Value);

        updateDrawData();
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        // Selection tests location itself, not the wider partTouchRect.
        if (location.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void movePart(float x, float y) {

    }

    @Override
    public void postCenterMobile(float centerX, float centerY) {
    }

    public void release() {

    }
}
