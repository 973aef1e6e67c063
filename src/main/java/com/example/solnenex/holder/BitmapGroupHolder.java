/*
 * Wraps one MaterialBitmapGroup in a public field that can be reassigned. The constructor stores
 * the reference it is given, including null.
 */
package com.example.solnenex.holder;

import com.example.materialshop.bean.MaterialBitmapGroup;

/**
 * holder of a bitmap group
 */
public class BitmapGroupHolder {

    public MaterialBitmapGroup bitmapGroup;

    public BitmapGroupHolder(MaterialBitmapGroup bitmapGroup) {
        this.bitmapGroup = bitmapGroup;
    }

}
