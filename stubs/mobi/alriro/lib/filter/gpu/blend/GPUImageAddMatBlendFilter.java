// Stand-in for the maker's OpenGL filter library: blends a bitmap over the frame; it keeps the
// bitmap it is given.
package mobi.alriro.lib.filter.gpu.blend;

import android.graphics.Bitmap;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageAddMatBlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
