/*
 * Callbacks for a tapped resource with its isOver flag, and for a refreshed background group.
 */
package video.editor.daily.widgets.adapters;

import com.example.materialshop.bean.MaterialBgGroup;

import mobi.alriro.lib.resource.WBRes;

public interface OnClickResListener {
    void onClick(WBRes res, boolean isOver);
    void onRefreshBgGroup(MaterialBgGroup bean);
}
