/*
 * Tap handler for one background row. When the adapter's selection is not -1 and differs from this
 * row, it moves the selection here, redraws all rows and reports the new position to the adapter's
 * listener.
 */
package com.example.materialshop.adapter;

import android.view.View;

class BgClickListener implements View.OnClickListener {
    final BgAdapter2 adapter;
    final int position;

    BgClickListener(BgAdapter2 adapter2, int position) {
        this.adapter = adapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selected != -1 && adapter.selected != position) {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onSelected(position);
        }
    }
}
