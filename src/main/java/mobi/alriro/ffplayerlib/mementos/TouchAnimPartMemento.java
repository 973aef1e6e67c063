/*
 * Saves a touch animation's type string, its time span and its recorded touch samples, so the
 * effect can be rebuilt. The samples live in a final list that callers fill through the getter.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.util.ArrayList;
import java.util.List;

/**
 * 触屏特效的备忘录: 类名和触摸点 {x, y, time}
 */
public class TouchAnimPartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private String touchStickerAnimType;
    private long startTime;
    private long endTime;

    public String getTouchStickerAnimType() {
        return touchStickerAnimType;
    }

    public void setTouchStickerAnimType(String touchStickerAnimType) {
        this.touchStickerAnimType = touchStickerAnimType;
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

    /**
     * Each element is one sample array, and the class comment gives its order as x, y, time.
     */
    private final List<float[]> touchData = new ArrayList<>();

    public List<float[]> getTouchData() {
        return touchData;
    }

}
