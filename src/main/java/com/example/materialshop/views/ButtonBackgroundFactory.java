/*
 * Builds a new rounded gradient drawable on each call, running left to right from the start color
 * to the end color.
 */
package com.example.materialshop.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.example.materialshop.R;

/**
 * 详情页“免费下载”按钮的背景：圆角渐变。
 */
public class ButtonBackgroundFactory {

    public static Drawable create(Context context) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                context.getResources().getColor(R.color.shop_button_start),
                context.getResources().getColor(R.color.shop_button_end)});
        // 24 dp in pixels; at density 3.0 the corner radius is 72 px.
        drawable.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
