/*
 * Adds a long-click callback that also receives the child position within the item at position.
 */
package video.editor.daily.widgets;

import mobi.alriro.lib.resource.WBRes;

/**
 * 在OnItemTouchListener基础上增加一个方法：处理子项长按事件
 */
public interface OnItemClickListener extends OnItemTouchListener {
    void effectChildItemLongClick(WBRes wbRes, int position, int childPosition);
}
