/*
 * Abstract layout element that declares setters for margin and spacing and accessors for its
 * children and items; it implements LayoutElement but leaves that interface's methods to
 * subclasses.
 */
package mobi.alriro.lib.collage.core;

import java.util.List;

public abstract class CompositeLayout implements LayoutElement{
    public void setMargin(float margin) {
        throw null;
    }

    public List<LayoutElement> getChildren() {
        throw null;
    }

    public void setSpacing(float spacing) {
        throw null;
    }

    public List<LayoutElement> getItems() {
        throw null;
    }
}
