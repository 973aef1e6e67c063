/*
 * Applies the background status load on the observer side. The load emits no items, so onNext is
 * ignored. onComplete copies shopList's status into activity.state, redraws the buttons and shows
 * the download layout.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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
        // On error, state is left as it was and the button is redrawn from it. The layout
        // is shown either way.
        ToastUtil.show(this.activity, th.getMessage());
        this.activity.updateButtons();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // Status is read here because the load only writes it into shopList and then completes.
        this.activity.state = this.activity.shopList.getStatus();
        this.activity.updateButtons();
        this.activity.downloadLayout.setVisibility(View.VISIBLE);
    }
}
