/*
 * Saves a spotlight filter's touch track as three parallel lists, where index i of times, xs and
 * ys together form one timed touch point.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚光灯滤镜片段的备忘录: 触摸点按时间保存
 */
public class SpotlightFilterPartMemento extends FilterPartMemento {
    private static final long serialVersionUID = 1L;

    private final List<Long> times = new ArrayList<>();
    private final List<Float> xs = new ArrayList<>();
    private final List<Float> ys = new ArrayList<>();

    /**
     * Appends to all three lists together, so their sizes stay equal; it is the only method here
     * that writes to them.
     */
    public void addTouchPoint(long time, float x, float y) {
        times.add(time);
        xs.add(x);
        ys.add(y);
    }

    /**
     * Returns the live list, so a caller's edits go straight into the memento.
     */
    public List<Long> getTimes() {
        return times;
    }

    public List<Float> getXs() {
        return xs;
    }

    public List<Float> getYs() {
        return ys;
    }

}
