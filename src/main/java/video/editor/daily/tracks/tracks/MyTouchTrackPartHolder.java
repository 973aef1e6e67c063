/*
 * Draws and hit-tests one draggable part on a timeline track: a rounded bar for the part and, when
 * it is selected, a white handle on each side. The constructor converts all sizes from dp to
 * pixels once. updateDrawData then derives the handle rects and larger touch rects from location,
 * and is rerun by update, by the handle drags and by postTopMobile/postBottomMobile, which keeps
 * selectLeftThumb, selectRightThumb and selectTrackPart in step with those moves. For VideoSticker
 * parts, changeStartTime and changeEndTime clamp the moved end so the part stays at least
 * minTotalTime long.
 */
package video.editor.daily.tracks.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.parts.PartHolder;

public class MyTouchTrackPartHolder extends PartHolder {

    protected float thumbWidth;
    protected float thumbHeight;
    protected float thumbLineHeight;

    protected float smallHeight;

    protected float thumbRound;

    protected Paint paint;

    protected Paint thumbPaint, smallPaint;
    protected Paint selectPaint, thumbLinePaint;

    protected RectF drawPartRect;
    protected RectF partTouchRect;

    protected RectF leftThumbRect, rightThumbRect, leftTouchRect, rightTouchRect;

    protected Context context = VideoTrackConfig.context;
    protected float iconLeftMagin;

    /**
     * Shortest length that changeStartTime and changeEndTime allow for a VideoSticker, in the same
     * unit as its start and end times.
     */
    protected long minTotalTime = 500;

