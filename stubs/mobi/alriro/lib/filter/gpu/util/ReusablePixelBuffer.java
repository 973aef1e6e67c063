// Stand-in for the maker's EGL pixel buffer: renders the renderer's image into a bitmap of the
// buffer's size and returns its pixels.
package mobi.alriro.lib.filter.gpu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.IntBuffer;

import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;

/**
 * One bitmap is reused and cleared to opaque black on each call; setRenderer must come first.
 */
public class ReusablePixelBuffer {
    private final int width;
    private final int height;
    private GPUImageRenderer renderer;
    private Bitmap bitmap;

    public ReusablePixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    public IntBuffer renderInBuffer() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0xff000000);
        renderer.draw(new Canvas(bitmap), width, height);
        IntBuffer buffer = IntBuffer.allocate(width * height);
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return buffer;
    }

    public void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
