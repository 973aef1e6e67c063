package com.example.materialshop.ui.activity.list;

import android.view.View;

class StateReloadListener implements View.OnClickListener {
    final MaterialListFragment owner;

    @Override
    public void onClick(View v) {
        // Calls the state view's c() before loadContent, which loads after a 1.5 second delay.
        owner.stateView.c();
        owner.loadContent();
    }

    StateReloadListener(MaterialListFragment owner) {
        this.owner = owner;
    }
}
