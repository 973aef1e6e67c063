/*
 * Posted by RefreshRunnable when offline. It replaces the loading state with content and shows the
 * empty view when MaterialListFragment's allList is null or has no items.
 */
package com.example.materialshop.ui.activity.list;

import android.view.View;

class ShowEmptyRunnable implements Runnable {
    final RefreshRunnable owner;
    @Override
    public void run() {
        owner.owner.stateView.showContent();
        if (owner.owner.allList == null || owner.owner.allList.size() < 1) {
            owner.owner.emptyView.setVisibility(View.VISIBLE);
        }
    }

    ShowEmptyRunnable(RefreshRunnable owner) {
        this.owner = owner;
    }
}
