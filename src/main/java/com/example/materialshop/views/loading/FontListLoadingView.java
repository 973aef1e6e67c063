/*
 * Same centered spinner as its parent under its own type; adds nothing.
 */
package com.example.materialshop.views.loading;

import android.content.Context;

public class FontListLoadingView extends MaterialShopLoadingView {

    public FontListLoadingView(Context context) {
        super(context);
    }
}
