/*
 * Click handler that keeps one list item and its adapter, and on any click passes that item to the
 * adapter's openDetail method.
 */
package com.example.materialshop.adapter;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;

class ActionClickListener implements View.OnClickListener {
    final MaterialListAdapter handler;
    final SolneNexList item;

    ActionClickListener(MaterialListAdapter handler, SolneNexList item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        handler.openDetail(item);
    }
}
