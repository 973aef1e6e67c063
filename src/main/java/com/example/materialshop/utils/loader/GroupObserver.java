/*
 * Receives the merged list from the GroupMapper pipeline and delivers it to the caller's
 * LoadCallback. The pipeline is observed on the main thread, so both callbacks here run there. A
 * failure in the pipeline is reported through onSuccess with null, not through onError.
 */
package com.example.materialshop.utils.loader;

import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.utils.callback.LoadCallback;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to the async RxJava mapping pipeline in onDataLoaded() and
 * delivers the final merged list to the caller's LoadCallback.
 */
class GroupObserver implements Observer<Object> {

    final MaterialGroupLoader loader;
    final LoadCallback loadCallback;

    GroupObserver(MaterialGroupLoader loader, LoadCallback loadCallback) {
        this.loader = loader;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Object o) {
        // A null or empty result is dropped without any callback.
        List<MaterialBitmapGroup> newGroups = (List<MaterialBitmapGroup>) o;
        if (newGroups != null && newGroups.size() > 0) {
            loadCallback.onSuccess(newGroups);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The caller learns of a mapping failure only as a null success.
        loadCallback.onSuccess(null);
    }

    @Override
    public void onComplete() {}
}
