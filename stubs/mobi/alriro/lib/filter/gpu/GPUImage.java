// Stand-in for the maker's OpenGL image pipeline: ties a renderer to the view that shows it.
package mobi.alriro.lib.filter.gpu;

import android.graphics.Bitmap;
import android.view.View;

import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.normal.GPUImageNoFilter;

/**
 * Changes go straight to the renderer; only setFilter and setImage also post a redraw of the view.
 */
public class GPUImage {
    private final GPUImageRenderer renderer = new GPUImageRenderer(new GPUImageNoFilter());
    private final View view;

    GPUImage(View view) {
        this.view = view;
    }

    public GPUImageRenderer getRenderer() {
        return renderer;
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        renderer.setImageBitmap(bitmap);
        requestRender();
    }

    public void deleteImage() {
        renderer.deleteImage();
    }

    public void requestRender() {
        view.postInvalidate();
    }
}
