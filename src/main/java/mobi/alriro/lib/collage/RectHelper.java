/*
 * Keeps its own RectF. setLocationRect copies a location in, the offsets move single edges, and
 * copyLocationTo writes the result out, so the caller's rectangle is untouched until copied back.
 */
package mobi.alriro.lib.collage;

import android.graphics.RectF;

/**
 * Moves the edges of a copied rectangle one at a time.
 */
public class RectHelper {
    private final RectF rect = new RectF();

    public void setLocationRect(RectF location) {
        rect.set(location);
    }

    public void copyLocationTo(RectF out) {
        out.set(rect);
    }

    public void offsetLeft(float offset) {
        rect.left += offset;
    }

    public void offsetRight(float offset) {
        rect.right += offset;
    }

    public void offsetTop(float offset) {
        rect.top += offset;
    }

    public void offsetBottom(float offset) {
        rect.bottom += offset;
    }

    /**
     * right minus left: negative once the left edge is moved past the right one, which nothing
     * here prevents.
     */
    public float rectWidth() {
        return rect.width();
    }

    public float rectHeight() {
        return rect.height();
    }
}
