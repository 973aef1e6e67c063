/*
 * Requests the labels and the list for FontListFragment. When offline, it schedules
 * EmptyStateRunnable after 1000 ms so the loading state ends.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.utils.net.NetworkUtils;

class ReloadRunnable implements Runnable {
    final FontListFragment owner;
    @Override
    public void run() {
        owner.loadLabels();
        owner.loadList();
        if (!NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            owner.handler.postDelayed(new EmptyStateRunnable(this), 1000);
        }
    }

    ReloadRunnable(FontListFragment owner) {
        this.owner = owner;
    }
}
