/*
 * Receives the font detail response for one group. When the body parses with code "200", it passes
 * the raw body and the groupId fixed at construction to onFontInfoLoaded. onFinish dismisses the
 * activity's dialog.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.bean.MaterialFontEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class FontDetailStringCallback extends StringCallback {

    final long groupId;

    final FontDetailActivity activity;

    FontDetailStringCallback(FontDetailActivity fontDetailActivity, long groupId) {
        this.activity = fontDetailActivity;
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(Response<String> response) {
        MaterialFontEntity stickerGroupEntity = JsonUtils.fromJson(response.body(), MaterialFontEntity.class);
        // Only the code is checked here, not the data; a parse failure or another code just
        // returns.
        if (stickerGroupEntity == null || !"200".equals(stickerGroupEntity.getCode())) {
            return;
        }
        this.activity.onFontInfoLoaded(this.groupId, response.body());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissDialog();
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
}
