/*
 * Handles the signed group-list response. Failures fall back to the cache, and a valid non-empty
 * list is stored and delivered only if it differs from what is cached.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;

import com.example.materialshop.bean.MaterialBgGroupEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class BgGroupCallback extends StringCallback {
    private final BackgroundLoader loader;
    private final Context context;
    private final LoadCallback callback;

    BgGroupCallback(BackgroundLoader loader, Context context, LoadCallback callback) {
        this.loader = loader;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // On a transport failure, NETWORK_FAILED makes an empty cache report onError; otherwise
        // the cached list is delivered again.
        loader.loadFromCache(context, callback,
                BackgroundLoader.NETWORK_FAILED);
    }

    @Override
    public void onSuccess(Response<String> response) {

        MaterialBgGroupEntity groupEntity = null;

        // A parse failure leaves groupEntity null, which the next check treats like a non-200
        // reply.
        try {

            groupEntity = JsonUtils.fromJson(response.body(),
                    MaterialBgGroupEntity.class);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // dispatchEmpty signals onSuccess(null) only when the cache is empty as well.
        if (groupEntity == null || !"200".equals(groupEntity.getCode())) {
            loader.dispatchEmpty(context, callback);
            return;
        }

        if (groupEntity.getData() == null || groupEntity.getData().size() <= 0) {

            loader.dispatchEmpty(context, callback);

        } else {

            loader.updateIfChanged(context, groupEntity, callback);
        }

    }
}
