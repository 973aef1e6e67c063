/*
 * Tap handler for one label. When the adapter's selection is not -1 and differs from this label,
 * it selects this label, redraws all rows and reports the position and label text.
 */
package com.example.materialshop.adapter;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    final LabelAdapter adapter;
    final int position;

    LabelClickListener(LabelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selected != -1 && adapter.selected != position) {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
            adapter.listener.onLabelSelected(position, adapter.labels.get(position));
        }
    }
}
