/*
 * Snapshot of a frame overlay: a type string, a path and its start and end times.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 画面边框的备忘录
 */
public class FramePartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    /**
     * A String, not an object, so only this text is written to the draft; it is null until set.
     */
    private String framePartType;
    private String path;
    private long startTime;
    private long endTime;

    public String getFramePartType() {
        return framePartType;
    }

    public void setFramePartType(String framePartType) {
        this.framePartType = framePartType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
