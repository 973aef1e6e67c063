/*
 * Copies the status left on solneNexList into the activity's downloadState, then redraws the
 * download button and shows the download layout. Completion and error both redraw the button and
 * show the layout, but only completion copies the status.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Finishes the sticker status lookup. onNext ignores values, so the result comes only through
 * solneNexList.
 */
class StickerDetailObserver implements Observer<SolneNexList> {
    final StickerDetailActivity activity;
    @Override
    public void onComplete() {
        // StickerDetailSubscriber sets this status just before it completes.
        activity.downloadState = activity.solneNexList.getStatus();
        activity.updateDownloadButton();
        activity.downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable th) {
        // downloadState keeps its earlier value here, so the button is redrawn for the old state.
        ToastUtil.show(activity, th.getMessage());
        activity.updateDownloadButton();
        activity.downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(SolneNexList shopList) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    StickerDetailObserver(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
