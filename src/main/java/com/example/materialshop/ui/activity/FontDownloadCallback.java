/*
 * Receives the result of the font file download and passes it to FontDetailActivity: on success
 * through its save and progress methods, on failure through its state fields.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.bean.MaterialFont;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 下载字体文件：成功后记入数据库，进度到 100 后由 updateProgress 完成下载；失败时按钮显示下载失败。
 */
class FontDownloadCallback extends FileCallback {
    final FontDetailActivity activity;
    final MaterialFont info;

    FontDownloadCallback(FontDetailActivity activity, String dir, String name, MaterialFont info) {
        super(dir, name);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(Response<File> response) {
        // The record is saved before progress reaches 100, because updateProgress finishes the
        // download at that point.
        activity.saveResource(info);
        activity.updateProgress(100);
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        activity.downLoadingState = 2;
        activity.isDownLoading = false;
        activity.updateButtonState();
    }
}
