/*
 * Runs one second after ReloadRunnable when the network is down. It ends the loading state and
 * shows the empty view if FontListFragment's allList is null or empty.
 */
package com.example.materialshop.ui.activity.list;

import android.view.View;

class EmptyStateRunnable implements Runnable {
    final ReloadRunnable owner;
    @Override
    public void run() {
        owner.owner.stateView.showContent();
        if (owner.owner.allList == null || owner.owner.allList.size() < 1) {
            owner.owner.emptyView.setVisibility(View.VISIBLE);
        }
    }

    EmptyStateRunnable(ReloadRunnable owner) {
        this.owner = owner;
    }
}
