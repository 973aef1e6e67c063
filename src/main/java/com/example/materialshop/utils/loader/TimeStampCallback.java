/*
 * Handles the timestamp reply that precedes the group request: a good reply starts the signed
 * request, and anything else falls back to the cached state.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;

import com.example.solnenex.bean.TimeStamp;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class TimeStampCallback extends StringCallback {
    private final BackgroundLoader loader;
    private final Context context;
    private final LoadCallback callback;

    TimeStampCallback(BackgroundLoader loader, Context context, LoadCallback callback) {
        this.loader = loader;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // A transport failure uses NETWORK_FAILED, so an empty cache ends in onError.
        this.loader.loadFromCache(context, callback,
                BackgroundLoader.NETWORK_FAILED);
    }

    @Override
    public void onSuccess(Response<String> response) {

        TimeStamp timeStamp = JsonUtils.fromJson(response.body(),
                TimeStamp.class);

        // Only code "200" proceeds; otherwise dispatchEmpty gives onSuccess(null) if nothing is
        // cached.
        if (timeStamp ==
                null || !"200".equals(timeStamp.getCode())) {
            loader.dispatchEmpty(context, callback);
            return;
        }

        // The server's timestamp is the one signed into the group request.
        loader.requestWithTimestamp(timeStamp.getTimestamp(), context, callback);
    }
}
