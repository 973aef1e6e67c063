/*
 * Shakes the font detail card when any list item is tapped while downLoadingState is 0. The item
 * position is not used, and other states ignore the tap.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.adapter.MultiTypeAdapter;

class FontDetailItemClickListener implements MultiTypeAdapter.OnItemClickListener2 {

    final FontDetailActivity activity;

    FontDetailItemClickListener(FontDetailActivity fontDetailActivity) {
        this.activity = fontDetailActivity;
    }

    @Override
    public void onItemClick(int i) {
        int state = this.activity.downLoadingState;
        if (state == 0) {
            this.activity.shakeCardView();
        }
    }
}
