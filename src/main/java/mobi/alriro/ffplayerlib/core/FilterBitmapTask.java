/*
 * Renders a bitmap offscreen through the renderer's current filter and stores a same-size
 * ARGB_8888 copy in reference.resultBitmap. It runs as a Runnable on the worker thread. It ends by
 * calling notifyAll on reference.worker, so a thread waiting there is released.
 */
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.lib.filter.gpu.util.ReusablePixelBuffer;

/**
 * Applies the current filter to a bitmap on the worker thread. The result goes to resultBitmap and the waiting caller is woken.
 */
class FilterBitmapTask implements Runnable {
    final FilterPartRenderer reference;
    final Bitmap bitmap;

    FilterBitmapTask(final FilterPartRenderer reference, final Bitmap bitmap) {
        this.reference = reference;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null or recycled input produces no result, and resultBitmap is left as it was.
        if (bitmap != null && !bitmap.isRecycled()) {
            GPUImageRenderer renderer = new GPUImageRenderer(reference.currentFilter);
            renderer.setImageBitmap(bitmap);
            // The buffer is sized to the source, so the IntBuffer it returns holds exactly width x
            // height pixels for the copy below.
            ReusablePixelBuffer buffer = new ReusablePixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            buffer.setRenderer(renderer);
            IntBuffer pixels = buffer.renderInBuffer();
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(pixels);
            // Freed only after copyPixelsFromBuffer has taken its pixels.
            buffer.destroy();
            reference.resultBitmap = result;
        }
        // Reached on both paths, so a waiter is released even when nothing was rendered.
        synchronized (reference.worker) {
            reference.worker.notifyAll();
        }
    }
}
