/*
 * Shows one material bitmap group as a four-column grid of stickers, or a retry view when no
 * bitmap group is set. The host must call setMaterialGroup before the view is created, because
 * onCreateView runs setupList, which reads materialGroup, sorts the group's bitmaps and wires a
 * StickerAdapter whose item actions go through BitmapItemListener to the Callback. The fragment is
 * registered with EventBus from onAttach to onDestroy, and it hands updated groups to the adapter
 * when their id matches the adapter's.
 */
package com.example.materialshop.ui.activity.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;
import com.example.materialshop.adapter.StickerAdapter;
import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.holder.BitmapGroupHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表对象的Fragment
 */
public class MaterialBitmapFragment extends Fragment {
    /**
     * Orders bitmaps by getSort ascending: sort values 3, 1, 2 become 1, 2, 3, and equal values
     * compare as 0.
     */
    class BitmapComparator implements Comparator<MaterialBitmap> {
        BitmapComparator() {
        }

        @Override
        public int compare(MaterialBitmap bitmap1, MaterialBitmap bitmap2) {
            return bitmap1.getSort() < bitmap2.getSort() ? -1 : (bitmap1.getSort() > bitmap2.getSort() ? 1 : 0);
        }
    }

    /**
     * Receives item actions forwarded by BitmapItemListener, and retry requests from
     * RetryClickListener when the network is up.
     */
    public interface Callback {
        void insertMaterialInfo(MaterialBitmap materialBitmap);

        void onItemClick(MaterialBitmap materialBitmap);

        void onWatchAd(MaterialBitmap materialBitmap);

        void retryToDownload();
    }

    Callback callback;
    private RecyclerView recyclerView;
    private View retryView;
    /**
     * Starts as an empty list, so the adapter still gets a non-null list when no bitmap group is
     * set.
     */
    private List<MaterialBitmap> bitmaps = new ArrayList<>();
    private MaterialBitmapGroup bitmapGroup;
    private StickerAdapter adapter;
    View rootView;
    private int selectedIndex = -1;
     private MaterialGroup materialGroup;

    public MaterialBitmapFragment() {
    }

    /**
     * Hides the grid and makes the retry view clickable; RetryClickListener passes a click on to
     * the callback only when one is set.
     */
    private void showRetryView() {
        retryView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        retryView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Drops the adapter's contents and detaches it from the RecyclerView; the null checks let this
     * run before the view exists or more than once.
     */
    public void clearBitmapMemory() {
        StickerAdapter stickerAdapter = this.adapter;
        if (stickerAdapter != null) {
            stickerAdapter.clearAll();
        }
        this.adapter = null;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            this.recyclerView.removeAllViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDestroy, so group updates reach onEvent only during that
        // span.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_list, container, false);
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.retryView = this.rootView.findViewById(R.id.retry_view);
        setupList();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearBitmapMemory();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BitmapGroupHolder holder) {
        // Updates for other groups are ignored; a matching group is handed to the adapter on the
        // main thread.
        if (holder.bitmapGroup.getGroupId().equals(this.adapter.getGroupId())) {
            this.adapter.setGroup(holder.bitmapGroup);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stores the string under "data" in the arguments; the material group itself is passed
     * separately through setMaterialGroup.
     */
    public static MaterialBitmapFragment newInstance(String data) {
        MaterialBitmapFragment fragment = new MaterialBitmapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }
     public void setMaterialGroup(MaterialGroup materialGroup) {
        this.materialGroup = materialGroup;
    }
    /**
     * The grid and adapter are built in every case, so the retry case still ends with an adapter
     * over the empty list and a null group.
     */
    private void setupList() {
        if (this.materialGroup != null && (this.materialGroup instanceof MaterialBitmapGroup)) {
            this.bitmapGroup = (MaterialBitmapGroup) this.materialGroup;
            if (this.bitmapGroup != null) {
                this.bitmaps = this.bitmapGroup.getStickerMaterialDtos();
                // An empty group list skips sorting.
                if (this.bitmaps != null && this.bitmaps.size() > 0) {
                    Collections.sort(this.bitmaps, new BitmapComparator());
                }
            } else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
        // Four items per row.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        this.recyclerView.setLayoutManager(glm);
        this.adapter = new StickerAdapter(this, getContext(), this.bitmaps, this.bitmapGroup);
        this.recyclerView.setAdapter(this.adapter);
        // Item actions are routed through BitmapItemListener, which reads callback at event time.
        this.adapter.setListener(new BitmapItemListener(this));
    }
}
