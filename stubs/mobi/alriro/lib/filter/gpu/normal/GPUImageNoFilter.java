// Stand-in for the maker's OpenGL filter library: the pass-through filter, carrying the 4x4
// transform the shader would apply.
package mobi.alriro.lib.filter.gpu.normal;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageNoFilter extends GPUImageFilter {
    private float[] transform;

    public void setTransform(float[] transform) {
        this.transform = transform;
    }
}
