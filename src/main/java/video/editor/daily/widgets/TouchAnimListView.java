/*
 * Shows touch-animation resources in a horizontal RecyclerView inflated from a layout. A
 * TouchListAdapter is filled from the TouchAnimManager instance. The view remembers the selected
 * resource, starting with the manager's first entry, and updates it through a wrapper around the
 * caller's click listener before passing the click on. release drops the adapter. The listener
 * setters use the adapter without a null check, so they must be called before release.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.bean.MaterialBgGroup;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.resources.touch.TouchAnimManager;
import video.editor.daily.widgets.adapters.OnClickResListener;
import video.editor.daily.widgets.adapters.OnLongClickResListener;
import video.editor.daily.widgets.adapters.TouchListAdapter;

/**
 * for touch resource list
 */
public class TouchAnimListView extends FrameLayout {

    private RecyclerView recyclerView;
    private TouchListAdapter adapter;
    private WBRes selectedRes;

    public TouchAnimListView(Context context) {
        super(context);
        iniView();
    }

    public TouchAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_touch_anim_list, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter and the initial selection both read from the same manager obtained through
        // getInstance.
        adapter = new TouchListAdapter(getContext(), TouchAnimManager.getInstance(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Turns off the overscroll glow at the list ends.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // A click-free default, so getSelectedRes has a value before the user picks anything.
        selectedRes = TouchAnimManager.getInstance(getContext()).getRes(0);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * release the resources
     */
    public void release() {
        // Nulling the adapter makes later update calls do nothing.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    /**
     * set resource item click listener
     *
     * @param listener listener for the resource item click
     */
    public void setClickListener(final OnClickResListener listener) {
        // The wrapper records the clicked resource before the caller sees it, so getSelectedRes
        // already returns it inside the caller's onClick. Group refresh events are not passed on.
        adapter.setListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes res, boolean changed) {
                selectedRes = res;
                listener.onClick(res, changed);
            }

            @Override
            public void onRefreshBgGroup(MaterialBgGroup group) {

            }
        });
    }

    /**
     * set resource item long click listener
     *
     * @param listener listener for the resource item long click
     */
    public void setLongClickListener(OnLongClickResListener listener) {
        adapter.setLongListener(listener);
    }

    /**
     * update resource list view
     */
    public void update() {
        // The null check keeps this harmless after release.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
