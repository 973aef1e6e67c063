/*
 * Starts font loading: FontLoader builds the typeface list on an IO thread, and FontObserver
 * applies it on the main thread.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;

import com.example.materialshop.bean.MaterialFont;

import java.util.Comparator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FontLoadHelper {

    public static void loadFonts(Context context) {

        Observable.just("03")
                .map(new FontLoader(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FontObserver(context));
    }

    /**
     * Orders fonts by ascending insert time, so 100 comes before 200. Equal times compare as 0, so
     * the stable Collections.sort keeps their order.
     */
    static class FontSortComparator implements Comparator<MaterialFont> {

        @Override
        public int compare(MaterialFont lhs, MaterialFont rhs) {

            if (lhs.getInsertTime() < rhs.getInsertTime()) {

                return -1;

            } else if (lhs.getInsertTime() > rhs.getInsertTime()) {

                return 1;

            } else {

                return 0;
            }
        }
    }
}
