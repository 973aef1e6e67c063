package com.example.materialshop.ui.activity.list;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MaterialListFragment owner;

    @Override
    public void onClick(View v) {
        // Calls the state view's showLoading(), then asks the fragment to load its content again.
        owner.stateView.showLoading();
        owner.loadContent();
    }

    ReloadClickListener(MaterialListFragment owner) {
        this.owner = owner;
    }
}
