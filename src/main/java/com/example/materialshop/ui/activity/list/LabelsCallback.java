package com.example.materialshop.ui.activity.list;

import com.example.materialshop.bean.LabelsEntity;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.json.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Handles the labels response for MaterialListFragment. Errors are ignored, and any cached labels
 * stay shown.
 */
class LabelsCallback extends StringCallback {
    final MaterialListFragment owner;

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        LabelsEntity bean = JsonUtils.fromJson(response.body(), LabelsEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {
                // Only a non-empty label list overwrites the cache entry under labelsUrl and the
                // labels on screen.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    CacheManager.get(owner.getActivity()).put(owner.labelsUrl, response.body());
                    owner.showLabels(bean.getData());
                }
            }
        }
    }

    LabelsCallback(MaterialListFragment owner) {
        this.owner = owner;
    }
}
