/*
 * Row tap handler for MultiTypeAdapter. It passes the row's bound position to the adapter's
 * listener, which must be set before any tap.
 */
package com.example.materialshop.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MultiTypeAdapter adapter;
    final int position;

    ItemClickListener(MultiTypeAdapter multiTypeAdapter, int position) {
        this.adapter = multiTypeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
