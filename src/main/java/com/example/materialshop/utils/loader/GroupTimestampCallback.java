/*
 * Holds the loader, context and load callback it is given and passes them unchanged to whichever
 * loader method the reply selects.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;

import com.example.solnenex.bean.TimeStamp;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Receives the server timestamp then kicks off the group fetch.
 * On error falls through to the local cache.
 */
class GroupTimestampCallback extends StringCallback {

    final MaterialGroupLoader loader;
    final Context context;
    final LoadCallback loadCallback;

    GroupTimestampCallback(MaterialGroupLoader loader, Context context, LoadCallback loadCallback) {
        this.loader = loader;
        this.context = context;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // A failed request skips the timestamp and goes to the loader's cache path with the same
        // callback.
        loader.loadFromCache(context, loadCallback, 3);
    }

    @Override
    public void onSuccess(Response<String> response) {
        TimeStamp ts = JsonUtils.fromJson(response.body(), TimeStamp.class);
        // The fetch runs only for a parsed body whose code is the string "200"; a null result or
        // any other code, e.g. "500", goes to dispatchEmpty.
        if (ts != null && "200".equals(ts.getCode())) {
            loader.fetchWithTimestamp(ts.getTimestamp(), context, loadCallback);
        } else {
            loader.dispatchEmpty(context, loadCallback);
        }
    }
}
