package mobi.alriro.lib.collage;

import android.graphics.Canvas;

/**
 * Draws a collage cell in place of its default drawing.
 */
public interface LayoutDraw {
    void draw(Canvas canvas);
}
