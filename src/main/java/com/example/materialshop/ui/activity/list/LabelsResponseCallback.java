/*
 * Handles the labels response for MaterialListFragment. A parsed body with code "200" and a
 * non-empty label list is cached and passed to showLabels. Errors reach only the parent handler,
 * so whatever labels are shown stay as they are.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.bean.LabelsEntity;
import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class LabelsResponseCallback extends StringCallback {
    final MaterialListFragment owner;

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        // If parsing gives null, the response is dropped without touching the cache or the screen.
        LabelsEntity bean = JsonUtils.fromJson(response.body(), LabelsEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {// 请求成功
                // Only a non-empty label list overwrites the cache entry under listUrl and the
                // labels on screen.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    DataCache.getInstance(owner.getActivity()).put(owner.listUrl, response.body());
                    owner.showLabels(bean.getData());
                }
            }
        }
    }

    LabelsResponseCallback(MaterialListFragment owner) {
        this.owner = owner;
    }
}
