/*
 * Keeps one item and the adapter it came from, and on every click hands that same item to the
 * adapter's openDetail method.
 */
package com.example.materialshop.adapter;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;

class ActionClickListenerCopy implements View.OnClickListener {
    final MaterialListAdapter handler;
    final SolneNexList item;

    ActionClickListenerCopy(MaterialListAdapter handler, SolneNexList item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        handler.openDetail(item);
    }
}
