/*
 * On a retry-view click, asks the owning MaterialBitmapFragment's callback to retry the download
 * when the network is available, or shows a network-error toast otherwise; with no callback set,
 * clicks do nothing.
 */
package com.example.materialshop.ui.activity.list;

import android.view.View;

import com.example.materialshop.R;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.net.NetworkUtils;

/**
 * 按钮点击事件
 */
class RetryClickListener implements View.OnClickListener {
    final MaterialBitmapFragment owner;

    RetryClickListener(MaterialBitmapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null) {
            if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
                owner.callback.retryToDownload();
            } else {
                ToastUtil.show(owner.getActivity(), R.string.net_work_error);
            }
        }

    }
}
