package com.example.materialshop.ui.activity.list;

import android.view.View;

class StateReloadListener implements View.OnClickListener {
    final FontListFragment owner;

    @Override
    public void onClick(View v) {
        // Calls the state view's showLoading() before loadContent, which loads after a 1.5 second delay.
        owner.stateView.showLoading();
        owner.loadContent();
    }

    StateReloadListener(FontListFragment owner) {
        this.owner = owner;
    }
}
