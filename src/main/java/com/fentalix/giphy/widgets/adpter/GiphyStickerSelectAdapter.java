/*
 * Feeds a RecyclerView whose first cell is a search button and whose other cells show GIF
 * thumbnails from a GiphyAssetsManager, offset by one. Clicks reach an OnItemClickListener with
 * the adapter position, so the receiver subtracts one to get a manager index. removeData keeps the
 * manager and the list in step, and clearAll releases the thumbnail loads of every holder made so
 * far.
 */
package com.fentalix.giphy.widgets.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentalix.giphy.R;
import com.fentalix.giphy.resources.GiphyAssetsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * Position 0 opens the Giphy search, position p shows downloaded GIF p - 1.
 */
public class GiphyStickerSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SELECT_VIEW_HOLDER = 1;
    private static final int SEARCH_BTN_HOLDER = 2;

    private Context context;
    private GiphyAssetsManager manager;
    /**
     * Every SelectViewHolder ever created, attached or not, so clearAll can reach them all.
     */
    private List<SelectViewHolder> holderList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Fixed cell height, 74 dp converted to pixels by DensityUtil; both holder types use it.
     */
    private int actualHeight;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onGiphySearchClick();

        void onItemDelBtnClick(int position);
    }

    public GiphyStickerSelectAdapter(Context context) {
        this.context = context;
        actualHeight = DensityUtil.dip2px(context, 74);
    }

    /**
     * Until a manager is set, only the search cell is listed.
     */
    public void setSelectViewHolder(GiphyAssetsManager manager) {
        this.manager = manager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the search cell; every other position is a thumbnail.
        return position == 0 ? SEARCH_BTN_HOLDER : SELECT_VIEW_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SELECT_VIEW_HOLDER) {
            SelectViewHolder holder = new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.view_diy_sticker_icon_item, parent, false));
            holderList.add(holder);
            return holder;
        }
        return new SearchBtnHolder(LayoutInflater.from(context).inflate(R.layout.view_diy_add_icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SelectViewHolder) {
            SelectViewHolder holder = (SelectViewHolder) viewHolder;
            // Position 3, for example, shows manager entry 2; the manager must return a
            // VideoStickerRes here or the cast fails.
            VideoStickerRes res = (VideoStickerRes) manager.getRes(position - 1);
            Glide.with(context).load(new File(res.getImageFileName())).into(holder.imgIcon);
            // The handlers capture the position at bind time, so after a removal the cells must be
            // rebound or they report stale positions.
            holder.flIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemDelBtnClick(position);
                }
            });
        } else {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGiphySearchClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the manager's count, for the search cell; with no manager the list is just
        // that cell.
        return manager != null ? manager.getCount() + 1 : 1;
    }

    /**
     * Takes an adapter position, not a manager index.
     */
    public void removeData(int position) {
        manager.removeRes(position - 1);
        // With four GIFs, removing position 2 deletes manager entry 1; three remain, so the rebind
        // covers positions 0 to 3.
        notifyItemRemoved(position);
        // Rebinds from 0 so the remaining items capture their new positions.
        notifyItemRangeChanged(0, manager.getCount() + 1);
    }

    /**
     * Clears Glide's image in each recorded holder and forgets them; it does not notify the
     * adapter, so the item count is unchanged.
     */
    public void clearAll() {
        for (SelectViewHolder holder : holderList) {
            Glide.with(context).clear(holder.imgIcon);
        }
        holderList.clear();
    }

    class SearchBtnHolder extends RecyclerView.ViewHolder {
        SearchBtnHolder(View v) {
            super(v);
            // -1 is MATCH_PARENT: full width, fixed height.
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, actualHeight));
        }
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        View flIcon;
        View delBtn;

        SelectViewHolder(View v) {
            super(v);
            flIcon = v.findViewById(R.id.fl_icon);
            imgIcon = v.findViewById(R.id.img_icon);
            delBtn = v.findViewById(R.id.btn_del_item);
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, actualHeight));
        }
    }
}
