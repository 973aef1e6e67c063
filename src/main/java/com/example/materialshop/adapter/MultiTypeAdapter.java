/*
 * RecyclerView adapter for a detail page made of mixed rows. Each item's type picks the layout and
 * holder class: a font or sticker header, or top, middle, bottom or full-width image rows. Header
 * rows show the group name. The font header's count text is underlined and opens the license link
 * through LinkClickListener. Image rows load a bitmap with Glide, and the full-width row also
 * resizes its card through CoverSizeListener. Every row tap goes to the listener set with
 * setListener.
 */
package com.example.materialshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.R;
import com.example.materialshop.bean.ImageMultiItem;
import com.example.materialshop.utils.net.ApiUrls;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context is package-visible so the click and size listeners can reach it.
     */
    Context context;
    List<ImageMultiItem> items;

    public MultiTypeAdapter(List<ImageMultiItem> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so onCreateViewHolder and onBindViewHolder must
        // switch on the same constants.
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows, so nothing is bound from a null list.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageMultiItem item = items.get(position);
        // Each case casts the holder to the class that onCreateViewHolder built for that same
        // constant. Mapping a type to a different holder class in only one of the two switches
        // would fail with a ClassCastException at bind time.
        switch (item.getItemType()) {
            case ImageMultiItem.FONT_HEADER:
                bindFontHeader(holder, item);
                break;
            case ImageMultiItem.STICKER_HEADER:
                bindStickerHeader(holder, item);
                break;
            case ImageMultiItem.TOP:
                // The top, middle and bottom rows all use the imageUrl base. Only the full-width
                // row uses fullImageUrl.
                loadImage(((ImageTopHolder) holder).image, ApiUrls.imageUrl + item.getUrl());
                break;
            case ImageMultiItem.CONTENT:
                 loadImage(((ImageMidHolder) holder).image, ApiUrls.imageUrl + item.getUrl());
                break;
            case ImageMultiItem.BOTTOM:
                loadImage(((ImageBottomHolder) holder).image, ApiUrls.imageUrl + item.getUrl());
                break;
            case ImageMultiItem.ALL:
               // The full-width row also passes its card, so CoverSizeListener can resize both
               // views once the bitmap arrives.
               loadBannerImage(((ImageAllHolder) holder).image,ApiUrls.fullImageUrl + item.getUrl(),((ImageAllHolder) holder).card);
                break;
            default:
                break;
        }

        // Every row type, headers included, reports its position on tap.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and the two header layouts use the same view ids. An
        // item type outside these six gets no holder from this method.
        switch (viewType) {
            case ImageMultiItem.FONT_HEADER:
                View view1 = LayoutInflater.from(context).inflate(R.layout.font_deatil_header_view, parent, false);
                return new FontHeaderHolder(view1);
            case ImageMultiItem.STICKER_HEADER:
                View view2 = LayoutInflater.from(context).inflate(R.layout.sticker_deatil_header_view, parent, false);
                return new StickerHeaderHolder(view2);
            case ImageMultiItem.TOP:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_image_list_top, parent, false);
                return new ImageTopHolder(view3);
            case ImageMultiItem.CONTENT:
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
                return new ImageMidHolder(view4);
            case ImageMultiItem.BOTTOM:
                View view5 = LayoutInflater.from(context).inflate(R.layout.item_image_list_bottom, parent, false);
                return new ImageBottomHolder(view5);
            case ImageMultiItem.ALL:
                View view6 = LayoutInflater.from(context).inflate(R.layout.item_image_list_all, parent, false);
                return new ImageAllHolder(view6);
            default:
                break;
        }
        return null;
    }

    /**
     * 加载图片
     */
    private void loadImage(ImageView image, String url) {
        // The placeholder shows until the bitmap arrives, covering a recycled view's old image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.sticker_loading_bg)
                .into(image);
    }

    /**
     * header绑定数据
     */
    private void bindStickerHeader(RecyclerView.ViewHolder holder, ImageMultiItem item) {
        StickerHeaderHolder stickerHeaderHolder = (StickerHeaderHolder) holder;
        stickerHeaderHolder.titleText.setText(item.getGroupName());
        stickerHeaderHolder.countText.setText(item.getStickerCount());
    }

    /**
     * 大图加载
     */
    private void loadBannerImage(ImageView image, String url,CardView card) {
        // The size listener returns false, so Glide still puts the bitmap into the image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new CoverSizeListener(this, image,card))
                .into(image);
    }


    /**
     * header绑定数据
     */
    private void bindFontHeader(RecyclerView.ViewHolder holder, ImageMultiItem item) {
        FontHeaderHolder fontHeaderHolder = (FontHeaderHolder) holder;
        fontHeaderHolder.titleText.setText(item.getGroupName());
        // setFlags replaces all paint flags with the underline flag alone, which also clears
        // anti-aliasing. That is why anti-aliasing is switched back on right after.
        fontHeaderHolder.countText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        fontHeaderHolder.countText.getPaint().setAntiAlias(true);//抗锯齿
        // A tap on the count text opens the item's license address. LinkClickListener ignores
        // items with an empty license.
        fontHeaderHolder.countText.setOnClickListener(new LinkClickListener(this, item));
    }

    /**
     * This must be set before any row is tapped, because ItemClickListener calls it without a null
     * check.
     */
    OnItemClickListener2 listener;

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }



    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public class ImageAllHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CardView card;

        public ImageAllHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_font);
            card = itemView.findViewById(R.id.card_view);
        }
    }

    public class ImageMidHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public ImageMidHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_sticker_content);
        }
    }

    public class ImageBottomHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public ImageBottomHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_sticker);
        }
    }

    public class ImageTopHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public ImageTopHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_sticker_top);
        }
    }


    public class StickerHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView countText;

        public StickerHeaderHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_group_name);
            countText = (TextView)itemView.findViewById(R.id.tv_group_count);
        }
    }

    public class FontHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView countText;

        public FontHeaderHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_group_name);
            countText = (TextView)itemView.findViewById(R.id.tv_group_count);
        }
    }
}
