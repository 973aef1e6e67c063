/*
 * Callback that reports the position of a long-pressed item.
 */
package video.editor.daily.widgets.adapters;

public interface OnLongClickResListener {
    void onLongClickRes(int position);

}
