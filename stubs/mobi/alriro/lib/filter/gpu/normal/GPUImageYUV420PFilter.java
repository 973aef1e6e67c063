// Stand-in for the maker's OpenGL filter library: the YUV420P to RGB conversion, carrying the
// texture units of its three planes.
package mobi.alriro.lib.filter.gpu.normal;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageYUV420PFilter extends GPUImageFilter {
    private final int[] textureUnits;
    private final int[] textureIndexes;

    public GPUImageYUV420PFilter(int yUnit, int uUnit, int vUnit, int yIndex, int uIndex, int vIndex) {
        textureUnits = new int[]{yUnit, uUnit, vUnit};
        textureIndexes = new int[]{yIndex, uIndex, vIndex};
    }
}
