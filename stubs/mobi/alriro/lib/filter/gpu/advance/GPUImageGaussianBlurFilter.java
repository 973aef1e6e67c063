// Stand-in for the maker's OpenGL filter library: a Gaussian blur carrying its blur size.
package mobi.alriro.lib.filter.gpu.advance;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }
}
