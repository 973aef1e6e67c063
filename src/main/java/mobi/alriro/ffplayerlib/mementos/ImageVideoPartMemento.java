/*
 * Adds nothing to VideoPartMemento; only its runtime type marks the difference.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 图片片段的备忘录
 */
public class ImageVideoPartMemento extends VideoPartMemento {
    private static final long serialVersionUID = 1L;
}
