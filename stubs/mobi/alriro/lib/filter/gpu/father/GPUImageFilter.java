// Stand-in for the maker's OpenGL filter library (GPUImage style): a filter only describes
// itself (its type and parameters); nothing is drawn on the GPU.
package mobi.alriro.lib.filter.gpu.father;

import mobi.alriro.lib.filter.gpu.GPUFilterType;

public class GPUImageFilter {
    private GPUFilterType filterType;
    private int adjust;

    public GPUImageFilter() {
    }

    public GPUImageFilter(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }
}
