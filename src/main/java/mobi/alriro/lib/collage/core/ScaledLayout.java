package mobi.alriro.lib.collage.core;

/**
 * Abstract layout element that exposes setters for its left, top, right and bottom edges; the
 * LayoutElement methods are left to subclasses.
 */
public abstract class ScaledLayout implements LayoutElement {
    public void setLeft(float left) {
        throw null;
    }

    public void setTop(float top) {
        throw null;
    }

    public void setRight(float right) {
        throw null;
    }

    public void setBottom(float bottom) {
        throw null;
    }
}
