/*
 * Single-method listener that is handed a Bitmap when a load delivers one.
 */
package com.example.materialshop.utils.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
