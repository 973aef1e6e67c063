/*
 * Shows the sticker icons of one VideoStickerManager as fixed-height rows in a RecyclerView, one
 * row per sticker in the manager's order. Clicks go to an AdapterView.OnItemClickListener with a
 * null parent and the position as both position and id. Every holder created is remembered so
 * clearAll can recycle the icon bitmaps of all of them.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.view.image.BorderImageView;

import video.editor.daily.R;
import video.editor.daily.resources.VideoStickerManager;

public class StickerSelectAdapter extends RecyclerView.Adapter<StickerSelectAdapter.SelectViewHolder> {

    private Context context;
    private VideoStickerManager stickrAssetsManager;

    /**
     * Row height in pixels for 66dp, worked out in the constructor; at density 3 it is 198.
     */
    int actualHeight;

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_template_icon_item, parent,false);
        SelectViewHolder holder = new SelectViewHolder(view);
        // Every holder the RecyclerView creates is kept here, so the list grows with the number of
        // holders and clearAll can reach each icon.
        holderList.add(holder);
        return holder;
    }

    /**
     * Recycles each holder's icon and drops the list; after this no new holder can be recorded, so
     * it belongs at the end of the adapter's use.
     */
    public void clearAll(){
        for (int i = 0; i < holderList.size(); i++) {
            BitmapRecycler.recycle(holderList.get(i).img_icon);
        }
        holderList.clear();
        holderList = null;
    }

    private List<SelectViewHolder> holderList = new ArrayList<SelectViewHolder>();

    @Override
    public void onBindViewHolder(final SelectViewHolder holder, final int position) {
        // A reused holder still shows the bitmap of its previous sticker; that bitmap is recycled
        // before the new icon is set.
        BitmapRecycler.recycle(holder.img_icon);
        final Bitmap icon = stickrAssetsManager.getRes(position).getIconBitmap();
        holder.img_icon.setImageBitmap(icon);
        // The click listener is attached only if one is set when the row binds, so setting it
        // later affects only rows bound afterwards.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time and is passed as both position and
                    // id.
                    listener.onItemClick(null,v,position,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With no manager the list shows no rows.
        if(stickrAssetsManager != null){
            return stickrAssetsManager.getCount();
        }else{
            return 0;
        }
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView img_icon;
        public View frameLayout;
        public SelectViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.FrameLayout1);
            img_icon = (BorderImageView)view.findViewById(R.id.img_icon);
            // Each row spans the parent's width and takes actualHeight, which the constructor has
            // set by the time holders are built.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,actualHeight);
            view.setLayoutParams(params);
        }
    }

    AdapterView.OnItemClickListener listener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public StickerSelectAdapter(Context context2, VideoStickerManager stickrAssetsManager2) {
        super();
        this.context = context2;
        this.stickrAssetsManager = stickrAssetsManager2;
        actualHeight = DensityUtil.dip2px(context2, 66);
    }
}
