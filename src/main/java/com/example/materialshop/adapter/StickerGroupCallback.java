/*
 * Handles the reply to StickerAdapter.requestStickerGroup. Only a parsed body with code "200" and
 * non-null data reaches applyGroup, which updates the stored group and replays the cell click.
 * Other replies and errors change nothing in the adapter.
 */
package com.example.materialshop.adapter;

import com.example.solnenex.bean.MaterialStickerGroupEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class StickerGroupCallback extends StringCallback {

    final StickerAdapter owner;
    final StickerAdapter.StickerViewHolder holder;

    StickerGroupCallback(StickerAdapter owner, StickerAdapter.StickerViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onError(Response<String> response)
    {
        super.onError(response);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }

    @Override
    public void onSuccess(Response<String> response)
    {
        MaterialStickerGroupEntity materialstickergroupentity = (MaterialStickerGroupEntity)JsonUtils.fromJson(response.body(), MaterialStickerGroupEntity.class);
        // "200".equals(...) also treats a null code as failure.
        if(materialstickergroupentity != null && "200".equals(materialstickergroupentity.getCode()) && materialstickergroupentity.getData() != null)
        {
            owner.applyGroup(materialstickergroupentity.getData(), holder);
        }
    }
}
