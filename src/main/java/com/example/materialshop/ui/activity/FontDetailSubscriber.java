package com.example.materialshop.ui.activity;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.ToastUtils;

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
        ToastUtils.show(th.getMessage());
        // On error, downloadState is left as it was and the button is redrawn from it. The layout
        // is shown either way.
        this.activity.updateButtonState();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // The status was set on shopList by FontDetailLoadObservable before completing.
        this.activity.downloadState = this.activity.shopList.getStatus();
        this.activity.updateButtonState();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }
}
