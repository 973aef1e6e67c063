/*
 * Handles the reply to the signed group-list request by sorting it into exactly one outcome. A
 * failed request reloads the local cache in mode 3, so the caller gets an error only if no cache
 * exists. A reply that cannot be parsed, has a code other than "200", or has no groups goes to
 * dispatchEmpty. Only a populated reply reaches updateIfChanged.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.util.Log;

import com.example.materialshop.bean.MaterialBitmapGroupEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Receives the HTTP response containing the material group JSON,
 * parses it, and hands it off to MaterialGroupLoader.updateIfChanged().
 * On error it falls through to the local cache.
 */
class GroupCallback extends StringCallback {

    final MaterialGroupLoader loader;
    final Context context;
    final LoadCallback loadCallback;

    GroupCallback(MaterialGroupLoader loader, Context context, LoadCallback loadCallback) {
        this.loader = loader;
        this.context = context;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // Mode 3 makes loadFromCache call loadCallback.onError when the cache is empty, instead of
        // returning silently.
        loader.loadFromCache(context, loadCallback, 3);
    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.e("MM", "json=" + response.body());

        // The entity stays null if parsing throws, so the check below also catches malformed JSON.
        MaterialBitmapGroupEntity entity = null;
        try {
            entity = JsonUtils.fromJson(response.body(), MaterialBitmapGroupEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Comparing from the literal side keeps a null code from throwing; it simply counts as not
        // "200".
        if (entity == null || !"200".equals(entity.getCode())) {
            loader.dispatchEmpty(context, loadCallback);
            return;
        }
        if (entity.getData() == null || entity.getData().size() <= 0) {
            loader.dispatchEmpty(context, loadCallback);
            return;
        }
        loader.updateIfChanged(context, entity, loadCallback);
    }
}
