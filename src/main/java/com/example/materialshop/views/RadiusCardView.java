/*
 * A CardView subclass that adds nothing; its corners and other card settings come from the layout
 * attributes it is inflated with.
 */
package com.example.materialshop.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * 圆角卡片，圆角由布局的 cardCornerRadius 给出。
 */
public class RadiusCardView extends CardView {

    public RadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
