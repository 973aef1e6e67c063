// Stand-in for nukc's StateView: a layer over the content that shows a loading, empty or retry view
// and hides itself to show the content.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateView extends FrameLayout {

    private View loadingView;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        // This shows a blank view, where the library inflates its empty layout.
        show(new View(getContext()));
    }

    /**
     * This shows a plain "Retry" text, where the library inflates its retry layout.
     */
    public void showRetry() {
        TextView retry = new TextView(getContext());
        retry.setText("Retry");
        retry.setGravity(Gravity.CENTER);
        retry.setOnClickListener(v -> retryClickListener.onRetryClick());
        show(retry);
    }

    private void show(View view) {
        removeAllViews();
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
