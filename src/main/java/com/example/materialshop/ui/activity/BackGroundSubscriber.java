package com.example.materialshop.ui.activity;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * onNext stays empty because BackGroundLoadObservable only ever completes.
 */
class BackGroundSubscriber implements Observer<SolneNexList> {


    final BackGroundDetailActivity activity;

    BackGroundSubscriber(BackGroundDetailActivity backGroundDetailActivity) {
        this.activity = backGroundDetailActivity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(SolneNexList shopList) {
    }

    @Override
    public void onError(Throwable th) {
        // On error, downloadState is left as it was and the button is redrawn from it. The layout
        // is shown either way.
        ToastUtils.show(th.getMessage());
        this.activity.updateButtonState();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // The status was set on shopList by BackGroundLoadObservable before completing.
        this.activity.downloadState = this.activity.shopList.getStatus();
        this.activity.updateButtonState();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }
}
