package mobi.alriro.lib.collage;

import android.graphics.Canvas;
import android.graphics.Path;

import mobi.alriro.lib.collage.core.ImageLayout;

/**
 * Draws the cell's image only inside a path, given in the cell's own coordinates.
 */
public class PathDrawer implements LayoutDraw {
    private final ImageLayout layout;
    private Path path;

    public PathDrawer(ImageLayout layout, Path path) {
        this.layout = layout;
        this.path = path;
    }

    public void setPath(Path path) {
        this.path = path;
        layout.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        layout.drawImage(canvas);
        canvas.restoreToCount(save);
    }
}
