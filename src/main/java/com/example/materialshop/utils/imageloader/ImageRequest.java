/*
 * Describes one image load. It is configured by chained setters and submitted by into, which holds
 * the view softly, tags it with the cache key and queues the request on the shared ImageLoader.
 * setUrl must run before into, because it derives the cache key that into writes into the tag.
 */
package com.example.materialshop.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.example.materialshop.utils.callback.BitmapCallback;
import com.example.materialshop.utils.common.FileNameUtils;

import java.lang.ref.SoftReference;

public class ImageRequest {

    //图片在服务端的路径
    private String url;

    private String cacheKey;
    private Context context;
    //加载默认图片的id
    private int placeholderResId;
    private String subdir;
    /**
     * Soft so that a queued request does not keep a discarded view alive; getView returns null
     * once the reference is cleared.
     */
    private SoftReference<ImageView> viewRef;
    // 显示加载成功图像
    private boolean showImage = true;

    public BitmapCallback getCallback() {
        return callback;
    }

    private BitmapCallback callback;

    public ImageRequest setPlaceholder(int pPlaceholderResId) {
        this.placeholderResId = pPlaceholderResId;
        return this;
    }

    public ImageRequest setUrl(String url) {
        this.url = url;
        // The cache key is the local file name, so URLs that FileNameUtils.getFileName maps to the
        // same name share one cached file.
        cacheKey = FileNameUtils.getFileName(url);
        return this;
    }


    public Context getContext() {
        return context;
    }

    public ImageView getView() {
        return viewRef.get();
    }

    public int getPlaceholder() {
        return placeholderResId;
    }

    public String getUrl() {
        return url;
    }


    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isShowImage() {
        return showImage;
    }

    /**
     * 设置是否显示加载的图像
     *
     * @param pShowImage 是否显示
     * @return 图像请求类
     */
    public ImageRequest setShowImage(boolean pShowImage) {
        this.showImage = pShowImage;
        return this;
    }

    public ImageRequest(Context context) {
        this.context = context;
    }


    public void into(ImageView imageView) {

        viewRef = new SoftReference<>(imageView);
        imageView.setTag(cacheKey);
        ImageLoader.getInstance().addRequest(this);
    }

    public String getSubdir() {
        return subdir;
    }


    public ImageRequest setCallback(BitmapCallback pCallback) {
        this.callback = pCallback;
        return this;
    }



    public ImageRequest setSubdir(String subdir) {
        this.subdir=subdir;
        return this;
    }
}
