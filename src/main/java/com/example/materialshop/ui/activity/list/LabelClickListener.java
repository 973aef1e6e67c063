/*
 * Passes each label selection, with its position and text, to MaterialListFragment's
 * filterByLabel. It holds no state besides the fragment.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.adapter.LabelAdapter;

class LabelClickListener implements LabelAdapter.OnLabelSelectListener {
    final MaterialListFragment owner;

    @Override
    public void onLabelSelected(int position, String label) {
        owner.filterByLabel(position, label);
    }

    LabelClickListener(MaterialListFragment owner) {
        this.owner = owner;
    }
}
