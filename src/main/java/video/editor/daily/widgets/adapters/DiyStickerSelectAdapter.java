/*
 * Lists the user's custom stickers after an "add sticker" button, which always sits at position 0.
 * Adapter position p shows sticker p-1 from DiyStickerAssetsManager. Every sticker holder that
 * gets created is also kept in holderList so that clearAll can recycle the icon bitmaps at
 * teardown. Clicks go out through OnItemClickListener, and the positions it receives include the
 * add-button offset.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.view.image.BorderImageView;

import video.editor.daily.R;
import video.editor.daily.resources.DiyStickerAssetsManager;

public class DiyStickerSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private DiyStickerAssetsManager stickrAssetsManager;
    /**
     * Grows by one for each sticker holder RecyclerView creates and is not trimmed when holders
     * are reused. clearAll sets it to null.
     */
    private List<SelectViewHolder> holderList = new ArrayList<>();
    /**
     * Row height in pixels for both kinds of cell, 74dp converted once for this context.
     */
    int actualHeight;

    private static int SELECT_VIEW_HOLDER = 1;
    private static int ADD_BTN_HOLDER = 2;

    public interface OnItemClickListener {
        void onItemClick(int pos);

        //点击新增自定义贴纸
        void onItemAddClick();

        void onItemDelBtnClick(int pos);
    }

    public DiyStickerSelectAdapter(Context context, DiyStickerAssetsManager stickrAssetsManager) {
        this.context = context;
        this.stickrAssetsManager = stickrAssetsManager;
        actualHeight = DensityUtil.dip2px(context, 74);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ADD_BTN_HOLDER;
        }
        return SELECT_VIEW_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SELECT_VIEW_HOLDER) {
            View view;
            view =
                    LayoutInflater.from(context).inflate(R.layout.view_diy_sticker_icon_item, parent, false);
            SelectViewHolder selectViewHolder = new SelectViewHolder(view);
            // The holder is recorded here so clearAll can later reach its icon bitmap.
            holderList.add(selectViewHolder);
            return selectViewHolder;
        } else if (viewType == ADD_BTN_HOLDER) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.view_diy_add_icon_item, parent, false);
            AddBtnHolder addBtnHolder = new AddBtnHolder(view);
            return addBtnHolder;
        }
        return null;
    }

    /**
     * 清理
     */
    public void clearAll() {
        // Recycles the icon bitmap of each sticker holder tracked so far, then empties the list
        // and drops it.
        for (int i = 0; i < holderList.size(); i++) {
            BitmapRecycler.recycle(holderList.get(i).img_icon);
        }
        holderList.clear();
        holderList = null;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        if (v instanceof SelectViewHolder) {
            final int position = i;
            SelectViewHolder holder = (SelectViewHolder) v;

            // The bitmap this holder showed before is recycled before the icon of the newly bound
            // sticker is set.
            BitmapRecycler.recycle(holder.img_icon);
            Bitmap bitmap = ((ImgStickerRes)
                    stickrAssetsManager.getRes(position - 1)).getDiyIconBitmap();
            holder.img_icon.setImageBitmap(bitmap);
            // The click handlers are attached only if a listener was set before this bind.
            if (listener != null) {
                holder.fl_icon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Passes the adapter position, so the listener gets the sticker index plus
                        // one.
                        listener.onItemClick(position);
                    }
                });

                /**
                 * 删除按钮
                 */
                holder.delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemDelBtnClick(position);
                    }
                });
            }
        } else if (v instanceof AddBtnHolder) {
            final AddBtnHolder addBtnHolder = (AddBtnHolder) v;
            addBtnHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) listener.onItemAddClick();
                }
            });
        }
    }

    @Override public int getItemCount() {
        // With no manager, only the add button is listed.
        if (stickrAssetsManager != null) return stickrAssetsManager.getCount() + 1;
        return 1;
    }

    public void removeData(int pos) {
        // Takes an adapter position, the same value the listener reports. For example, pos 3
        // removes sticker 2.
        stickrAssetsManager.removeRes(pos - 1);
        notifyItemRemoved(pos);
        // Rebinds every row so that each click handler captures its shifted position.
        notifyItemRangeChanged(0, stickrAssetsManager.getCount()+1);
    }

    public class AddBtnHolder extends RecyclerView.ViewHolder {
        private View addBtn;

        public AddBtnHolder(View v) {
            super(v);
            addBtn = v.findViewById(R.id.FrameLayout1);
            RecyclerView.LayoutParams iParams
                    = new RecyclerView.LayoutParams(-1, actualHeight);
            v.setLayoutParams(iParams);
        }
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView img_icon;
        public FrameLayout fl_icon;
        public FrameLayout delBtn;

        public SelectViewHolder(View v) {
            super(v);
            fl_icon = (FrameLayout) v.findViewById(R.id.fl_icon);
            img_icon = (BorderImageView) v.findViewById(R.id.img_icon);
            delBtn = (FrameLayout) v.findViewById(R.id.btn_del_item);
            RecyclerView.LayoutParams iParams
                    = new RecyclerView.LayoutParams(-1, actualHeight);
            v.setLayoutParams(iParams);
        }
    }
}
