package com.example.materialshop.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FontDetailScrollListener extends RecyclerView.OnScrollListener {

    int scrollY = 0;

    final FontDetailActivity activity;

    FontDetailScrollListener(FontDetailActivity fontDetailActivity) {
        this.activity = fontDetailActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Sums dy to track the total offset from the top.
        this.scrollY += i2;
        super.onScrolled(recyclerView, i, i2);
        // The title shows at padding or beyond and hides only when the list is back exactly at
        // 0. Offsets in between leave it unchanged.
        if (this.scrollY >= this.activity.padding) {
            this.activity.titleView.setVisibility(View.VISIBLE);
            this.activity.showTitle();
        } else if (this.scrollY == 0) {
            this.activity.hideTitle();
        }
    }

}
