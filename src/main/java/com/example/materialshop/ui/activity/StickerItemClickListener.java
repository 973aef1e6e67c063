/*
 * Responds to a tap on any item only while downloadState is 0, by shaking the card view. The
 * position is ignored, and other states do nothing.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.adapter.MultiTypeAdapter;

class StickerItemClickListener implements MultiTypeAdapter.OnItemClickListener2 {
    final StickerDetailActivity activity;
    @Override
    public void onItemClick(int position) {
        if (activity.downloadState == 0) {
            activity.shakeCardView();
        }
    }

    StickerItemClickListener(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
