/*
 * Returns a new ImageRequest for the given context on each call.
 */
package com.example.materialshop.utils.imageloader;

import android.content.Context;

public class RequestFactory {
    public   static ImageRequest newRequest(Context context){
        return new ImageRequest(context);
    }
}
