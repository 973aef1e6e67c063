/*
 * Handles the OK button of DownLoadingDialog as a cancel. It cancels every OkGo request tagged
 * "DownLoadingDialog", sets cancelled so that updateProgress stops counting, and then reports the
 * partial result.
 */
package com.example.materialshop.views.dialog;

import android.view.View;

import com.lzy.okgo.OkGo;

class CancelClickListener implements View.OnClickListener {
    final DownLoadingDialog owner;
    
    CancelClickListener(DownLoadingDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        OkGo.getInstance().cancelTag("DownLoadingDialog");
        owner.cancelled = true;
        if (owner.listener != null) {
            owner.listener.onCancel(owner.materials, owner.downloadedInfos);
        }
    }
}
