/*
 * Draws a horizontal strip of color swatches that the user drags under a fixed center marker to
 * pick a color. The colors are parsed once from a newline-separated list of hex strings. onScroll
 * moves xScroll through postXScroll, which clamps it and calls testSelectPos; that method finds
 * the swatch under the view's center and reports it to the listener. On touch release, and on size
 * change, xScroll snaps so the selected swatch sits at the center. onDraw paints every swatch
 * shifted by xScroll, then paints an enlarged, outlined copy of the selected color at the center.
 */
package video.editor.daily.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class TextColorSelectView extends View {

    /**
     * Shared by all instances; iniView turns these strings into ints with Color.parseColor.
     */
    public static final String[] colorStrs = getColor();

    private static String[] getColor() {
        String bgcolor = "#FFFFF1CA\n" +
                "#FFFDE372\n" +
                "#FFF3AF5A\n" +
                "#FFFC7F3D\n" +
                "#FFED4010\n" +
                "#FFFFF1F1\n" +
                "#FFFFE1E3\n" +
                "#FFFFA4B9\n" +
                "#FFFB2D78\n" +
                "#FFFFFFFF\n" +
                "#FFD2D2D2\n" +
                "#FFA4A4A4\n" +
                "#FF585858\n" +
                "#FF323232\n" +
                "#FFFFD7CD\n" +
                "#FFF9AB9E\n" +
                "#FFEA6B74\n" +
                "#FFCB3344\n" +
                "#FFB20007\n" +
                "#FFD2A6D7\n" +
                "#FFB966AE\n" +
                "#FFA43B8F\n" +
                "#FF65228C\n" +
                "#FF98D2F8\n" +
                "#FF81ADEA\n" +
                "#FF2861A8\n" +
                "#FF0F2E89\n" +
                "#FF091469\n" +
                "#FFA5E7F7\n" +
                "#FF7BE3FE\n" +
                "#FF00B0D1\n" +
                "#FF068BC0\n" +
                "#FF08447E\n" +
                "#FFDEEFE9\n" +
                "#FFB2D0C4\n" +
                "#FF4DAF9E\n" +
                "#FF21887C\n" +
                "#FF0E664E\n" +
                "#FFD2E4A6\n" +
                "#FFAACE88\n" +
                "#FFA4AF39\n" +
                "#FF6E822B\n" +
                "#FF2F6529\n" +
                "#FFE4D8C0\n" +
                "#FFD5C391\n" +
                "#FFA3815B\n" +
                "#FF73462F\n" +
                "#FF3E3129\n";
        // The string has no trailing newline, so split yields one entry per color line.
        return bgcolor.split("\\n");
    }

    private int[] colors;
    private Paint paint;
    /**
     * -1 means no color is selected; getNowColor then returns 0.
     */
    private int selectPos = -1;
    private float touchX = -1;
    private float padding;//上下左右padding
    private float drawLeft;
    private float round;//矩形圆角弧度
    private float itemWidth;
    private float itemHeight;
    private float spacing;//item间距
    /**
     * Horizontal offset subtracted from every swatch's left edge; a larger value moves the strip
     * left.
     */
    private float xScroll;// x轴滚动值
    private boolean isNoneSelect;
    private Paint seletPaint;
    private Paint notPaint;
    private Paint fillPaint;
    private float dip1;
    private float barWidth;

    private RectF itemRect;
    private GestureDetector mGesture;
    private TextColorSelectListener listener;

    public TextColorSelectView(Context context) {
        super(context);
        iniView();
    }

    public TextColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Computes the scroll that puts swatch selectPos's left edge at the strip's midpoint.
     * onSizeChanged and the touch-release branch add half a swatch to center it. With spacing 0
     * and selectPos 0 the result is -barWidth/2; with -1 it is 0.
     */
    private float getxScrollForSelet(int selectPos) {
        float scroll = 0;
        if (selectPos != -1) {
            scroll = itemWidth * selectPos - barWidth / 2.0f + selectPos * spacing;
        }
        return scroll;
    }

    private void iniView() {
        colors = new int[colorStrs.length];
        for (int i = 0; i < colorStrs.length; i++)
            colors[i] = Color.parseColor(colorStrs[i]);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        padding = DensityUtil.dip2px(getContext(), 0);
        itemWidth = DensityUtil.dip2px(getContext(), 17);
        itemHeight = DensityUtil.dip2px(getContext(), 30);
        drawLeft = DensityUtil.dip2px(getContext(), 4);
        round = DensityUtil.dip2px(getContext(), 0);
        spacing = DensityUtil.dip2px(getContext(), 0);
        dip1 = DensityUtil.dip2px(getContext(), 1f);
        // Total strip width; it leaves spacing out, which is zero here.
        barWidth = itemWidth * colors.length;
        seletPaint = new Paint();
        seletPaint.setStyle(Paint.Style.STROKE);
        seletPaint.setColor(0xffeeeeee);
        seletPaint.setStrokeWidth(dip1);
        seletPaint.setAntiAlias(true);
        notPaint = new Paint();
        notPaint.setStyle(Paint.Style.STROKE);
        notPaint.setColor(0xffeeeeee);
        notPaint.setStrokeWidth(dip1);
        notPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(0xffeeeeee);
        fillPaint.setStrokeWidth(dip1);
        fillPaint.setAntiAlias(true);

        itemRect = new RectF();
        mGesture = new GestureDetector(getContext(), new MyGestureListener());
    }

    /**
     * distanceX comes from onScroll, so dragging the finger left gives a positive value and the
     * swatches move left.
     */
    private void postXScroll(float xs) {
        xScroll += xs;
        float maxScroll = getxScrollForSelet(colors.length);
        float minScroll = getxScrollForSelet(0);
        // The clamps come from the offsets of the first swatch and of the position just past the
        // last one, so the drag cannot run far beyond either end.
        float maxx = maxScroll - (itemWidth / 2.0f + spacing * 0.5f);
        float minx = minScroll + (itemHeight / 2.0f - spacing * 0.755f);
        if (xScroll > maxx) xScroll = maxx;
        if (xScroll < minx) xScroll = minx;
        testSelectPos();
        invalidate();
    }

    /**
     * Walks the swatches with the same spacing as onDraw and tests which one contains the view's
     * horizontal center. The listener fires only when that swatch differs from selectPos, so
     * dragging within one swatch reports nothing.
     */
    private void testSelectPos() {
        float left = padding + drawLeft - xScroll;
        for (int ic = 0, len = colors.length; ic < len; ic++) {
            left += spacing / 2.0f;
            itemRect.set(left, padding, left + itemWidth, getHeight() - padding);
            if (itemRect.contains(getWidth() / 2.0f, itemHeight / 2.0f) && selectPos != ic) {
                if (listener != null)
                    listener.onSelectColor(colors[ic]);
                selectPos = ic;
                break;
            }
            left += itemWidth + spacing / 2.0f;
        }
    }

    /**
     * Returns the color itself, not its index; 0 means no selection.
     */
    public int getNowColor() {
        if (selectPos != -1) return colors[selectPos];
        else return 0;
    }

    public boolean isNoneSelect() {
        return isNoneSelect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int colorLen = colors.length;
        // Swatches are centered vertically; each later swatch starts itemWidth + spacing further
        // right.
        float left = padding + drawLeft - xScroll, top = (getHeight() - itemHeight) / 2.0f;
        for (int i = 0; i < colorLen; i++) {
            itemRect.set(left, top, left + itemWidth, top + itemHeight);
            left = left + itemWidth + spacing;

            paint.setColor(colors[i]);
            if (i == 0) {
                canvas.drawRoundRect(itemRect, round, round, paint);
            } else if (i == colorLen - 1) {
                canvas.drawRoundRect(itemRect, round, round, paint);
            } else {
                canvas.drawRoundRect(itemRect, round, round, paint);
            }
        }

        if (selectPos != -1) {
            // With padding 0 this places the swatch exactly centered horizontally, under the point
            // testSelectPos tests.
            left = (getWidth() - (itemWidth + padding / 2.0f)) / 2.0f;
            itemRect.set(left, top, left + itemWidth, top + itemHeight);
            paint.setColor(colors[selectPos]);
            // enlarged swatch for the selected color in the center
            itemRect.set(itemRect.left - dip1 * 1.8f, itemRect.top - dip1 * 3.7f, itemRect.right + dip1 * 1.8f, itemRect.bottom + dip1 * 3.7f);
            canvas.drawRoundRect(itemRect, round, round, paint);
            // When isNoneSelect is set, a diagonal from bottom-left to top-right is drawn across
            // the swatch.
            if (isNoneSelect) {
                canvas.drawLine(itemRect.left + round, itemRect.bottom - round, itemRect.right - round, itemRect.top + round, notPaint);
            }
            // outline strokes around the selected swatch
            canvas.drawRoundRect(itemRect, round * 1.5f, round * 1.5f, seletPaint);
            // adj is negative, so subtracting it from left and adding it to right moves each edge
            // inward by 0.75 dip, putting the second outline just inside the first.
            float adj = -dip1 * 1.5f / 2.0f;
            itemRect.set(itemRect.left - adj, itemRect.top - adj, itemRect.right + adj, itemRect.bottom + adj);
            canvas.drawRoundRect(itemRect, round * 1.5f, round * 1.5f, fillPaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both branches give (w - barWidth) / 2, which is negative when the strip is wider than
        // the view. Example: with spacing 0, w 400 and barWidth 800, drawLeft is -200, and
        // selectPos 3 gives xScroll = 3*itemWidth - 400 + itemWidth/2, so swatch 3's left edge
        // lands at 200 - itemWidth/2, centered.
        if (barWidth < w) {
            drawLeft = (w - barWidth) / 2.0f;
        } else {
            drawLeft = -(barWidth / 2.0f - w / 2.0f);
        }
        xScroll = getxScrollForSelet(selectPos) + itemWidth / 2.0f + spacing / 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onScroll runs before the release snap below.
        mGesture.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps to the swatch chosen during the drag; with no selection this resets xScroll to
            // half a swatch.
            xScroll = getxScrollForSelet(selectPos) + itemWidth / 2.0f + spacing / 2.0f;
            invalidate();
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 手势监听器类
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            postXScroll(+distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed without momentum; only the drag distance moves the strip.
            return true;
        }
    }

    public void setListener(TextColorSelectListener listener) {
        this.listener = listener;
    }

    public interface TextColorSelectListener {
        void onSelectColor(int color);
    }

    public void setNoneSelect(boolean isNoneSelect) {
        this.isNoneSelect = isNoneSelect;
    }

    /**
     * Redraws only when the index changes; xScroll is not updated here, so the strip stays where
     * it is until the next touch release or size change.
     */
    public void setSelectPos(int selectPos) {
        if (this.selectPos != selectPos) {
            this.selectPos = selectPos;
            invalidate();
        }
    }
}
