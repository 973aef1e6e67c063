/*
 * RecyclerView adapter for material items shown as square cards. Each card shows the item name and
 * a Glide banner loaded from ApiUrls.bannerUrl plus the item's banner name. A circle marker
 * appears when isStatic is non-empty. Tapping the card or its inner container opens
 * FontDetailActivity through OpenDetailListener or OpenDetailListenerCopy, which read this
 * adapter's context and title.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.R;
import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.views.CircleView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {

    /**
     * The context and title are package-visible because the detail listeners read them when
     * starting FontDetailActivity.
     */
    Context context;
    private List<SolneNexList> items;
    String title;
    /**
     * A separate list holding the items present at construction. The displayed items field keeps
     * the caller's list itself.
     */
    private List<SolneNexList> allItems;
    private Fragment fragment;
    private int itemSize;
    private boolean loaded = false;

    public MaterialAdapter(List<SolneNexList> items, Fragment fragment, String title, Context mContext) {
        allItems = new ArrayList<>();
        this.fragment = fragment;
        this.title = title;
        this.items = items;
        this.context = mContext;
        allItems.clear();
        allItems.addAll(items);

        // The card side is half of the screen width less 60dp. On a 1080px screen at density 3:
        // (1080 - 180) / 2 = 450px.
        itemSize = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 60.0F)) / 2;
    }


    public class MaterialViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView icon;
        public CardView card;
        public CircleView circle;
        public LinearLayout container;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_name);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            circle = itemView.findViewById(R.id.circle_view);
            card = itemView.findViewById(R.id.card_view);
            container = (LinearLayout) itemView.findViewById(R.id.ll_bg);


            // Each card is forced to an itemSize by itemSize square when the holder is created, so
            // recycled holders keep that size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            card.setLayoutParams(layoutParams);

        }
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(final MaterialViewHolder holder, final int position) {
        SolneNexList item = items.get(position);
        // The circle marker depends only on whether isStatic is non-empty. Both visibility states
        // are set because holders are recycled.
        if (!TextUtils.isEmpty(item.getIsStatic()))
            holder.circle.setVisibility(View.VISIBLE);
        else
            holder.circle.setVisibility(View.GONE);


        holder.titleText.setText(item.getName());

        if (!TextUtils.isEmpty(item.getBanner())) {
            // The view tag remembers the banner name last loaded into this icon. A recycled holder
            // that already shows the same banner skips a second Glide load.
            if (holder.icon.getTag() == null || !holder.icon.getTag().equals(item.getBanner())) {
                holder.icon.setTag(item.getBanner());
                Glide.with(context)
                        .load(ApiUrls.bannerUrl + item.getBanner())
                        .into(holder.icon);
            }
        }

        // The card and the container get separate listener objects that do the same thing, so a
        // tap on either one opens the detail screen.
        holder.card.setOnClickListener(new OpenDetailListener(this, item));
        holder.container.setOnClickListener(new OpenDetailListenerCopy(this, item));

    }


    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_list, parent, false);
        return new MaterialViewHolder(view);
    }


}
