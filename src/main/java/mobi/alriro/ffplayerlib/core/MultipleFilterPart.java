/*
 * A filter part that stacks several GPU filter types over one time span. Clones and mementos each
 * get their own copy of the list. On restore, the list comes from the memento, and the single
 * filterType is set from its first entry.
 */
package mobi.alriro.ffplayerlib.core;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.mementos.MultipleFilterPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * 同一段时间叠加使用多个滤镜; getFilterType 为第一个
 */
public class MultipleFilterPart extends FilterPart {
    /**
     * getFilterTypes returns this list itself, so callers edit the part's filters directly.
     */
    private final List<GPUFilterType> filterTypes = new ArrayList<>();

    public List<GPUFilterType> getFilterTypes() {
        return filterTypes;
    }

    @Override
    public MultipleFilterPart clone() {
        MultipleFilterPart part = new MultipleFilterPart();
        part.filterType = filterType;
        // The clone gets its own list with the same entries, so later edits to either list don't
        // reach the other.
        part.filterTypes.addAll(filterTypes);
        part.startTime = startTime;
        part.endTime = endTime;
        return part;
    }

    @Override
    public MultipleFilterPartMemento createMemento() {
        MultipleFilterPartMemento memento = new MultipleFilterPartMemento();
        fillMemento(memento);
        // A fresh list goes into the memento, so edits made after saving don't change the saved
        // state.
        memento.setFilterTypes(new ArrayList<>(filterTypes));
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        super.restoreFromMemento(memento);
        if (memento instanceof MultipleFilterPartMemento) {
            filterTypes.clear();
            filterTypes.addAll(((MultipleFilterPartMemento) memento).getFilterTypes());
            // An empty saved list leaves filterType as the superclass restore set it.
            if (!filterTypes.isEmpty()) {
                filterType = filterTypes.get(0);
            }
        }
    }
}
