/*
 * Receives the built typeface list on the main thread, publishes it to InstaTextView and asks the
 * navigator to refresh the font list.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.example.materialshop.utils.proxy.AppNavigator;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import mobi.alriro.lib.instatextview.textview.InstaTextView;

final class FontObserver implements Observer<List<Typeface>> {
    private final Context context;

    FontObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(List<Typeface> typefaces) {

        InstaTextView.setTfList(typefaces);

        AppNavigator.getInstance().refreshFontList(this.context);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, so setTfList is not called and no refresh happens.
        Log.e("MM", "Throwable =" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
