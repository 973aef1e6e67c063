/*
 * Horizontal list of filter items taken from the shared FilterItemMananger and shown through a
 * LongTouchListAdapter. Touch events go to the listener passed to setFilterOnItemTouchListener.
 * Scrolling can be locked through the layout manager, and release drops the adapter, so later
 * update and listener calls do nothing.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.resources.effect.FilterItemMananger;
import video.editor.daily.widgets.adapters.LockLinearLayoutManager;
import video.editor.daily.widgets.adapters.LongTouchListAdapter;

/**
 * 滤镜效果栏
 */
public class FilterEffectBar extends FrameLayout {
    private RecyclerView filterList;
    private LockLinearLayoutManager lockLinearLayoutManager;

    private LongTouchListAdapter adapter;
    private WBRes selectedRes;

    public FilterEffectBar(Context context) {
        this(context, null);
    }

    public FilterEffectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterEffectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_effect_filter_bar, this, true);
        filterList = (RecyclerView) findViewById(R.id.filter_list);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        filterList.setLayoutManager(lockLinearLayoutManager);

        adapter=new LongTouchListAdapter(getContext(), FilterItemMananger.getInstance(getContext()));

        filterList.setAdapter(adapter);
        filterList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Set once to the first filter and not changed anywhere in this class, so getSelectedRes
        // keeps returning it.
        selectedRes = FilterItemMananger.getInstance(getContext()).getRes(0);
    }


    /**
     * Forwards to LockLinearLayoutManager, which the list uses as its layout manager.
     */
    public void setScrollEnabled(boolean enabled) {
        lockLinearLayoutManager.setScrollEnabled(enabled);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    /**
     * Ignored once release has run.
     */
    public void setFilterOnItemTouchListener(final OnItemTouchListener listener){
        if(adapter!=null){
            adapter.setOnItemTouchListener(listener);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void update() {
        if(adapter!=null){
            // Rebinds every item; does nothing after release.
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        if (adapter != null) {
            // Lets the adapter free its resources before the reference is dropped.
            adapter.release();
            adapter = null;
        }
    }
}
