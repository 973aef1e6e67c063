/*
 * Handles the sticker group response. A parsed body with code "200" and data is stored in
 * bitmapGroup. Its sticker list replaces the contents of bitmaps, then processBitmaps runs.
 * onFinish closes the loading dialog, and errors go only to the parent handler.
 */
package com.example.materialshop.ui.activity;

import com.example.solnenex.bean.MaterialStickerGroupEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.views.dialog.LoadingDialogManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class StickerGroupCallback extends StringCallback {
    final StickerDetailActivity activity;
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(Response<String> response) {
        // If parsing gives null, bitmapGroup and bitmaps are left untouched.
        MaterialStickerGroupEntity bean = JsonUtils.fromJson(response.body(),
            MaterialStickerGroupEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {
                if (bean.getData() != null) {
                    activity.bitmapGroup = bean.getData();
                    if (activity.bitmapGroup != null) {
                        // Clearing first stops stickers from an earlier response from staying in
                        // the list. The bitmaps list object is kept, and only its contents change.
                        activity.bitmaps.clear();
                        activity.bitmaps.addAll(activity.bitmapGroup.getStickerMaterialDtos());
                        activity.processBitmaps();
                    }
                }
            }
        }
    }

    StickerGroupCallback(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
