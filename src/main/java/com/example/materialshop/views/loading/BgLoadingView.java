/*
 * Same centered spinner as its parent under its own type; adds nothing.
 */
package com.example.materialshop.views.loading;

import android.content.Context;

public class BgLoadingView extends MaterialShopLoadingView {

    public BgLoadingView(Context context) {
        super(context);
    }
}
