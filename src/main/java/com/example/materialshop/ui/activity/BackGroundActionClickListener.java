/*
 * Routes taps on the background detail action button by the activity's state. States 0 and 4 start
 * a download through onDownloadClick, 2 retries through startDownload, and 3 applies the group
 * through onUseClick. State 1 or any other value does nothing.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

class BackGroundActionClickListener implements View.OnClickListener {

    final BackGroundDetailActivity activity;

    BackGroundActionClickListener(BackGroundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int state = activity.state;
        if (state != 0) {
            if (state == 1) {
                //下载中
                return;
            }
            if (state == 2) {
                //失败
                activity.startDownload();
                return;
            }
            if (state == 3) {
                //已下载
                activity.onUseClick();
                return;
            }
            if (state != 4) {
                return;
            }
        }
        //未下载或需重新下载
        activity.onDownloadClick();
    }
}
