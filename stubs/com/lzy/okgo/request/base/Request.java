// Stand-in for OkGo's Request: collects the parameters and tag, then runs the call on okhttp and
// hands the outcome to the callback on the main thread, as OkGo does.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /**
     * isReplace is ignored, so a repeated key always replaces its value; OkGo keeps both values
     * when false is passed.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    private okhttp3.Request build() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).tag(tag).get().build();
    }

    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(build()).execute();
    }

    public void execute(Callback<?> callback) {
        final Callback<T> cb = (Callback<T>) callback;
        cb.onStart(this);
        okhttp3.Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            fail(cb);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T body = cb.convertResponse(response);
                    MAIN.post(() -> {
                        cb.onSuccess(Response.success(body));
                        cb.onFinish();
                    });
                } catch (Throwable e) {
                    fail(cb);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(Callback<T> cb) {
        MAIN.post(() -> {
            // The error Response has no body and no exception, unlike OkGo's, which carries the
            // failure.
            cb.onError(new Response<T>());
            cb.onFinish();
        });
    }
}