    public MyTouchTrackPartHolder() {
        trackHeight = DensityUtil.dip2px(context, 28);
        leftPadding = rightPadding = DensityUtil.dip2px(context, 1);
        thumbWidth = DensityUtil.dip2px(context, 14);
        thumbHeight = DensityUtil.dip2px(context, 30);
        thumbLineHeight = DensityUtil.dip2px(context, 10);
        smallHeight = DensityUtil.dip2px(context, 6);
        thumbRound = DensityUtil.dip2px(context, 2);
        // Field initializers run before this body, so offset still holds 2 here and is replaced by
        // its pixel value; draw widens the bar by this much on each side.
        offset = DensityUtil.dip2px(context, offset);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1));

        drawPartRect = new RectF();

        smallPaint = new Paint();
        smallPaint.setStrokeWidth(smallHeight);
        smallPaint.setStyle(Paint.Style.FILL);
        smallPaint.setColor(Color.WHITE);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        selectPaint = new Paint();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(DensityUtil.dip2px(context, 2));
        selectPaint.setColor(Color.WHITE);

        thumbLinePaint = new Paint();
        thumbLinePaint.setStyle(Paint.Style.FILL);
        thumbLinePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbLinePaint.setStrokeWidth(DensityUtil.dip2px(context, 2));

        partTouchRect = new RectF();
        leftThumbRect = new RectF();
        rightThumbRect = new RectF();

        leftTouchRect = new RectF();
        rightTouchRect = new RectF();
    }

    /**
     * The left handle sits outside location.left and overlaps it by priLeft, which is leftPadding
     * plus 1dp; the right handle starts priLeft inside location.right. Example at 3 px per dp:
     * thumbWidth 42 and priLeft 6, so left 100 gives a left handle from 64 to 106, and right 300
     * gives a right handle from 294 to 336.
     */
    private void updateDrawData() {
        float top = location.top;
        float bottom = location.bottom;
        float priLeft = leftPadding + DensityUtil.dip2px(context, 1);
        float leftLeft = location.left - thumbWidth + priLeft;
        float rightLeft = location.right - priLeft;

        leftThumbRect.set(leftLeft, top, leftLeft + thumbWidth, bottom);

        rightThumbRect.set(rightLeft, top, rightLeft + thumbWidth, bottom);

        float touchOut = DensityUtil.dip2px(context, 25);
        float touchIn = DensityUtil.dip2px(context, 7);
        float touchVer = DensityUtil.dip2px(context, 7);
        float off = DensityUtil.dip2px(context, 7);

        // The touch rects reach 25dp past the outer side of each handle but only 7dp inward and
        // 7dp vertically, so handles are easiest to grab from outside the part; the body's touch
        // rect is location grown by 7dp on all sides.
        partTouchRect.set(location.left - off, location.top - off, location.right + off, location.bottom + off);

        leftTouchRect.set(leftThumbRect.left - touchOut, leftThumbRect.top - touchVer, leftThumbRect.right + touchIn, leftThumbRect.bottom + touchVer);
        rightTouchRect.set(rightThumbRect.left - touchIn, rightThumbRect.top - touchVer, rightThumbRect.right + touchOut, rightThumbRect.bottom + touchVer);
    }

    @Override
    public void update() {
        super.update();
        updateDrawData();
    }

    /**
     * Holds a dp count until the constructor turns it into pixels.
     */
    int offset = 2;

    @Override
    public void setVisibleRange(float startValue, float endValue) {
        super.setVisibleRange(startValue, endValue);
        float leftVal = getLeftValue();
        if(leftVal < this.visibleStart){
            iconLeftMagin = startValue - leftVal;
        }else{
            iconLeftMagin = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A small part is only a horizontal line through the vertical centre; right is clamped to
        // left so a negative width cannot reverse the line.
        if (isSmall) {
            float top = location.top + location.height() / 2;
            float left = location.left + leftPadding;
            float right = location.right - rightPadding;
            if (right < left) {
                right = left;
            }
            canvas.drawLine(left, top, right, top, smallPaint);
        } else {
            float left = location.left + leftPadding;
            float right = location.right - rightPadding;
            float width = right - left;
            // Parts narrower than smallHeight are widened to smallHeight from the left edge, so
            // even a very short part shows a visible bar.
            if (width < smallHeight) {
                width = smallHeight;
                right = left + width;
            }

            drawPartRect.set(location.left + leftPadding - offset, location.top, right + offset, location.bottom);
            float round = DensityUtil.dip2px(context, 2);
            canvas.drawRoundRect(drawPartRect, round, round, paint);


        }

        if (isSelect) {
            RectF rectF = new RectF(drawPartRect.left, drawPartRect.top, drawPartRect.right, drawPartRect.bottom);

            canvas.drawRoundRect(leftThumbRect, thumbRound, thumbRound, thumbPaint);
            canvas.drawRoundRect(rightThumbRect, thumbRound, thumbRound, thumbPaint);

            // Each handle gets a vertical line of thumbLineHeight, centred both across and down
            // the handle.
            float tpOffLeft = leftThumbRect.left + leftThumbRect.width() / 2;
            float tpOffTop = leftThumbRect.top + (leftThumbRect.height() - thumbLineHeight) / 2;

            float tpOffLeft2 = rightThumbRect.left + rightThumbRect.width() / 2;
            float tpOffTop2 = rightThumbRect.top + (rightThumbRect.height() - thumbLineHeight) / 2;

            canvas.drawLine(tpOffLeft, tpOffTop, tpOffLeft, tpOffTop + thumbLineHeight, thumbLinePaint);

            canvas.drawLine(tpOffLeft2, tpOffTop2, tpOffLeft2, tpOffTop2 + thumbLineHeight, thumbLinePaint);
        }
    }


    /**
     * Dragging the whole part does nothing in this holder; only the handles and vertical moves
     * change location.
     */
    @Override
    public void movePart(float dx, float dy) {

    }

    @Override
    public void postLeftThumb(float dx) {
        // A drag step is applied only if the left edge stays strictly left of the right edge; a
        // step that would cross is dropped whole, not clamped.
        if (location.left + dx < location.right) {
            location.left += dx;
            updateDrawData();
        }
    }

    @Override
    public void postCenterMobile(float dx, float dy) {
    }

    @Override
    public void postTopMobile(float dy) {
        super.postTopMobile(dy);
        updateDrawData();
    }

    @Override
    public void postBottomMobile(float dy) {
        super.postBottomMobile(dy);
        updateDrawData();
    }

    @Override
    public void postRightThumb(float dx) {
        // Same rule as postLeftThumb: the right edge must stay strictly right of the left edge, or
        // the step is ignored.
        if (location.right + dx > location.left) {
            location.right += dx;
            updateDrawData();
        }

    }

    @Override
    public void changeStartTime(long newStartTime) {
        // Parts that are not VideoSticker are ignored. Example: end 3000 and requested start 2800
        // give a length of 200, below 500, so the start becomes 2500.
        if (part instanceof VideoSticker) {
            VideoSticker text = (VideoSticker) part;
            long oldEnd = text.getEndTime();
            long newTotalTime = oldEnd - newStartTime;
            if (newTotalTime < minTotalTime) {
                text.setStartTime(oldEnd - minTotalTime);
            } else {
                text.setStartTime(newStartTime);
            }
        }
    }

    @Override
    public void changeEndTime(long newEndTime) {
        // Example: start 1000 and requested end 1300 give a length of 300, below 500, so the end
        // becomes 1500.
        if (part instanceof VideoSticker) {
            VideoSticker text = (VideoSticker) part;
            long oldStart = text.getStartTime();
            long newTotalTime = newEndTime - oldStart;
            if (newTotalTime < minTotalTime) {
                newEndTime = oldStart + minTotalTime;
                text.setEndTime(newEndTime);
            } else {
                text.setEndTime(newEndTime);
            }
        }
    }

    @Override
    public boolean selectLeftThumb(float x, float y) {
        return (leftTouchRect.contains(x, y));
    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return (rightTouchRect.contains(x, y));
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        // Small parts cannot be picked by their body.
        return !isSmall && partTouchRect.contains(x, y);
    }

    @Override
    public boolean contains(PartHolder other) {
        // Overlap test against this part's location widened by its paddings: true if either end of
        // the other part falls inside that span, or if the other part covers it. All bounds are
        // inclusive, so touching ends count.
        double leftV = location.left - leftPadding;
        double rightV = location.right + rightPadding;
        double otherLeft = other.getLeftValue();
        double otherRight = other.getRightValue();

        return (otherLeft >= leftV & otherLeft <= rightV)
                | (otherRight >= leftV & otherRight <= rightV)
                | (otherLeft <= leftV & otherRight >= rightV);
    }

    /**
     * Derives top from bottom so the height stays trackHeight; the handle and touch rects are
     * rebuilt only by the methods that call updateDrawData.
     */
    @Override
    public void setBottomMoblie(float bottom) {
        location.bottom = bottom;
        location.top = location.bottom - trackHeight;
    }

    @Override
    public void setTopMobile(float top) {
        location.top = top;
        location.bottom = location.top + trackHeight;
    }

    /**
     * smallPaint follows only alphas of 204 or below; a higher value leaves its last alpha in
     * place, so setAlpha(100) followed by setAlpha(255) keeps it at 100.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (alpha <= 204 ){
            smallPaint.setAlpha(alpha);
        }
        thumbPaint.setAlpha(alpha);
        selectPaint.setAlpha(alpha);
        thumbLinePaint.setAlpha(alpha);
    }
}
