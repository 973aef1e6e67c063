/*
 * Receives the result of one background image download and reports it to BackGroundDetailActivity
 * through its methods and its state fields.
 */
package com.example.materialshop.ui.activity;

import com.example.solnenex.bean.MaterialInfo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 下载背景组中的一张原图：成功后记入数据库并计入进度，失败时按钮显示下载失败。
 */
class BackGroundDownloadCallback extends FileCallback {
    final BackGroundDetailActivity activity;
    final MaterialInfo data;

    BackGroundDownloadCallback(BackGroundDetailActivity activity, String dir, String name, MaterialInfo data) {
        // FileCallback writes the response body to a file named name inside dir.
        super(dir, name);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onSuccess(Response<File> response) {
        activity.saveInfoResource(data);
        activity.updateProgress(100);
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        // The failed state and the cleared flag are set before updateButtons, so the redraw reads
        // them.
        activity.state = 2;
        activity.downloading = false;
        activity.updateButtons();
    }
}
