/*
 * An ImageView that clips its content to a rounded rectangle whose default rounding is on the
 * bottom two corners, 6dp each, with square top corners. setRadius overwrites all four corners in
 * pixels and triggers a redraw.
 */
package video.editor.daily.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.alriro.lib.sysutillib.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class RoundMaskCornerImageView extends ImageView {

    /**
     * Indexes 0–3 are the top-left and top-right radii, which start at zero; indexes 4–7 are the
     * bottom-right and bottom-left radii. Each pair is an x radius followed by a y radius.
     */
    private float[] radiusArray = new float[]{0,0,0,0,DensityUtil.dip2px(getContext(),6),DensityUtil.dip2px(getContext(),6),
            DensityUtil.dip2px(getContext(),6),DensityUtil.dip2px(getContext(),6)};


    public RoundMaskCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundMaskCornerImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusArray, Path.Direction.CW);
        // Clipping before the image draws keeps its pixels inside the path, which is rebuilt from
        // the current size on every draw.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Each value becomes both the horizontal and vertical radius of its corner; invalidate makes
     * the new shape visible right away.
     */
    public void setRadius(float topLeft, float topRight, float bRight, float bLeft) {
        radiusArray[0] = topLeft;
        radiusArray[1] = topLeft;
        radiusArray[2] = topRight;
        radiusArray[3] = topRight;
        radiusArray[4] = bRight;
        radiusArray[5] = bRight;
        radiusArray[6] = bLeft;
        radiusArray[7] = bLeft;
        invalidate();
    }
}
