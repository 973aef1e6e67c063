// Stand-in for the maker's OpenGL filter library: sets the strength of a filter.
package mobi.alriro.lib.filter.gpu;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageFilterTools {

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * percentage is 0 to 100.
         */
        public void adjust(int percentage) {
            filter.setAdjust(percentage);
        }
    }
}
