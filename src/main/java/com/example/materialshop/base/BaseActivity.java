/*
 * Shared base for the app's screens, built on FragmentActivityTemplate. It offers a loading dialog
 * that showDialog creates and dismissDialog tears down through the single dialogFragment field,
 * and a status-bar spacer sized from the measured bar height. It also detects a screen cutout:
 * initNotch uses the platform DisplayCutout API on Android P and later and the NotchUtils probes
 * on older releases. Both paths end in the empty setTitleLocation hook, and only when a cutout is
 * found.
 */
package com.example.materialshop.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.example.materialshop.R;
import com.example.materialshop.utils.StatusBarHeightUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ProgressDialogFragment;

public abstract class BaseActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    /**
     * Holds the dialog opened by showDialog; it is null while no dialog is open, and dismissDialog
     * and dialogIsShow test it.
     */
    protected ProgressDialogFragment dialogFragment;

    protected void initData() {
    }

    //异形屏问题
    public void initNotch() {
        // DisplayCutout exists only from Android P (API 28). Older releases lack that API, so
        // NotchUtils queries the device ROM instead and reports back through
        // TitleLocationNotchListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setNotchParams();
        } else {
            NotchUtils.checkNotch(this, new TitleLocationNotchListener(this));
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public void setNotchParams() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // getRootWindowInsets returns null until the view is attached to a window, so the
            // check is posted to run later on the UI thread rather than straight from onCreate.
            decorView.post(() -> {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout == null) return;
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // A cutout object with no bounding rectangles covers no part of the screen, so
                    // the title is left where it is.
                    if (rects == null || rects.size() == 0) {
                        return;
                    }
                    setTitleLocation();
                }
            });
        }
    }

    void setTitleLocation() {
    }

    protected void initView() {
    }

    public void onBack(View view) {
        finish();
    }


    /**
     * Builds a new progress dialog with the loading text and stores it, so that dismissDialog can
     * close it later.
     */
    public void showDialog() {
        dialogFragment = ProgressDialogFragment.newInstance(getResources().getString(R.string.load_ing));
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Clearing the field after dismiss makes a second call do nothing, and makes dialogIsShow
     * report false.
     */
    public void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    public boolean dialogIsShow() {
        // True only while a dialog from showDialog is still held and its fragment is not hidden.
        return dialogFragment != null && !dialogFragment.isHidden();
    }


    /**
     * The layout must contain a view with id status_bar, or findViewById returns null. That view
     * gets LinearLayout params, so it is expected to sit inside a LinearLayout.
     */
    protected void setStatusBar(Activity activity) {
        View rootView = findViewById(R.id.status_bar);
        //如果StatusBarUtil获取到了statusBar的高度设置为获取到的statusBar高度，
        // 否则statusBar的高度设置为配置的dimen里status_bar_height的高度
        int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(activity);
        // Example: a measured height of 63 px is used as it is; a result of 0 or less falls back
        // to the status_bar_height dimen, cut to whole pixels.
        int headerHeight = statusBarHeight > 0 ? statusBarHeight : (int) activity.getResources().getDimension(R.dimen.status_bar_height);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

        //沉浸式状态栏
        ImmersionBar.with(activity).init();
    }
}
