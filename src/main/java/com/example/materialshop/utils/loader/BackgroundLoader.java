/*
 * Loads the background group list by serving cached data first and then refreshing from the
 * server. When online, load asks for a timestamp, TimeStampCallback passes it to
 * requestWithTimestamp, and BgGroupCallback receives the signed group reply. New or changed data
 * goes through onDataLoaded, which merges it with the local database on an IO thread and hands it
 * to ListObserver.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialBgGroupEntity;
import com.example.materialshop.utils.ParamUtils;
import com.example.materialshop.utils.SignUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.common.StringUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BackgroundLoader extends LoaderBase {

    static final int NETWORK_UNAVAILABLE = 0;
    static final int PREPARE_TO_REQUEST = 1;
    static final int NETWORK_FAILED = 3;

    /**
     * Taken from the cached entity and sent with the next group request when non-empty.
     */
    private String md5;
    private static BackgroundLoader instance;

    public void load(Context context, LoadCallback callback) {
        // Must come first: it sets requestUrl, the key that readCache uses.
        setType("01");
        if (!NetworkUtils.isNetworkAvailable(context)) {

            loadFromCache(context, callback, NETWORK_UNAVAILABLE);

        } else {

            // The cache is served before the request, so when server data has changed the callback
            // can get onSuccess twice.
            loadFromCache(context, callback, PREPARE_TO_REQUEST);

            OkGo.<String>get(ApiUrls.TIMESTAMP_URL).execute(new TimeStampCallback(this, context, callback));
        }

    }

    /**
     * The shared instance is created lazily, so md5 carries over between loads.
     */
    public static BackgroundLoader getInstance() {

        if (instance == null) {
            instance = new BackgroundLoader();
        }
        return instance;
    }

    void requestWithTimestamp(String timestamp, Context
            context, LoadCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "01");
        map.put("timestamp", timestamp);
        // The params are joined before sign and md5 are added, so the signature covers only type
        // and timestamp.
        String joinedParams = ParamUtils.joinParams(map);
        // 替换掉+号
        String sign = SignUtils.sign(joinedParams, "YOUR_RSA_PRIVATE_KEY").replace('+', '@');
        map.put("sign",sign);
        if (!TextUtils.isEmpty(md5)) {
            map.put("md5", md5);
        }
        OkGo.<String>get(ApiUrls.GROUP_URL).params(map).execute(new BgGroupCallback(this, context, callback));
    }

    @Override
    void onDataLoaded(Context context, Object data, LoadCallback callback) {

        MaterialBgGroupEntity groupEntity = (MaterialBgGroupEntity) data;

        if (groupEntity.getData() != null && groupEntity.getData().size() > 0) {

            List<MaterialBgGroup> materialBgGroups = groupEntity.getData();

            if (materialBgGroups != null && materialBgGroups.size() > 0) {

                // The merger gets the same list that is emitted and returns it edited, and the
                // callback runs on the main thread.
                Observable.just(materialBgGroups)
                        .map(new BgGroupMerger(this, materialBgGroups, context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ListObserver(this, callback));
            }
        }
    }

    void loadFromCache(Context context, LoadCallback callback,
                              int mode) {
        String s = readCache(context);
        if (StringUtils.isEmpty(s)) {
            // An empty cache reports onError only for NETWORK_UNAVAILABLE or NETWORK_FAILED;
            // PREPARE_TO_REQUEST stays silent because a request follows.
            if (mode == NETWORK_UNAVAILABLE || mode ==
                    NETWORK_FAILED) {
                callback.onError("");
            }
        } else {
            MaterialBgGroupEntity entity = JsonUtils.fromJson(s,
                    MaterialBgGroupEntity.class);
            md5 = entity.getMd5();
            onDataLoaded(context, entity, callback);
        }
    }
}
