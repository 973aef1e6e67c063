/*
 * Main-thread task that sets a request's placeholder drawable on the view while the bitmap is
 * loading.
 */
package com.example.materialshop.utils.imageloader;

import android.widget.ImageView;

class ResourceDisplayTask implements Runnable {

    final ImageLoaderThread loader;

    final ImageRequest request;

    final ImageView view;

    ResourceDisplayTask(ImageLoaderThread pLoader, ImageView pView, ImageRequest pRequest) {
        loader = pLoader;
        view = pView;
        request = pRequest;
    }

    @Override
    public void run() {
        view.setImageResource(request.getPlaceholder());
    }
}
