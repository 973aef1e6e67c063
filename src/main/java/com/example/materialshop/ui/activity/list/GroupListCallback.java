/*
 * Handles the font list response for FontListFragment. A body with code "200" and a non-empty list
 * is cached under listUrl and shown. Any other successful body changes nothing.
 */
package com.example.materialshop.ui.activity.list;

import android.text.TextUtils;
import android.view.View;

import com.example.solnenex.bean.SolneNexListEntity;
import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class GroupListCallback extends StringCallback {
    final FontListFragment owner;

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // When listMd5 is not empty, an error leaves the current screen as it is.
        if (TextUtils.isEmpty(owner.listMd5)) {// 没有缓存的情况
            owner.stateView.showContent();
            owner.emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSuccess(Response<String> response) {
        SolneNexListEntity bean = JsonUtils.fromJson(response.body(), SolneNexListEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {// 请求成功
                if (bean.getData() != null && bean.getData().size() > 0) {
                    // The cache is written only for non-empty lists, so an empty reply never
                    // replaces a cached list or the list on screen.
                    DataCache.getInstance(owner.getActivity()).put(owner.listUrl, response.body());
                    owner.showList(bean.getData());
                }
            }
        }
    }

    GroupListCallback(FontListFragment owner) {
        this.owner = owner;
    }
}
