/*
 * Horizontal list of frame items from the shared FrameItemMananger, displayed by a
 * LongTouchListAdapter in the frame_list of layout_frame_list_bar. Touches go to the listener
 * handed to setFilterOnItemTouchListener, and scrolling can be locked. release frees and drops the
 * adapter, after which update and listener calls do nothing.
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
import video.editor.daily.resources.effect.FrameItemMananger;
import video.editor.daily.widgets.adapters.LockLinearLayoutManager;
import video.editor.daily.widgets.adapters.LongTouchListAdapter;

/**
 * 边框列表
 */
public class FrameListBar extends FrameLayout {
    private RecyclerView frameList;

    private LockLinearLayoutManager lockLinearLayoutManager;


    private LongTouchListAdapter adapter;
    private WBRes selectedRes;

    public FrameListBar(Context context) {
        this(context, null);
    }

    public FrameListBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameListBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = (RecyclerView) findViewById(R.id.frame_list);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);

        adapter=new LongTouchListAdapter(getContext(), FrameItemMananger.getInstance(getContext()));
        // Fixed to the first frame item; nothing in this class changes it afterwards.
        selectedRes= FrameItemMananger.getInstance(getContext()).getRes(0);

        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(View.OVER_SCROLL_NEVER);


    }


    /**
     * Forwards to LockLinearLayoutManager, the list's layout manager.
     */
    public void setScrollEnabled(boolean enabled) {
        lockLinearLayoutManager.setScrollEnabled(enabled);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    /**
     * After release the adapter is null and the listener is not registered.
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
            // The adapter frees its resources before the reference is cleared.
            adapter.release();
            adapter = null;
        }
    }

}
