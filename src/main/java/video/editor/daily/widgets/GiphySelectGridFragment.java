/*
 * Fragment showing GIPHY stickers from a GiphyAssetsManager in a five-column grid, and forwarding
 * sticker, search and delete taps to one listener. initData must run before onCreateView, because
 * the adapter is given the manager there and item clicks read resources from it. A text label is
 * shown only while the adapter holds at most one item, and it is checked again after every search
 * or delete tap. clearBitmapMemory releases the adapter, and later removals are then ignored.
 */
package video.editor.daily.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.giphy.resources.GiphyAssetsManager;
import com.fentalix.giphy.widgets.adpter.GiphyStickerSelectAdapter;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class GiphySelectGridFragment extends Fragment {

    private RecyclerView recyclerView;
    private GiphyStickerSelectAdapter adapter;
    /**
     * Receives the forwarded taps; every forwarding call is skipped while it is null.
     */
    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;
    private GiphyAssetsManager manager;
    private TextView diy_txt;

    /**
     * Empties the adapter and detaches it from the grid. The field is set to null, so
     * removeDataGiphySticker does nothing afterwards until the view is created again.
     */
    public void clearBitmapMemory() {
        if (adapter != null) {
            adapter.clearAll();
        }
        adapter = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    public void initData(GiphyAssetsManager manager) {
        this.manager = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giphy_sticker_grid_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        diy_txt = view.findViewById(R.id.giphy_txt);
        if (!SysConfig.isChina) {
            diy_txt.setTypeface(RightVideoApplication.TextFont);
        }

        GridLayoutManager girdLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(girdLayoutManager);
        adapter = new GiphyStickerSelectAdapter(getContext());
        adapter.setSelectViewHolder(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new GiphyStickerSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // Adapter positions run one ahead of the manager's resources: a tap at
                    // position 3 reads resource 2.
                    listener.onTemplateIconItemClick(manager.getRes(position - 1));
                }
            }

            @Override
            public void onGiphySearchClick() {
                if (listener != null) {
                    listener.onGiphySearchClick();
                }
                // Visibility is recomputed after the listener runs, so it reflects any change the
                // listener made to the adapter.
                if (adapter.getItemCount() > 1){
                    diy_txt.setVisibility(View.GONE);
                } else {
                    diy_txt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemDelBtnClick(int position) {
                if (listener != null) {
                    listener.onItemDelBtnClick(position);
                }
                if (adapter.getItemCount() > 1){
                    diy_txt.setVisibility(View.GONE);
                } else {
                    diy_txt.setVisibility(View.VISIBLE);
                }
            }
        });

        // Initial label state: with a count of 0 or 1 the text stays visible, and with 2 or more
        // it is hidden.
        if (adapter.getItemCount() > 1){
            diy_txt.setVisibility(View.GONE);
        } else {
            diy_txt.setVisibility(View.VISIBLE);
        }
        return view;

    }

    public void removeDataGiphySticker(int position) {
        if (adapter != null)
            adapter.removeData(position);
    }

    public void setOnTemplateIconItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }
}
