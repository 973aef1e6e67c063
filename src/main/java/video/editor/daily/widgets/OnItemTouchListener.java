/*
 * Callbacks that receive a WBRes for item click, up and long-click events.
 */
package video.editor.daily.widgets;

import mobi.alriro.lib.resource.WBRes;

public interface OnItemTouchListener {
    void itemClick(WBRes res);

    void itemUp(WBRes res);

    void effectItenLongClick(WBRes res);
}
