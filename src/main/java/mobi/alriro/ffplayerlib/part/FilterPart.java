/*
 * Applies one GPU filter type to a half-open span of the timeline, and can move, clone and save
 * itself. Each instance takes a nanoTime originatorMark when it is created. The memento does not
 * hold the mark, so a restored part keeps the mark it was constructed with.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.FilterPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * 时间轴上一段时间内使用的滤镜
 */
public class FilterPart implements TimelinePart {
    /**
     * Defaults to no filter, which is what the no-argument constructor leaves in place until a
     * restore.
     */
    protected GPUFilterType filterType = GPUFilterType.NOFILTER;
    protected long startTime;
    protected long endTime;
    protected long originatorMark = System.nanoTime();

    public FilterPart() {
    }

    public FilterPart(GPUFilterType filterType, long startTime, long endTime) {
        this.filterType = filterType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public double getLengthInTime() {
        return endTime - startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean contains(long time) {
        // Half-open: a part from 0 to 1000 covers 999 but not 1000, so back-to-back parts never
        // both match the same time.
        return startTime <= time && time < endTime;
    }

    @Override
    public void move(long timespan) {
        // Shifts both ends by the same amount, so the length is kept; a negative timespan moves
        // the part earlier.
        startTime += timespan;
        endTime += timespan;
    }

    @Override
    public FilterPart clone() {
        // The copy gets a new originatorMark from its own field initializer.
        return new FilterPart(filterType, startTime, endTime);
    }

    @Override
    public FilterPartMemento createMemento() {
        FilterPartMemento memento = new FilterPartMemento();
        fillMemento(memento);
        return memento;
    }

    /**
     * Subclasses call this and then add their own fields.
     */
    protected void fillMemento(FilterPartMemento memento) {
        memento.setFilterType(filterType);
        memento.setStartTime(startTime);
        memento.setEndTime(endTime);
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Other memento types are ignored.
        if (memento instanceof FilterPartMemento) {
            FilterPartMemento m = (FilterPartMemento) memento;
            filterType = m.getFilterType();
            startTime = m.getStartTime();
            endTime = m.getEndTime();
        }
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }
}
