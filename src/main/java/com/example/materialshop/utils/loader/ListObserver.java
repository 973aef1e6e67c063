/*
 * Delivers the merged background group list to a LoadCallback on the main thread.
 */
package com.example.materialshop.utils.loader;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.utils.callback.LoadCallback;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ListObserver implements Observer<Object> {
    private final BackgroundLoader loader;
    private final LoadCallback callback;

    ListObserver(BackgroundLoader loader, LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {

        List<MaterialBgGroup> list = (List<MaterialBgGroup>) o;
        // A null or empty list triggers no callback at all.
        if (list != null && list.size() > 0) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void onError(Throwable e) {

        // Failures, including a failed merge, are reported as onSuccess(null), the same signal
        // dispatchEmpty gives, not as onError.
        callback.onSuccess(null);
    }

    @Override
    public void onComplete() {

    }
}
