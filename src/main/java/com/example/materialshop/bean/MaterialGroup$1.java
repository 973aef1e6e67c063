package com.example.materialshop.bean;

import android.util.Log;

import com.example.materialshop.utils.callback.ResultCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Download callback that reports the group's stored path to a ResultCallback.
 */
class MaterialGroup$1 extends FileCallback {
    /**
     * Called without a null check, so it must be non-null.
     */
    ResultCallback listener;
    MaterialGroup group;
    private boolean failed;

    MaterialGroup$1(MaterialGroup group, ResultCallback listener) {
        this.listener = listener;
        this.group=group;
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        failed = true;
        listener.onError();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (failed) {
            return;
        }
        // Passes group.getPath() rather than the downloaded file from the response.
        listener.onSuccess(group.getPath());
    }

    @Override
    public void onSuccess(Response<File> response) {
        Log.e("MM","下载成功");
    }
}
