/*
 * A singleton that loads sticker groups by showing cached data first and then refreshing from the
 * network. Offline, load reads only the cache in mode 0. Online, it reads the cache in mode 1 and
 * then sends a timestamp request whose GroupTimestampCallback holds this loader.
 * fetchWithTimestamp builds the signed group request handled by GroupCallback. Cached and parsed
 * data both go through onDataLoaded into the GroupMapper/GroupObserver pipeline, so a caller can
 * receive onSuccess twice. The inherited name field carries the md5 from the cached response into
 * the next request.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialBitmapGroupEntity;
import com.example.materialshop.utils.ParamUtils;
import com.example.materialshop.utils.SignUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.common.StringUtils;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the list of sticker/material groups.
 */
public class MaterialGroupLoader extends LoaderBase {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MaterialGroupLoader instance;
    /**
     * Epoch milliseconds of the last time the merge pipeline started; it stays 0 until a valid
     * response has been processed.
     */
    long lastUpdateTime = 0;

    public void load(final Context context, final LoadCallback loadCallback) throws Exception {
        // The type is set before any cache read, since readCache and later calls run after this
        // point.
        setType("14");

        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadFromCache(context, loadCallback, 0);
            return;
        }

        // Mode 1 keeps an empty cache silent here, because the network request that follows can
        // still deliver data.
        loadFromCache(context, loadCallback, 1);

        String timestampUrl = ApiUrls.timestampUrl;
        OkGo.get(timestampUrl).execute(new GroupTimestampCallback(this, context, loadCallback));
    }

    public static MaterialGroupLoader getInstance() {
        if (instance == null) {
            instance = new MaterialGroupLoader();
        }
        return instance;
    }

    /**
     * Called by GroupTimestampCallback after the server returns a timestamp.
     * Signs the request and kicks off the actual group-list fetch.
     */
    void fetchWithTimestamp(String timestamp, Context context, LoadCallback loadCallback) {

        // Only type and timestamp go into the signed string; md5 and sign are added after signing,
        // so they are not part of it.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "14");
        paramMap.put("timestamp", timestamp);

        // Build and sign the request parameters.
        String sign = ParamUtils.joinParams(paramMap);
        sign = SignUtils.sign(sign, "YOUR_SIGN_PRIVATE_KEY");
        // Every '+' in the signature is turned into '@' before it is sent.
        sign = sign.replace('+', '@');

        // name holds the md5 read in loadFromCache; it is sent only when a cache was parsed
        // earlier.
        if (!TextUtils.isEmpty(name)) {
            paramMap.put("md5", name);
        }

        paramMap.put("sign", sign);
        String groupUrl = ApiUrls.groupUrl;

        ((GetRequest) OkGo.get(groupUrl).params(paramMap))
            .execute(new GroupCallback(this, context, loadCallback));
    }

    /**
     * Runs the RxJava merge pipeline via GroupMapper for a parsed response.
     * Responses without a "200" code or without groups are ignored.
     */
    @Override
    void onDataLoaded(Context context, Object responseData, LoadCallback loadCallback) {

        MaterialBitmapGroupEntity entity = (MaterialBitmapGroupEntity) responseData;

        if (entity == null || !"200".equals(entity.getCode())) {
            return;
        }

        List<MaterialBitmapGroup> groups = entity.getData();
        if (groups == null || groups.size() <= 0) {
            return;
        }

        // This is set before the asynchronous merge runs, so it marks when the pipeline started,
        // not when it finished.
        lastUpdateTime = System.currentTimeMillis();

        // GroupMapper's database work runs on the io scheduler, and GroupObserver receives the
        // result on the Android main thread.
        Observable
            .just(groups)
            .map(new GroupMapper(this, groups, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GroupObserver(this, loadCallback));
    }

    /**
     * Loads the cached response. When there is none, an error callback is
     * dispatched for mode 0 (no network) and mode 3 (request failed).
     */
    void loadFromCache(Context context, LoadCallback loadCallback, int fallbackMode) {
        // readCache comes from LoaderBase and reads under the type set in load.
        String json = readCache(context);

        if (StringUtils.isEmpty(json)) {
            // Mode 1 stays silent because a network request follows; modes 0 and 3 have no other
            // source left.
            if (fallbackMode == 0 || fallbackMode == 3) {
                loadCallback.onError("");
            }
            return;
        }

        MaterialBitmapGroupEntity cached = JsonUtils.fromJson(json, MaterialBitmapGroupEntity.class);
        // The cached md5 is stored in name before dispatch, so the next signed request can send
        // it.
        name = cached.getMd5();
        onDataLoaded(context, cached, loadCallback);
    }

}
