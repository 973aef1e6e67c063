/*
 * Parses the labels body. When it has code "200" and at least one label, the raw body is cached
 * under labelsUrl and the labels are passed to showLabels.
 */
package com.example.materialshop.ui.activity.list;

import com.example.materialshop.bean.LabelsEntity;
import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Handles the labels response for FontListFragment. Errors are ignored, and any cached labels
 * stay shown.
 */
class LabelsCallback extends StringCallback {
    final FontListFragment owner;

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        LabelsEntity bean = JsonUtils.fromJson(response.body(), LabelsEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {
                // An empty label list is handled like a failure: neither the cache nor the screen
                // changes, so the labels shown before stay in place.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    DataCache.getInstance(owner.getActivity()).put(owner.labelsUrl, response.body());
                    owner.showLabels(bean.getData());
                }
            }
        }
    }

    LabelsCallback(FontListFragment owner) {
        this.owner = owner;
    }
}
