/*
 * Draws a held bitmap stretched over the whole view on each draw pass, and records the view's
 * current width and height in public fields as it goes. Nothing is drawn while the bitmap is null
 * or recycled. The bitmap and the current resource are exposed only through getters.
 */
package mobi.alriro.lib.border.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.lib.resource.WBRes;

public class WBBorderViewProcess extends View {

    // 图片区域

    public int viewWidth;
    public int viewHeight;

    private Context context;
    private Bitmap bitmap = null;

    private WBRes currentRes;
    private boolean loaded = false;

    Paint paint = new Paint();

    Matrix matrix = new Matrix();

    Rect drawRect;

    public WBBorderViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public WBBorderViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public WBRes getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Drawing a recycled bitmap throws, so a null or recycled bitmap leaves the view blank
        // instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The rect is created once and then reused, but its edges are reset on every draw so a
            // resized view is still filled exactly.
            if(drawRect == null){
                drawRect = new Rect(0,0,viewWidth,viewHeight);
            }
            drawRect.left = 0;
            drawRect.right = viewWidth;
            drawRect.top = 0;
            drawRect.bottom = viewHeight;
            // A null source rect takes the whole bitmap and scales it into drawRect without
            // keeping its aspect ratio; a null paint uses default drawing.
            canvas.drawBitmap(bitmap, null, drawRect,null);
        }
    }

}
