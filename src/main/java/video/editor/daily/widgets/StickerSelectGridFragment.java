/*
 * Shows the stickers of one VideoStickerManager as a four-column grid and turns a tapped cell into
 * a WBRes for the host. The host must call initData before the view is created, because
 * onCreateView builds the StickerSelectAdapter from that manager. A tap's position goes back
 * through the same manager's getRes and is passed to the listener's onTemplateIconItemClick.
 * onDestroy releases the adapter's bitmaps and detaches it from the RecyclerView.
 */
package video.editor.daily.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.resources.VideoStickerManager;
import video.editor.daily.widgets.adapters.StickerSelectAdapter;

public class StickerSelectGridFragment extends Fragment {
    private RecyclerView recyclerView;

    private StickerSelectAdapter adapter;
    private VideoStickerManager manager;
    private OnStickerIconItemClickListener listener;

    /**
     * Lets the adapter free its bitmaps, then drops it and empties the RecyclerView. A second call
     * skips clearAll because adapter is already null, but still resets the RecyclerView.
     */
    public void clearBitmapMemory(){
        if (adapter != null) {
            adapter.clearAll();
        }
        adapter = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    /**
     * The manager is only stored here and is first read in onCreateView, so this must run before
     * the view is built or the adapter receives a null manager.
     */
    public void initData(VideoStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sticker_grid_fragment, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);

        // This local hides the manager field, which is why the click handler below has to reach
        // the field as StickerSelectGridFragment.this.manager.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);

        //设置适配器
        adapter = new StickerSelectAdapter(getContext(), this.manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The grid position is passed straight to getRes, so the adapter must list the
                    // stickers in the same order the manager holds them.
                    listener.onTemplateIconItemClick(StickerSelectGridFragment.this.manager.getRes(position));
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps are released only when the fragment itself is destroyed, not when its view is
        // destroyed.
        clearBitmapMemory();
    }

    public void setOnTemplateIconItemClickListener(OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Of these callbacks, only onTemplateIconItemClick is invoked by this fragment.
     */
    public interface OnStickerIconItemClickListener {
        void onItemDelBtnClick(int position);

        void onTemplateIconItemClick(WBRes res);

        void onItemAddClick();

        void onGiphySearchClick();
    }
}
