// Stand-in for the maker's OpenGL filter library: builds the filter descriptor for a type.
package mobi.alriro.lib.filter.gpu;

import android.content.Context;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUFilterFactory {

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        return new GPUImageFilter(type);
    }
}
