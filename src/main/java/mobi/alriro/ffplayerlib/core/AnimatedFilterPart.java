/*
 * Records touch points keyed by playback time. On each seek it picks the latest point at or before
 * that time as the current point. Recording a point past the segment's end extends the end to that
 * point. The points are copied into clones, written to a SpotlightFilterPartMemento and read back
 * from one, and adding, seeking, saving and restoring all lock on the map.
 */
package mobi.alriro.ffplayerlib.core;

import android.graphics.PointF;

import java.util.Map;
import java.util.TreeMap;

import mobi.alriro.ffplayerlib.anim.AnimatablePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.SpotlightFilterPartMemento;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

/**
 * 聚光灯等跟随触摸点的滤镜: 记录每个时间的触摸点, 播放时取当前时间之前最近的点
 */
public class AnimatedFilterPart extends FilterPart implements AnimatablePart {
    private final VideoProject project;
    /**
     * Sorted by time so floorEntry can find the latest point at or before a given time. A second
     * point at the same time replaces the first.
     */
    private final TreeMap<Long, PointF> touchPoints = new TreeMap<>();
    private GPUImageFilter filter;
    private PointF currentPoint;
    private boolean animationEnabled = true;

    public AnimatedFilterPart(GPUFilterType filterType, long startTime, long endTime, VideoProject project) {
        super(filterType, startTime, endTime);
        this.project = project;
    }

    @Override
    public void prepare() {
        // The filter is created once and reused by later calls.
        if (filter == null) {
            filter = GPUFilterFactory.createFilterForType(PlayerConfig.context, filterType);
        }
    }

    /**
     * 记录触摸点, 片段结尾延长到这个时间
     */
    @Override
    public void addTouchPoint(float x, float y, long time) {
        synchronized (touchPoints) {
            touchPoints.put(time, new PointF(x, y));
        }
        // An endTime of 1000 and a point at 1500 move the end to 1500. Earlier points leave the
        // end alone.
        if (time > endTime) {
            endTime = time;
        }
    }

    @Override
    public void seekTo(long time) {
        // While disabled, currentPoint keeps whatever the last enabled seek set.
        if (!animationEnabled) {
            return;
        }
        synchronized (touchPoints) {
            // With points at 100 and 300, seeking to 250 picks the point at 100, and seeking to 50
            // finds none and gives null.
            Map.Entry<Long, PointF> entry = touchPoints.floorEntry(time);
            currentPoint = entry != null ? entry.getValue() : null;
        }
    }

    @Override
    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * 重新开始使用时从头取触摸点
     */
    @Override
    public void setState(int state) {
        // Other state values are ignored.
        if (state == 1) {
            currentPoint = null;
        }
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public AnimatedFilterPart clone() {
        // The copy shares the filter type, times and project and gets its own map holding the same
        // PointF objects. Its filter stays null until prepare, and animationEnabled starts true.
        AnimatedFilterPart part = new AnimatedFilterPart(filterType, startTime, endTime, project);
        part.touchPoints.putAll(touchPoints);
        return part;
    }

    @Override
    public SpotlightFilterPartMemento createMemento() {
        SpotlightFilterPartMemento memento = new SpotlightFilterPartMemento();
        fillMemento(memento);
        synchronized (touchPoints) {
            // Entries are written in ascending time order, the order the TreeMap iterates them.
            for (Map.Entry<Long, PointF> e : touchPoints.entrySet()) {
                memento.addTouchPoint(e.getKey(), e.getValue().x, e.getValue().y);
            }
        }
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        super.restoreFromMemento(memento);
        // Any other memento type restores only the base fields and leaves the points as they were.
        if (memento instanceof SpotlightFilterPartMemento) {
            SpotlightFilterPartMemento m = (SpotlightFilterPartMemento) memento;
            synchronized (touchPoints) {
                // Existing points are dropped first, so the part ends with exactly the memento's
                // points. Index i of the times, xs and ys lists together form one point.
                touchPoints.clear();
                for (int i = 0; i < m.getTimes().size(); i++) {
                    touchPoints.put(m.getTimes().get(i), new PointF(m.getXs().get(i), m.getYs().get(i)));
                }
            }
        }
    }
}
