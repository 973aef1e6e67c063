/*
 * Snapshot of one GPU filter together with the start and end time it applies over.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * 滤镜片段的备忘录
 */
public class FilterPartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as the value itself, so GPUFilterType must be serializable for the draft to be
     * written.
     */
    private GPUFilterType filterType;
    private long startTime;
    private long endTime;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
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
