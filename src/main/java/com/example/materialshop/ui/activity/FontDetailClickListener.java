/*
 * Routes taps on the font detail button by downLoadingState. State 0 calls onDownloadClick, 2
 * restarts the download through downloadFontById with the list id, and 3 calls onUseClick. State 1
 * or any other value is ignored.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

class FontDetailClickListener implements View.OnClickListener {

    final FontDetailActivity activity;

    FontDetailClickListener(FontDetailActivity fontDetailActivity) {
        this.activity = fontDetailActivity;
    }

    @Override
    public void onClick(View view) {
        int state = this.activity.downLoadingState;
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        return;
                    }
                    //已下载
                    this.activity.onUseClick();
                    return;
                }
                //重新下载
                this.activity.downloadFontById(this.activity.mSolneNexList.getId());
                return;
            }
            //下载中
            return;
        }
        //未下载
        this.activity.onDownloadClick();
    }
}
