/*
 * Requests the labels and the list for MaterialListFragment. When no network is available, it also
 * schedules ShowEmptyRunnable one second later so the loading state ends.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.utils.net.NetworkUtils;

class RefreshRunnable implements Runnable {
    final MaterialListFragment owner;
    @Override
    public void run() {
        owner.loadLabels();
        owner.loadList();
        if (!NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            owner.handler.postDelayed(new ShowEmptyRunnable(this), 1000);
        }
    }

    RefreshRunnable(MaterialListFragment owner) {
        this.owner = owner;
    }
}
