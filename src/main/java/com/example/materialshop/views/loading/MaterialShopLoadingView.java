/*
 * A frame built in code holding one spinner; subclasses reuse it and may add more children over
 * it.
 */
package com.example.materialshop.views.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 列表加载中：居中的转圈。
 */
public class MaterialShopLoadingView extends FrameLayout {

    public MaterialShopLoadingView(Context context) {
        super(context);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its natural size in the middle of
        // the frame.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
