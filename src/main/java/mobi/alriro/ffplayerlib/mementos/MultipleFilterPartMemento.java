/*
 * Filter snapshot that keeps a list of filter types beside the single inherited one.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.util.List;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * 多滤镜片段的备忘录
 */
public class MultipleFilterPartMemento extends FilterPartMemento {
    private static final long serialVersionUID = 1L;
    private List<GPUFilterType> filterTypes;

    public List<GPUFilterType> getFilterTypes() {
        return filterTypes;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this memento until it
     * is serialized.
     */
    public void setFilterTypes(List<GPUFilterType> filterTypes) {
        this.filterTypes = filterTypes;
    }

}
