/*
 * Clips the drawing of its children to a circle with a settable centre and radius while clipping
 * is switched on, and draws them unclipped otherwise. Each setter stores its value and
 * invalidates, so the next dispatchDraw uses the new value.
 */
package mobi.alriro.lib.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children only inside a circle, for reveal animations: the circle
 * grows or shrinks with setClipRadius.
 */
public class ZoomCircleLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private boolean clipOutLines;
    /**
     * Centre and radius are in this layout's own pixels and start at 0, so turning clipping on
     * with nothing else set shows no children.
     */
    private int centerX;
    private int centerY;
    private int radius;

    public ZoomCircleLayout(Context context) {
        this(context, null);
    }

    public ZoomCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false the children are drawn whole.
     */
    public void setClipOutLines(boolean clipOutLines) {
        this.clipOutLines = clipOutLines;
        invalidate();
    }

    public void setClipCenter(int x, int y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void setClipRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!clipOutLines) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restoring to this saved count keeps the circular clip from reaching anything drawn after
        // the children.
        int save = canvas.save();
        // One path object is rebuilt on every draw from the current centre and radius.
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
