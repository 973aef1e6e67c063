/*
 * RecyclerView adapter for background choices. Each row shows a 1-based number, a Glide thumbnail
 * whose URL is built from the item's small picture and the path prefix, and a rounded, tinted
 * check overlay on the selected row. The selection lives in the package-visible selected field.
 * BgClickListener changes that field, calls notifyDataSetChanged and then calls the listener set
 * through setListener.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.R;
import com.example.materialshop.bean.BgImageList;
import com.example.materialshop.utils.loader.ResourceUrls;

import mobi.alriro.lib.sysutillib.DensityUtil;

import java.util.List;

public class BgAdapter2 extends RecyclerView.Adapter<BgAdapter2.BgViewHolder> {
    private Context context;
    private List<BgImageList> items;
    private int color;
    /**
     * Index of the highlighted row. It starts at 0, so the first background shows the check before
     * any tap. While it holds -1, BgClickListener ignores taps.
     */
    int selected = 0;
    private String pathPrefix;

    public BgAdapter2(Context context, List<BgImageList> items, int color, String pathPrefix) {
        this.context = context;
        this.items = items;
        this.color = color;
        this.pathPrefix = pathPrefix;

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows, so onBindViewHolder never reads from a null list.
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    @Override
    public BgViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bg_select, parent, false);
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder( BgViewHolder holder, final int position) {
        BgImageList item = items.get(position);
        // The label is "0" followed by the 1-based position, with no padding logic. Position 0
        // gives "01" and position 11 gives "012".
        holder.nameText.setText("0" + (position + 1));
        holder.card.setCardBackgroundColor(color);
        holder.nameText.setBackgroundColor(color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context, 6.0F));
        gradientDrawable.setColor(color);
        gradientDrawable.setAlpha(255);
        // Only the later alpha call counts, so the overlay is drawn at 200 of 255, about 78%
        // opacity.
        gradientDrawable.setAlpha(200);
        holder.check.setBackground(gradientDrawable);
        // Both branches are needed because holders are recycled: a view that showed the check for
        // an older selection must be hidden again.
        if (position == selected) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(ResourceUrls.getBackgroundIconUrl(item.getSmallPic(), pathPrefix))
                .into(holder.thumb);
        // The listener captures the position at bind time. A selection change rebinds every row
        // through notifyDataSetChanged, so the captured positions stay current.
        holder.itemView.setOnClickListener(new BgClickListener(this, position));
    }


    public class BgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumb;
        public LinearLayout container;
        public CardView card;
        public ImageView check;

        public BgViewHolder( View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_bg_name);
            thumb = (ImageView) itemView.findViewById(R.id.iv_small_bg);
            container = itemView.findViewById(R.id.ll_bg);
            card = itemView.findViewById(R.id.card_view);
            check = (ImageView) itemView.findViewById(R.id.img_group_selected);
        }
    }


    public interface OnBgSelectListener {
        void onSelected(int position);
    }

    /**
     * This must be set before the first tap on an unselected row, because BgClickListener calls it
     * without a null check.
     */
    OnBgSelectListener listener;

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

}
