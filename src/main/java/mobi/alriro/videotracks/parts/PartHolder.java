/*
 * Holds the state shared by row parts: the rect in track pixels, paddings, the pixels-per-second
 * scale, the visible x range and the select, small and move flags. Subclasses supply draw and may
 * override update, the hit tests and setAlpha; the defaults here hit the whole rect and never a
 * thumb. The rect is changed in place by the setters, the offset methods and the thumb moves,
 * several of which are synchronized on the holder.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.core.TimelinePart;

/**
 * One part on a track: its rect in track pixels, the timeline part it shows, and the selection,
 * move and small states. The post*Mobile methods shift the rect by the given distance towards
 * that side; postLocationData adds offsets to each edge.
 */
public abstract class PartHolder {
    protected TimelinePart part;
    protected RectF location = new RectF();
    /**
     * Pixels per second of timeline.
     */
    protected float pxTimeScale;
    protected float leftPadding, rightPadding;
    protected float trackHeight;
    protected boolean isSelect, isSmall, isMove;
    protected boolean isMoveVertical = true;
    /**
     * Visible x range, in the same coordinates as location; subclasses use it to skip slots
     * outside it.
     */
    protected float visibleStart, visibleEnd;
    protected long totalTime;

    public abstract void draw(Canvas canvas);

    public void update() {
    }

    public TimelinePart getPart() {
        return part;
    }

    public void setPart(TimelinePart part) {
        this.part = part;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(float padding) {
        leftPadding = padding;
    }

    public float getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(float padding) {
        rightPadding = padding;
    }

    public void setVisibleRange(float start, float end) {
        visibleStart = start;
        visibleEnd = end;
    }

    public boolean isVisible() {
        // Inclusive, so a part touching the range counts as visible.
        return location.right >= visibleStart && location.left <= visibleEnd;
    }

    public float getPxTimeScale() {
        return pxTimeScale;
    }

    public void setPxTimeScale(float pxTimeScale) {
        this.pxTimeScale = pxTimeScale;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    public boolean isMoveVertical() {
        return isMoveVertical;
    }

    public void setMoveVertical(boolean moveVertical) {
        isMoveVertical = moveVertical;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSmall() {
        return isSmall;
    }

    public void setSmall(boolean small) {
        isSmall = small;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public float getLeftValue() {
        return location.left;
    }

    public float getRightValue() {
        return location.right;
    }

    public float getTopValue() {
        return location.top;
    }

    public float getBottomValue() {
        return location.bottom;
    }

    public void setTopMobile(float top) {
        // Keeps the height at trackHeight whichever edge is set.
        location.top = top;
        location.bottom = top + trackHeight;
    }

    public void setBottomMoblie(float bottom) {
        location.bottom = bottom;
        location.top = bottom - trackHeight;
    }

    public double getTrackWidth() {
        return location.width();
    }

    public void setTrackWidth(float trackWidth) {
        location.right = location.left + trackWidth;
    }

    public float getTrackHeight() {
        return trackHeight;
    }

    public double getValidTrackWidth() {
        // Width minus both paddings: a 200 px rect with paddings 36 and 0 gives 164.
        return getTrackWidth() - leftPadding - rightPadding;
    }

    public synchronized void setLocation(float left, float right) {
        location.left = left;
        location.right = right;
    }

    public synchronized void postLocationData(float left, float top, float right, float bottom) {
        location.left += left;
        location.top += top;
        location.right += right;
        location.bottom += bottom;
    }

    public synchronized void postLeftMobile(float dx) {
        // Positive dx moves left; postTopMobile likewise moves up, and the right and bottom
        // variants move the other way.
        location.offset(-dx, 0);
    }

    public synchronized void postRightMobile(float dx) {
        location.offset(dx, 0);
    }

    public synchronized void postTopMobile(float dy) {
        location.offset(0, -dy);
    }

    public synchronized void postBottomMobile(float dy) {
        location.offset(0, dy);
    }

    public void movePart(float dx, float dy) {
        location.offset(dx, dy);
    }

    public void postCenterMobile(float dx, float dy) {
        location.offset(dx, dy);
    }

    public void postLeftThumb(float dx) {
        // A move that would reach or cross the other edge is dropped whole, not clamped: left 100,
        // right 150 and dx 60 leave left at 100.
        if (location.left + dx < location.right) {
            location.left += dx;
        }
    }

    public void postRightThumb(float dx) {
        if (location.right + dx > location.left) {
            location.right += dx;
        }
    }

    public boolean selectLeftThumb(float x, float y) {
        return false;
    }

    public boolean selectRightThumb(float x, float y) {
        return false;
    }

    public boolean selectTrackPart(float x, float y) {
        return location.contains(x, y);
    }

    public void changeStartTime(long startTime) {
        // With no part the change is ignored.
        if (part != null) {
            part.setStartTime(startTime);
        }
    }

    public void changeEndTime(long endTime) {
        if (part != null) {
            part.setEndTime(endTime);
        }
    }

    public void cancelShowOriPart() {
    }

    public void setAlpha(int alpha) {
    }

    /**
     * True when the spans, widened by the paddings, overlap or touch.
     */
    public boolean contains(PartHolder holder) {
        // Only this holder's paddings widen the test; the other span is taken as it is.
        double left = location.left - leftPadding;
        double right = location.right + rightPadding;
        double l = holder.getLeftValue();
        double r = holder.getRightValue();
        // Example: this spans 100 to 200 with paddings 10, so 90 to 210; a span 205 to 300
        // overlaps since 205 lies inside, and 50 to 300 overlaps by enclosing it.
        return (left <= l && l <= right) || (left <= r && r <= right) || (l <= left && right <= r);
    }
}
