/*
 * Draws an ImageView that can be clipped to a rounded rectangle covering its whole bounds, with a
 * corner radius set by the caller. Clipping is off until setClipOutLines(true) is called, and
 * while it is off drawing goes straight to ImageView. Any error thrown while drawing is printed
 * and swallowed instead of propagating.
 */
package video.editor.daily.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {


    private Path mRevealPath;
    private boolean mClipOutlines;
    private float mRadius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRevealPath = new Path();
        mClipOutlines = false;
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mClipOutlines) {
            try {
                super.draw(canvas);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }

        // Saving lets restoreToCount undo the clip, so it does not carry over into later drawing
        // on the same canvas.
        int checkpoint = canvas.save();
        //此处path是我们自定的成员变量，默认不是圆形图片
        mRevealPath.reset();
        final int width = getWidth();
        final int height = getHeight();

        // A radius of 0 gives a plain rectangle clip. On a 200×200 view a radius of 100 gives a
        // circle.
        mRevealPath.addRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, Path.Direction.CW);
        try {
            canvas.clipPath(mRevealPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        canvas.restoreToCount(checkpoint);
    }

    /**
     * Takes effect at the next draw pass; this setter does not request a redraw.
     */
    public void setClipOutLines(boolean clipOutlines) {
        this.mClipOutlines = clipOutlines;
    }

    /**
     * Like the clip flag, this is only read during draw, so it shows on the next draw pass.
     */
    public void setClipRadius(float radius) {
        this.mRadius = radius;
    }

}
