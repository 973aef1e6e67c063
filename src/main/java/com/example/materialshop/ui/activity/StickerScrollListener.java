/*
 * Shows or hides the activity's title from the total vertical scroll distance. It also tells the
 * dispatcher to enable scrolling whenever a scroll moves vertically.
 */
package com.example.materialshop.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.solnenex.listener.ListenerDispatcher;

class StickerScrollListener extends RecyclerView.OnScrollListener {
    final StickerDetailActivity activity;
    /**
     * Running sum of every dy received: scrolling down adds to it and scrolling up subtracts from
     * it.
     */
    int scrolledDistance = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When the list comes to rest at the top, the title is hidden even if the sum is still at
        // or above marginPx.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.imageListView.canScrollVertically(-1)) {
            activity.hideTitle();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDistance += dy;
        super.onScrolled(recyclerView, dx, dy);
        // For example, with marginPx 120, a sum of 150 shows the title, a sum of 60 hides it, and
        // a sum of 0 or below changes nothing here.
        if (scrolledDistance >= activity.marginPx) {
            activity.titleView.setVisibility(View.VISIBLE);
            activity.showTitle();
        } else if (scrolledDistance > 0) {
            activity.hideTitle();
        }
        if (dy != 0) {
            ListenerDispatcher.getInstance().enableScroll();
        }
    }

    StickerScrollListener(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
