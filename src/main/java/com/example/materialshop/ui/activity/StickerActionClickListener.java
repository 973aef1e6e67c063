package com.example.materialshop.ui.activity;

import android.view.View;

class StickerActionClickListener implements View.OnClickListener {
    final StickerDetailActivity activity;
    @Override
    public void onClick(View v) {
        // Action button by downloadState: 2 starts a download, 3 applies the sticker, 0 and 4 go
        // to onDownloadClick, and 1 does nothing.
        switch (activity.downloadState) {
            case 2:
                activity.startDownload();
                break;
            case 3:
                activity.onUseClick();
                break;
            case 0:
            case 4:
                activity.onDownloadClick();
                break;
            case 1:
            default:
                break;
        }
    }

    StickerActionClickListener(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
