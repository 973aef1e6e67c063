/*
 * Wraps another PartHolder and hands every overridden call to it: geometry, selection, thumb
 * dragging, retiming, drawing and alpha. A subclass can then replace single behaviours while the
 * wrapped holder does the rest. Queries such as isSelect, getPart and getTrackWidth answer from
 * the wrapped holder. setPart is the one method that also writes this wrapper's own part field
 * before forwarding. Methods marked synchronized lock this wrapper first, so any locking the
 * wrapped holder does happens inside that lock.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;

import mobi.alriro.ffplayerlib.core.TimelinePart;

public class ForwardingTrackPart extends PartHolder {

    /**
     * The delegate used by every override. It is set once in the constructor, so passing null
     * makes each forwarded call throw NullPointerException.
     */
    protected PartHolder partHolder;

    public ForwardingTrackPart(PartHolder partHolder) {
        this.partHolder = partHolder;
    }

    @Override
    public float getLeftPadding() {
        // Padding lives only in the delegate; this wrapper keeps no copy.
        return partHolder.getLeftPadding();
    }

    @Override
    public void setLeftPadding(float padding) {
        partHolder.setLeftPadding(padding);
    }

    @Override
    public void setRightPadding(float padding) {
        partHolder.setRightPadding(padding);
    }

    @Override
    public float getRightPadding() {
        return partHolder.getRightPadding();
    }

    /**
     * The visible range is passed on unchanged and not stored here.
     */
    @Override
    public void setVisibleRange(float leftValue, float rightValue) {
        partHolder.setVisibleRange(leftValue, rightValue);
    }

    @Override
    public float getPxTimeScale() {
        return partHolder.getPxTimeScale();
    }

    /**
     * The time scale is set on the delegate, so getPxTimeScale above reads back the same value.
     */
    @Override
    public void setPxTimeScale(float timeScale) {
        partHolder.setPxTimeScale(timeScale);
    }

    @Override
    public boolean isVisible() {
        return partHolder.isVisible();
    }

    @Override
    public boolean isMove() {
        return partHolder.isMove();
    }

    @Override
    public void setMove(boolean move) {
        partHolder.setMove(move);
    }

    @Override
    public boolean isMoveVertical() {
        return partHolder.isMoveVertical();
    }

    @Override
    public void setMoveVertical(boolean moveVertical) {
        partHolder.setMoveVertical(moveVertical);
    }

    /**
     * update recomputes the delegate's state, not this wrapper's inherited fields.
     */
    @Override
    public void update() {
        partHolder.update();
    }

    @Override
    public void setSelect(boolean select) {
        partHolder.setSelect(select);
    }

    @Override
    public boolean isSelect() {
        return partHolder.isSelect();
    }

    /**
     * Small mode is toggled on the delegate, which decides how it draws.
     */
    @Override
    public void setSmall(boolean small) {
        partHolder.setSmall(small);
    }

    @Override
    public boolean isSmall() {
        return partHolder.isSmall();
    }

    @Override
    public float getTopValue() {
        return partHolder.getTopValue();
    }

    @Override
    public void setTopMobile(float topValue) {
        partHolder.setTopMobile(topValue);
    }

    @Override
    public float getLeftValue() {
        return partHolder.getLeftValue();
    }

    @Override
    public float getBottomValue() {
        return partHolder.getBottomValue();
    }

    /**
     * Overrides keep the base-class names, including the spelling setBottomMoblie.
     */
    @Override
    public void setBottomMoblie(float bottomValue) {
        partHolder.setBottomMoblie(bottomValue);
    }

    @Override
    public float getRightValue() {
        return partHolder.getRightValue();
    }

    @Override
    public double getTrackWidth() {
        return partHolder.getTrackWidth();
    }

    @Override
    public void setTrackWidth(float trackWidth) {
        partHolder.setTrackWidth(trackWidth);
    }

    @Override
    public float getTrackHeight() {
        return partHolder.getTrackHeight();
    }

    @Override
    public double getValidTrackWidth() {
        return partHolder.getValidTrackWidth();
    }

    /**
     * Thumb dragging is handled entirely by the delegate, including any clamping it applies.
     */
    @Override
    public void postLeftThumb(float x) {
        partHolder.postLeftThumb(x);
    }

    @Override
    public void postRightThumb(float x) {
        partHolder.postRightThumb(x);
    }

    /**
     * Retiming goes to the delegate, so its own rules, such as a minimum duration, apply.
     */
    @Override
    public void changeStartTime(long startTime) {
        partHolder.changeStartTime(startTime);
    }

    @Override
    public void changeEndTime(long endTime) {
        partHolder.changeEndTime(endTime);
    }

    /**
     * The wrapper's lock is held while the delegate's method runs.
     */
    @Override
    public synchronized void cancelShowOriPart() {
        partHolder.cancelShowOriPart();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws only what the delegate draws; a subclass adds to it by overriding draw.
        partHolder.draw(canvas);
    }

    @Override
    public void setAlpha(int a) {
        partHolder.setAlpha(a);
    }

    /**
     * The containment test is the delegate's, and this wrapper itself is not treated specially.
     */
    @Override
    public boolean contains(PartHolder holder) {
        return partHolder.contains(holder);
    }

    @Override
    public void setPart(TimelinePart part) {
        // Keeps the wrapper's field in step so inherited code that reads part sees the same part,
        // then lets the delegate set its own.
        this.part=part;
        partHolder.setPart(part);
    }

    @Override
    public TimelinePart getPart() {
        // Reads from the delegate, not from the field that setPart wrote.
        return partHolder.getPart();
    }

    /**
     * Hit tests use the delegate's geometry.
     */
    @Override
    public boolean selectLeftThumb(float x, float y) {
        return partHolder.selectLeftThumb(x, y);
    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return partHolder.selectRightThumb(x, y);
    }

    @Override
    public void setTotalTime(long totalTime) {
        partHolder.setTotalTime(totalTime);
    }

    /**
     * Location data updates the delegate's rectangle, not this wrapper's.
     */
    @Override
    public synchronized void postLocationData(float left, float top, float right, float bottom) {
        partHolder.postLocationData(left, top, right, bottom);
    }

    @Override
    public synchronized void postLeftMobile(float disX) {
        partHolder.postLeftMobile(disX);
    }

    @Override
    public synchronized void postRightMobile(float disX) {
        partHolder.postRightMobile(disX);
    }

    @Override
    public synchronized void postTopMobile(float disY) {
        partHolder.postTopMobile(disY);
    }

    @Override
    public synchronized void postBottomMobile(float disY) {
        partHolder.postBottomMobile(disY);
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        return partHolder.selectTrackPart(x, y);
    }

    @Override
    public void movePart(float x, float y) {
        partHolder.movePart(x, y);
    }

    @Override
    public void postCenterMobile(float x, float y) {
        partHolder.postCenterMobile(x, y);
    }

    /**
     * Locks the wrapper, like the other location calls, before forwarding.
     */
    @Override
    public synchronized void setLocation(float x, float y) {
        partHolder.setLocation(x, y);
    }
}
