/*
 * Keeps a copy of the current group's header on top of the wrapped list. The first RecyclerView
 * added as a child is hooked up: an overlay FrameLayout is added after it, and every scroll calls
 * updateStickyView. That method finds the group of the first visible row, creates one header
 * holder through the adapter when first needed, rebinds it when the group or adapter changes, and
 * slides it left as the next header arrives.
 */
package video.editor.daily.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the horizontal RecyclerView of a GroupedRecyclerViewAdapter and pins the header of the
 * group at the list's left edge while that group's children scroll under it; the next header
 * pushes it out.
 */
public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView mRecyclerView;
    private FrameLayout mStickyLayout;
    private BaseViewHolder mStickyHolder;
    private RecyclerView.Adapter mStickyAdapter;
    private int mStickyGroup = -1;
    private boolean isSticky = true;

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first RecyclerView is tracked, and the overlay is created at the same moment,
        // so updateStickyView does nothing before then.
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            mStickyLayout = new FrameLayout(getContext());
            // Index -1 appends the overlay last so that it draws over the list; calling
            // super.addView skips the RecyclerView check above.
            super.addView(mStickyLayout, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
        updateStickyView();
    }

    private void updateStickyView() {
        if (mStickyLayout == null) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int first = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
        int group = adapter instanceof GroupedRecyclerViewAdapter && first != RecyclerView.NO_POSITION
                ? ((GroupedRecyclerViewAdapter) adapter).getGroupPositionForPosition(first) : -1;
        // The overlay is hidden when sticky mode is off, the layout manager is not linear, the
        // adapter is not grouped, no row is visible, or the group has no header. The cast is
        // reached only when group is 0 or more, which needs a grouped adapter.
        if (!isSticky || group < 0 || !((GroupedRecyclerViewAdapter) adapter).hasHeader(group)) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter groupedAdapter = (GroupedRecyclerViewAdapter) adapter;
        if (mStickyHolder == null) {
            mStickyHolder = groupedAdapter.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
        }
        // It also rebinds after the overlay was hidden, so a header shown again has fresh content.
        if (group != mStickyGroup || adapter != mStickyAdapter || mStickyLayout.getVisibility() != VISIBLE) {
            groupedAdapter.bindHeader(mStickyHolder, group);
            mStickyGroup = group;
            mStickyAdapter = adapter;
        }
        mStickyLayout.setVisibility(VISIBLE);

        // The next group's header pushes the pinned one out as it reaches it.
        float offset = 0;
        View next = layoutManager.findViewByPosition(groupedAdapter.getPositionForGroupHeader(group + 1));
        if (next != null) {
            // Example: with the overlay 80 wide and the next header's left edge at 50, the offset
            // is -30; at 80 or more it stays 0.
            offset = Math.min(0, next.getLeft() - mStickyLayout.getWidth());
        }
        mStickyLayout.setTranslationX(offset);
    }
}
