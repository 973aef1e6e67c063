// Stand-in for the maker's OpenGL image view: a plain View that draws the latest image it was
// given; filters are kept but not applied.
package mobi.alriro.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageView extends View {
    public GPUImage mGPUImage;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(this);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void requestRender() {
        mGPUImage.requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mGPUImage.getRenderer().draw(canvas, getWidth(), getHeight());
    }
}
