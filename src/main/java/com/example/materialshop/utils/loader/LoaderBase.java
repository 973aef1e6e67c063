/*
 * Shared cache logic for loaders. A type code picks the cache key, and server data is stored and
 * dispatched only when its JSON differs from what is cached.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.common.StringUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.net.ApiUrls;

public abstract class LoaderBase {

    protected String name;
    protected String requestUrl;

    /**
     * Builds the cache key, so type "01" gives GROUP_URL + "?type=01"; it must run before
     * readCache or updateIfChanged.
     */
    public void setType(String type) {
        StringBuffer sb = new StringBuffer();
        sb.append(ApiUrls.GROUP_URL);
        sb.append("?type=").append(type);
        requestUrl = sb.toString();
    }

    abstract void onDataLoaded(Context context, Object data, LoadCallback callback);

    protected void updateIfChanged(Context context, Object data, LoadCallback callback) {
        DataCache cacheManager =
                DataCache.getInstance(context);

        String json = JsonUtils.toJson(data);

        String args = cacheManager.get(requestUrl);

        boolean isOtherData = args == null || !args.equals
                (json);

        // Identical JSON is neither stored nor dispatched, so an unchanged list produces no second
        // onSuccess.
        if (StringUtils.isEmpty(args) || isOtherData) {
            cacheManager.put(requestUrl, json);

            onDataLoaded(context, data, callback);
        }
    }

    protected String readCache(Context context) {
        DataCache holdCache = DataCache.getInstance
                (context);
        return holdCache.get(requestUrl);
    }

    protected void dispatchEmpty(Context context, LoadCallback
            callback) {
        String data = readCache(context);
        // Reports null only when nothing is cached; when a cache is present it does nothing.
        if (TextUtils.isEmpty(data)) {
            callback.onSuccess(null);
        }
    }
}
