/*
 * Marks the sticker group as ready to use. It sets downloadState to 3, notifies listeners with the
 * group's name, redraws the button, clears the loading flag and asks the navigator to refresh the
 * sticker group list.
 */
package com.example.materialshop.ui.activity;

import com.example.solnenex.listener.ListenerDispatcher;
import com.example.materialshop.utils.proxy.AppNavigator;

class StickerRefreshRunnable implements Runnable {
    final StickerDetailActivity activity;
    @Override
    public void run() {
        activity.downloadState = 3;
        ListenerDispatcher.getInstance().notifyMaterialToUse(activity.solneNexList.getName());
        activity.updateDownloadButton();
        activity.loading = false;
        AppNavigator.getInstance().refreshStickerGroupList(activity.activity);
    }

    StickerRefreshRunnable(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
