/*
 * An ImageView that clips what it draws to a rounded rectangle. By default only the top two
 * corners are rounded, by 6dp, and the bottom corners stay square; setRadius replaces all four
 * radii and redraws.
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
public class RoundCornerImageView extends ImageView {

    /**
     * Holds eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects. getContext() works here because
     * field initialisers run after the super constructor has stored the context.
     */
    private float[] radiusArray = new float[]{DensityUtil.dip2px(getContext(),6),DensityUtil.dip2px(getContext(),6),
            DensityUtil.dip2px(getContext(),6),DensityUtil.dip2px(getContext(),6),0,0,0,0};


    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusArray, Path.Direction.CW);
        // The clip is applied before super.onDraw so the image is painted only inside the path.
        // The path is rebuilt on each draw, so a change in size is picked up.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Each argument is used as both the x and the y radius, so each corner is a circular arc.
     * Values are in pixels, not dp.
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
