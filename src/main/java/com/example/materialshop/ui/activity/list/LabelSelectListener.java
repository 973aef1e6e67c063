/*
 * Passes each selected label's position and text straight to FontListFragment's filterByLabel.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.adapter.LabelAdapter;

class LabelSelectListener implements LabelAdapter.OnLabelSelectListener {
    final FontListFragment owner;

    @Override
    public void onLabelSelected(int position, String label) {
        owner.filterByLabel(position, label);
    }

    LabelSelectListener(FontListFragment owner) {
        this.owner = owner;
    }
}
