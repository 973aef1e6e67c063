/*
 * Extends a sticker keyframe with touch-path data: whether the keyframe sits at the head or end of
 * a touch segment, and that segment's start and end times. All of this state is plain fields set
 * through setters.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 触摸路径关键帧的备忘录
 */
public class TouchStickerShowStateMemento extends StickerShowStateMemento {
    private static final long serialVersionUID = 1L;
    private boolean headOrEnd;
    private long touchPartHeadTime;
    private long touchPartEndTime;

    public boolean isHeadOrEnd() {
        return headOrEnd;
    }

    public void setHeadOrEnd(boolean headOrEnd) {
        this.headOrEnd = headOrEnd;
    }

    public long getTouchPartHeadTime() {
        return touchPartHeadTime;
    }

    public void setTouchPartHeadTime(long touchPartHeadTime) {
        this.touchPartHeadTime = touchPartHeadTime;
    }

    public long getTouchPartEndTime() {
        return touchPartEndTime;
    }

    public void setTouchPartEndTime(long touchPartEndTime) {
        this.touchPartEndTime = touchPartEndTime;
    }

}
