// Stand-in for the maker's OpenGL renderer: it holds the latest image, the filter and the
// transition it was given, hands out SurfaceTextures for decoders, and draws the image with a
// Canvas (filters are not applied).
package mobi.alriro.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.lib.filter.gpu.transitions.GPUImageTransitionFilter;

public class GPUImageRenderer {

    /**
     * Told about each SurfaceTexture the renderer creates, with the id of its texture.
     */
    public interface CreateTextureListener {
        void onCreateTexture(int textureId, SurfaceTexture surfaceTexture);
    }

    private static int nextTextureId = 1;

    private GPUImageFilter filter;
    private Bitmap image;
    private CreateTextureListener createTextureListener;
    private SurfaceTexture surfaceTexture;
    private GPUImageTransitionFilter transitionFilter;
    private GPUImageFilterGroup transitionGroup;
    private int transTextureId;
    private SurfaceTexture transSurfaceTexture;
    private final List<Runnable> runOnDraw = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public synchronized void setImageBitmap(Bitmap image) {
        this.image = image;
    }

    public synchronized Bitmap getImageBitmap() {
        return image;
    }

    public synchronized void deleteImage() {
        image = null;
    }

    public void setCreateTextureListener(CreateTextureListener createTextureListener) {
        this.createTextureListener = createTextureListener;
    }

    /**
     * Replaces the current SurfaceTexture with a new one and reports it to the listener.
     */
    public void createSurfaceTexture() {
        releaseSurfaceTexture();
        int textureId = nextTextureId++;
        surfaceTexture = new SurfaceTexture(textureId);
        if (createTextureListener != null) {
            createTextureListener.onCreateTexture(textureId, surfaceTexture);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void setTransition(GPUImageTransitionFilter transitionFilter, GPUImageFilterGroup group) {
        this.transitionFilter = transitionFilter;
        this.transitionGroup = group;
    }

    public GPUImageTransitionFilter getTransitionFilter() {
        return transitionFilter;
    }

    public void releaseTransition() {
        transitionFilter = null;
        transitionGroup = null;
    }

    public void setTransTextureId(int transTextureId) {
        this.transTextureId = transTextureId;
    }

    public void setTransSurfaceTexture(SurfaceTexture transSurfaceTexture) {
        this.transSurfaceTexture = transSurfaceTexture;
    }

    /**
     * Forgets the SurfaceTexture of the outgoing clip; its owner releases it.
     */
    public void releaseFromSurfaceTexture() {
        transSurfaceTexture = null;
        transTextureId = 0;
    }

    /**
     * The task runs at the start of the next draw.
     */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    /**
     * Runs the waiting tasks, then draws the image scaled to fit the width x height area and
     * centred in it.
     */
    public void draw(Canvas canvas, int width, int height) {
        List<Runnable> tasks;
        synchronized (runOnDraw) {
            tasks = new ArrayList<>(runOnDraw);
            runOnDraw.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
