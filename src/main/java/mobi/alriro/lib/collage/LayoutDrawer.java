/*
 * Each draw first saves the canvas, then clips to the padded bounds and to the path, so the image
 * shows only where both overlap. restoreToCount then removes both clips, so later drawing on the
 * same canvas is not cut off.
 */
package mobi.alriro.lib.collage;

import android.graphics.Canvas;
import android.graphics.Path;

import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * Draws the cell's image inside a path and inset from the cell's edges by the padding.
 */
public class LayoutDrawer implements LayoutDraw {
    private final ImageLayout layout;
    private final Path path;
    private float padding;

    public LayoutDrawer(ImageLayout layout, Path path) {
        this.layout = layout;
        this.path = path;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        // Redraws the cell so the new inset shows at once.
        layout.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // For a 300x200 cell with padding 10, the image is clipped to (10,10)-(290,190).
        canvas.clipRect(padding, padding, layout.getWidth() - padding, layout.getHeight() - padding);
        canvas.clipPath(path);
        layout.drawImage(canvas);
        canvas.restoreToCount(save);
    }
}
