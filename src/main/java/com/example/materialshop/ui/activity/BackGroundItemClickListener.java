package com.example.materialshop.ui.activity;

import com.example.materialshop.adapter.BgAdapter2;
import com.example.materialshop.bean.BgImageList;

class BackGroundItemClickListener implements BgAdapter2.OnBgSelectListener {

    final BackGroundDetailActivity activity;

    BackGroundItemClickListener(BackGroundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int i) {
        // Assumes bgImageList holds BgImageList objects and that the adapter position indexes it
        // directly.
        BgImageList bgImageList = activity.bgImageList.get(i);
        activity.loadBigPic(bgImageList.getBigPic());
    }
}
