/*
 * Holds one sticker keyframe: the time it starts, an array of matrix values, and a flag that marks
 * the first keyframe.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 贴纸关键帧的备忘录
 */
public class StickerShowStateMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private long startTime;
    private float[] matValues;
    private boolean first;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float[] getMatValues() {
        return matValues;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array also show up
     * here.
     */
    public void setMatValues(float[] matValues) {
        this.matValues = matValues;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

}
