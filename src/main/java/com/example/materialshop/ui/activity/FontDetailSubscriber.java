/*
 * Applies the font status load on the observer side. The load emits no items, so onNext is
 * ignored. onComplete copies the stored status into downLoadingState, redraws the button and shows
 * the download layout.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class FontDetailSubscriber implements Observer<SolneNexList> {

    final FontDetailActivity activity;

    FontDetailSubscriber(FontDetailActivity fontDetailActivity) {
        this.activity = fontDetailActivity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(SolneNexList shopList) {
    }

    @Override
    public void onError(Throwable th) {
        ToastUtil.show(this.activity, th.getMessage());
        // On error, downLoadingState is left as it was and the button is redrawn from it. The layout
        // is shown either way.
        this.activity.updateButtonState();
        this.activity.llDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // Status is read here because the load only writes it into mSolneNexList and then
        // completes.
        this.activity.downLoadingState = this.activity.mSolneNexList.getStatus();
        this.activity.updateButtonState();
        this.activity.llDownload.setVisibility(View.VISIBLE);
    }
}
