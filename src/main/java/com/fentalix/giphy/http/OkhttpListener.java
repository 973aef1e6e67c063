package com.fentalix.giphy.http;

/**
 * Reply of Okhttphelper.getJsonData / postJsonData, called on OkHttp's worker thread.
 */
public interface OkhttpListener {
    void onSuccess(String json);

    void onFail(String err);
}
