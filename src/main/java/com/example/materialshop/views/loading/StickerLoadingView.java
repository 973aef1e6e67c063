/*
 * Adds a close icon at the top-left corner over the inherited spinner; tapping it forwards to the
 * listener given through setOnStateViewClickListener.
 */
package com.example.materialshop.views.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * 贴纸面板加载中：转圈，左上角有关闭按钮，加载时也能离开面板。
 */
public class StickerLoadingView extends MaterialShopLoadingView {

    private OnStateViewClickListener listener;

    public StickerLoadingView(Context context) {
        super(context);
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The listener is read at click time, not at construction, so it can be set after the view
        // is built but must be set before a tap.
        close.setOnClickListener(v -> listener.onClick());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    public void setOnStateViewClickListener(OnStateViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnStateViewClickListener {
        void onClick();
    }
}
