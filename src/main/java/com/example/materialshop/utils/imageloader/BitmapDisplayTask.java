/*
 * Runs on the main thread after a bitmap has loaded. It sets the bitmap on the view when the
 * request allows this, then passes it to the request's callback.
 */
package com.example.materialshop.utils.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Bitmap显示任务
 * 利用runnable实体类，按需调用 ImageView.setImageBitmap(bitmap)，并通知 callback
 */
class BitmapDisplayTask implements Runnable {

    final ImageLoaderThread loader;

    /**
     * 图像加载请求
     */
    final ImageRequest request;

    /**
     * 要显示图像的ImageView
     */
    final ImageView view;

    final Bitmap bitmap;

    BitmapDisplayTask(ImageLoaderThread pLoader, ImageRequest pRequest, ImageView pView, Bitmap pBitmap) {
        loader = pLoader;
        request = pRequest;
        view = pView;
        bitmap = pBitmap;
    }

    @Override
    public void run() {

        // The callback below still fires when showImage is false.
        if (request.isShowImage()) {
            view.setImageBitmap(bitmap);
        }

        if (request.getCallback() != null) {
            request.getCallback().onBitmapLoaded(bitmap);
        }
    }
}
