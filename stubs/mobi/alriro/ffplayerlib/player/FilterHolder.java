// Stand-in for the maker's OpenGL video display pipeline (YUV upload, OES texture, crop,
// transform, background and filter chain). It turns each frame it is given, or the frame a decoder
// rendered into the renderer's surface, into a bitmap and hands that to the renderer stand-in,
// which shows it; filters, crop and transform are kept, not applied.
package mobi.alriro.ffplayerlib.player;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;

public class FilterHolder implements Cloneable {

    /**
     * Asked to draw again after the holder changed what it shows.
     */
    public interface RenderCallback {
        void requestRender();
    }

    private static final int PLAIN_FRAME = 0xff808080;
    private final GPUImageRenderer renderer;
    private final RenderCallback callback;
    private Bitmap frame;
    private Bitmap bgImage;
    private GPUImageFilter filter, effectFilter, videoFilter;
    private GPUImageFilterGroup filterGroup;
    private float viewWidth, viewHeight;
    private int imageWidth, imageHeight;
    private boolean useBgBlur, useVignette, capturing;

    public FilterHolder(GPUImageRenderer renderer, RenderCallback callback) {
        this(renderer, false, callback);
    }

    /**
     * The offscreen flag is ignored in this stub.
     */
    public FilterHolder(GPUImageRenderer renderer, boolean offscreen, RenderCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
    }

    private synchronized Bitmap frameBitmap(int width, int height) {
        if (frame == null || frame.isRecycled() || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        }
        return frame;
    }

    /**
     * Shows a planar YUV 4:2:0 frame (Y, U, V; luma rows lineSize apart).
     */
    public synchronized void setFrameBuffers(ByteBuffer[] buffers, int lineSize, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bmp = frameBitmap(width, height);
        int[] pixels = new int[width * height];
        byte[] y = buffers[0].array(), u = buffers[1].array(), v = buffers[2].array();
        int chromaLine = lineSize / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int yi = row * lineSize + col, ci = (row / 2) * chromaLine + col / 2;
                int yy = yi < y.length ? (y[yi] & 0xff) - 16 : 0;
                int uu = ci < u.length ? (u[ci] & 0xff) - 128 : 0;
                int vv = ci < v.length ? (v[ci] & 0xff) - 128 : 0;
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                pixels[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        renderer.setImageBitmap(bmp);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    public void uploadYuv(ByteBuffer[] buffers, int lineSize, int width, int height) {
        setFrameBuffers(buffers, lineSize, width, height);
        requestRender();
    }

    /**
     * A decoder rendered a frame into the texture: the frame of the source attached to the
     * renderer's surface is shown, a plain one when there is none.
     */
    public synchronized void updateTexture() {
        DecodingSource source = DecodingSource.getSurfaceSource(renderer.getSurfaceTexture());
        if (source != null) {
            int w = source.getVideoWidth(), h = source.getVideoHeight();
            byte[][] planes = {new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            if (source.writeSurfaceFrame(planes)) {
                setFrameBuffers(new ByteBuffer[]{ByteBuffer.wrap(planes[0]), ByteBuffer.wrap(planes[1]), ByteBuffer.wrap(planes[2])}, w, w, h);
                return;
            }
        }
        Bitmap bmp = frameBitmap(imageWidth, imageHeight);
        bmp.eraseColor(PLAIN_FRAME);
        renderer.setImageBitmap(bmp);
    }

    private void requestRender() {
        if (callback != null) {
            callback.requestRender();
        }
    }

    /**
     * Only the view size and positive image sizes are kept; the offsets, mirror and flip arguments
     * are ignored in this stub.
     */
    public void setDisplayLayout(float offsetX, float offsetY, float width, float height, int imageWidth, int imageHeight, boolean mirror, boolean flip) {
        viewWidth = width;
        viewHeight = height;
        if (imageWidth > 0) {
            this.imageWidth = imageWidth;
        }
        if (imageHeight > 0) {
            this.imageHeight = imageHeight;
        }
    }

    /**
     * Rotation, mirror and flip are ignored in this stub; only the sizes read by getAutoScaleCrop
     * and updateTexture are kept.
     */
    public void setVideoParams(int width, int height, int canvasWidth, int canvasHeight, int rotation, int rotate, boolean mirror, boolean flip) {
        imageWidth = width;
        imageHeight = height;
        viewWidth = canvasWidth;
        viewHeight = canvasHeight;
    }

    /**
     * How much larger the video must be drawn to cover the view instead of fitting in it.
     */
    public float getAutoScaleCrop() {
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return 1f;
        }
        float sx = viewWidth / imageWidth, sy = viewHeight / imageHeight;
        return Math.max(sx, sy) / Math.min(sx, sy);
    }

    /**
     * The background bitmap, like the blur and vignette flags below, is stored but never drawn in
     * this stub, whereas the GL pipeline it imitates draws a background.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        bgImage = bitmap;
    }

    public void setBlurBackground(boolean blur) {
        useBgBlur = blur;
    }

    public void setUseVignetteFilter(boolean use) {
        useVignette = use;
    }

    public void setValidWidthScale(float scale) {
    }

    public void setValidHeightScale(float scale) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void setEffectFilter(GPUImageFilter filter) {
        effectFilter = filter;
    }

    public void setVideoFilter(GPUImageFilter filter) {
        videoFilter = filter;
    }

    public void setFilterGroup(GPUImageFilterGroup group) {
        filterGroup = group;
    }

    public GPUImageFilterGroup getFilterGroup() {
        return filterGroup;
    }

    /**
     * Collects the video, main and effect filters, in drawing order, into the filter group.
     */
    public void buildFilterChain() {
        List<GPUImageFilter> list = new ArrayList<>();
        for (GPUImageFilter f : new GPUImageFilter[]{videoFilter, filter, effectFilter}) {
            if (f != null) {
                list.add(f);
            }
        }
        filterGroup = new GPUImageFilterGroup(list);
        renderer.setFilter(filterGroup);
    }

    public void initialize() {
        buildFilterChain();
    }

    /**
     * Crop values are dropped in this stub, not even stored, whereas the GL pipeline it imitates
     * crops the frame; commitCrop below is likewise empty.
     */
    public void setCropParams(float scale, float translateX, float translateY, float rotateZ, float rotateX, float rotateY) {
    }

    /**
     * The translation, scale and rotation are dropped here too, and commitVideoTransform does
     * nothing, so no transform reaches the bitmap handed to the renderer.
     */
    public void setVideoTransform(float translateX, float translateY, float scale, float rotate) {
    }

    public void commitCrop() {
    }

    public void commitVideoTransform() {
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void reset() {
        renderer.deleteImage();
    }

    public void releaseFilters() {
        filter = effectFilter = videoFilter = null;
        filterGroup = null;
    }

    public synchronized void releaseOutput() {
        renderer.deleteImage();
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    public void release() {
        releaseFilters();
        releaseOutput();
    }

    @Override
    public FilterHolder clone() {
        FilterHolder holder = new FilterHolder(renderer, callback);
        holder.viewWidth = viewWidth;
        holder.viewHeight = viewHeight;
        holder.imageWidth = imageWidth;
        holder.imageHeight = imageHeight;
        holder.filter = filter;
        holder.videoFilter = videoFilter;
        holder.effectFilter = effectFilter;
        return holder;
    }
}
