/*
 * Handles the background group detail response. An accepted body becomes activity.bgGroup, and its
 * sticker material list, when non-empty, is appended to materialBgs before downloadAllBackgrounds
 * runs. onFinish closes the loading dialog.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.bean.MaterialBackgroundGroupEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.views.dialog.LoadingDialogManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class BackGroundStringCallback extends StringCallback {

    final BackGroundDetailActivity activity;

    BackGroundStringCallback(BackGroundDetailActivity backGroundDetailActivity) {
        this.activity = backGroundDetailActivity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        MaterialBackgroundGroupEntity stickerGroupEntity = JsonUtils.fromJson(response.body(), MaterialBackgroundGroupEntity.class);
        // A body that fails to parse, has a code other than "200" or has no data is dropped
        // silently, leaving bgGroup unchanged; the dialog still closes in onFinish.
        if (stickerGroupEntity == null || !"200".equals(stickerGroupEntity.getCode()) || stickerGroupEntity.getData() == null) {
            return;
        }
        this.activity.bgGroup = stickerGroupEntity.getData();
        if (this.activity.bgGroup.getStickerMaterialDtos() != null && this.activity.bgGroup.getStickerMaterialDtos().size() > 0) {
            // addAll appends without clearing, so items already in materialBgs stay.
            this.activity.materialBgs.addAll(this.activity.bgGroup.getStickerMaterialDtos());
            this.activity.downloadAllBackgrounds();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
}
