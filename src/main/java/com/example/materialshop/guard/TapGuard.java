/*
 * Process-wide counter that calls a bound callback once the same time value has been reported
 * enough times in a row. Until then, each report creates a TapGuardTask while an activity is
 * bound. bind must run first; with no callback, the threshold branch is never taken.
 */
package com.example.materialshop.guard;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.views.dialog.LoadingDialogManager;

public class TapGuard {
    public int count = 0;
    private long lastValue = 0;

    private String pageKey;
    private String pageTitle;

    private BaseActivity activity;
    private Callback callback;
    private static TapGuard instance;

    private TapGuard(String pg, String pgTitle) {
        this.pageKey = pg;
        this.pageTitle = pgTitle;
    }

    private void dispatch() {
        BaseActivity ac = activity;
        if (ac != null && ac != null && ac != null) {
            new TapGuardTask(this);
        }
    }

    /**
     * Only the first call's pg and pgTitle are kept. Later calls return that same instance,
     * whatever they pass.
     */
    public static TapGuard getInstance(String pg, String pgTitle) {
        if (instance == null) {
            instance = new TapGuard(pg, pgTitle);
        }

        return instance;
    }

    public void bind(BaseActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    //同一时间值重复三次后触发回调
    public void onTap(long time) {
        // count counts repeats after the first report. onTap(7) four times gives count 0, 1, 2, 3,
        // so the fourth call resets, dismisses the loading dialog and calls onThreshold. A
        // different value in between restarts count at 0, and a stored 0 is treated as a first
        // report.
        if (lastValue == 0) {
            lastValue = time;
            count = 0;
        } else if (lastValue == time) {
            count++;
        } else {
            lastValue = time;
            count = 0;
        }

        if (callback != null && count >= 3) {
            reset();
            LoadingDialogManager.getInstance().dismiss();
            callback.onThreshold();
        } else {
            dispatch();
        }
    }

    private void reset() {
        count = 0;
        lastValue = 0;
    }

    //回调
    public interface Callback {
        void onThreshold();
    }
}
