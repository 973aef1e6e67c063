/*
 * Opens FontDetailActivity for a material item with the adapter's context and title. Items with
 * status 1 do nothing. Before starting, any resourceDto on the item's materialInfo is set to null,
 * so the same item object reaches the detail screen without it.
 */
package com.example.materialshop.adapter;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.ui.activity.FontDetailActivity;

class OpenDetailListener implements View.OnClickListener {
    final MaterialAdapter adapter;
    final SolneNexList item;

    OpenDetailListener(MaterialAdapter materialAdapter, SolneNexList item) {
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
