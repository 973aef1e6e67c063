/*
 * Same behavior as OpenDetailListener, attached to the card's container. Taps on items with status
 * 1 are ignored. Otherwise any resourceDto on the item's materialInfo is cleared, and
 * FontDetailActivity starts with the adapter's context, item and title.
 */
package com.example.materialshop.adapter;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.ui.activity.FontDetailActivity;

class OpenDetailListenerCopy implements View.OnClickListener {
    final MaterialAdapter adapter;
    final SolneNexList item;

    OpenDetailListenerCopy(MaterialAdapter materialAdapter, SolneNexList item) {
        this.adapter = materialAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getStatus() == 1) {
            return;
        }

        if (item.getMaterialInfo() != null) {
            if (item.getMaterialInfo().getResourceDto() != null) {
                item.getMaterialInfo().setResourceDto(null);
            }
        }

        FontDetailActivity.start(adapter.context, item, adapter.title);
    }
}
