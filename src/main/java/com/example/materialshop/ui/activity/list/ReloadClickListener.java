package com.example.materialshop.ui.activity.list;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ShopListFragment owner;

    @Override
    public void onClick(View v) {
        // Calls the state view's c(), then asks the fragment to load its content again.
        owner.stateView.c();
        owner.loadContent();
    }

    ReloadClickListener(ShopListFragment owner) {
        this.owner = owner;
    }
}
