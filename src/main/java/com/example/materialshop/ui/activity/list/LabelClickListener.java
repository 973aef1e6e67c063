package com.example.materialshop.ui.activity.list;

import com.example.materialshop.adapter.LabelAdapter;

/**
 * Forwards label taps to the fragment's filterByLabel with the tapped position and text.
 */
class LabelClickListener implements LabelAdapter.OnLabelSelectListener {
    final ShopListFragment owner;

    @Override
    public void onLabelSelected(int position, String label) {
        owner.filterByLabel(position, label);
    }

    LabelClickListener(ShopListFragment owner) {
        this.owner = owner;
    }
}
