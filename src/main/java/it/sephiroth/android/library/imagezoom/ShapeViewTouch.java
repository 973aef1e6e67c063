package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The maker's addition to the zoomable image view: a subclass may shape its drawing (clip it to a
 * path) and still draw the zoomed image through drawImage.
 */
public class ShapeViewTouch extends ImageViewTouch {
    protected RectF mScrollRect = new RectF();

    public ShapeViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the image as the plain zoomable view would.
     */
    public void drawImage(Canvas canvas) {
        super.onDraw(canvas);
    }
}
