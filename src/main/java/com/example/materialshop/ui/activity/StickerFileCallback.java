/*
 * Receives the result of one sticker image download and reports it to StickerDetailActivity
 * through its methods and its state fields.
 */
package com.example.materialshop.ui.activity;

import com.example.solnenex.bean.MaterialInfo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 下载贴纸组中的一张图：成功后记入数据库并计入进度，失败时按钮显示下载失败。
 */
class StickerFileCallback extends FileCallback {
    final StickerDetailActivity activity;
    final MaterialInfo info;

    StickerFileCallback(StickerDetailActivity activity, String dir, String name, MaterialInfo info) {
        super(dir, name);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(Response<File> response) {
        activity.saveResource(info);
        // Called with no value, unlike the font and background callbacks, which pass 100.
        activity.updateProgress();
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        // Both fields are set before updateDownloadButton, so the button is drawn in the failed
        // state.
        activity.downloadState = 2;
        activity.loading = false;
        activity.updateDownloadButton();
    }
}
