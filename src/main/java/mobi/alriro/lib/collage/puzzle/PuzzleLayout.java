/*
 * Holds the shared state of one collage arrangement: the view, the template, lists of cells, lines
 * and curves, and two flags. items starts as an empty list, while the other three lists start null
 * and are returned as they are. ImageLayout reads isBorderVisible on every touch, and onLongPress
 * flips it while a cell is held.
 */
package mobi.alriro.lib.collage.puzzle;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.CollageTemplate;
import mobi.alriro.lib.collage.CollageView;
import mobi.alriro.lib.collage.core.CompositeLayout;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.core.LayoutLine;
import mobi.alriro.lib.collage.core.NestedLayout;

public class PuzzleLayout {
    private CollageView collageView;
    private CollageTemplate template;

    private List<ImageLayout> imageLayouts;
    private List<LayoutLine> lineList;
    private List<NestedLayout> curves;
    private List<CompositeLayout> items = new ArrayList<>();

    /**
     * Both flags start true.
     */
    private boolean isBorderVisible = true;
    private boolean editable = true;

    public List<CompositeLayout> getItems() {
        return items;
    }

    public void setCollageView(CollageView view) {
        this.collageView = view;
    }

    public void setBorderVisible(boolean visible) {
        this.isBorderVisible = visible;
    }

    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<LayoutLine> getLineList() {
        return lineList;
    }

    public CollageTemplate getTemplate() {
        return template;
    }

    public List<NestedLayout> getCurves() {
        return curves;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isBorderVisible() {
        return isBorderVisible;
    }

    /**
     * A long press on a cell starts dragging it; the borders hide until the finger is lifted.
     */
    public void onLongPress(boolean pressed) {
        // pressed true hides the borders and false shows them again, overwriting any value from
        // setBorderVisible.
        isBorderVisible = !pressed;
    }
}
