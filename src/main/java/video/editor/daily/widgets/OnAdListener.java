/*
 * Two callbacks with no arguments, named for loading and closing an ad.
 */
package video.editor.daily.widgets;

public interface OnAdListener {
    void load();
    void close();
}
