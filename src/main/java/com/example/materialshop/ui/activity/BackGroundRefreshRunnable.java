package com.example.materialshop.ui.activity;

import com.example.solnenex.listener.ListenerDispatcher;
import com.example.materialshop.utils.proxy.AppNavigator;

class BackGroundRefreshRunnable implements Runnable {

    final BackGroundDetailActivity activity;

    BackGroundRefreshRunnable(BackGroundDetailActivity backGroundDetailActivity) {
        this.activity = backGroundDetailActivity;
    }

    @Override
    public void run() {
        // downloading is cleared only after state 3 is drawn, so a new download cannot begin before
        // the button shows its final state.
        ListenerDispatcher.getInstance().notifyBgDownload(this.activity.shopList.getName());
        this.activity.state = 3;
        this.activity.updateButtons();
        this.activity.downloading = false;
        AppNavigator.getInstance().refreshBackGroundGroupList(this.activity.activity);
    }
}
