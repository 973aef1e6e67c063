/*
 * Shows the background thumbnails held by the BgImageManager singleton as a list of rows, one row
 * per resource. Each row has a square-cropped icon and the name in the app font. A row can also
 * show a purchase badge, a "new" marker, and a mask over the selected row. The selected index is a
 * static field, so every instance shares it. A tap updates that index, calls the listener, then
 * redraws the old and new rows. Every holder created is kept so that release() can reach the image
 * views of all rows.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.bg.BgImageManager;
import video.editor.daily.widgets.CircleImageView;

public class BgAdapter  extends RecyclerView.Adapter<BgAdapter.BgHolder> {
    /**
     * Source of the data: the item count and each row's WBRes are looked up here by adapter
     * position.
     */
    private BgImageManager bgManager;
    private Context context;
    /**
     * Grows by one in each onCreateViewHolder call and is emptied only by release(). It includes
     * holders the RecyclerView is no longer showing.
     */
    private List<BgHolder> holderList;
    private OnClickResListener bgListener;

    /**
     * Puts the shared static selection back to the first item; because the field is static, this
     * affects every BgAdapter at once.
     */
    public static void resetPos(){
        seletPos = 0;
    }

    /**
     * Static, so the selection outlives any one adapter and is shared by all of them. -1 stands
     * for "nothing selected", and the notify calls skip it.
     */
    public static int seletPos = 0;
    public BgAdapter(Context context){
        this.context = context;
        bgManager = BgImageManager.getInstance(context);
        holderList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return bgManager.getCount();
    }

    /**
     * Crops the top-left square whose side is min(width, height). For example, a 120x80 source
     * gives the 80x80 region starting at (0,0). The source must not be null or recycled.
     */
    public Bitmap getLocalImageBitmap(Bitmap source){
        int size = Math.min(source.getWidth(),source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(source,0,0,size,size);
        return bitmap;
    }

    /**
     * Hands each created holder's image view to BitmapRecycler and then forgets the holders, so a
     * later release only sees holders created after this call.
     */
    public void release(){
        for (BgHolder holder : holderList){
            BitmapRecycler.recycle(holder.image);
        }
        holderList.clear();
    }

    public void setBgListener(OnClickResListener bgListener){
        this.bgListener = bgListener;
    }

    /**
     * Selects a row from code without calling the listener. It redraws the previous row and the
     * new row, and skips either one when it is -1.
     */
    public void setseletPos(int pos){
        int oldPos = seletPos;
        seletPos = pos;
        if(oldPos != -1){
            notifyItemChanged(oldPos);
        }
        if(pos != -1){
            notifyItemChanged(pos);
        }
    }

    @Override
    public void onBindViewHolder(BgHolder holder, final int position) {
        final WBRes wbRes = bgManager.getRes(position);
        // A reused holder still shows the bitmap from its last binding, so that bitmap goes to
        // BitmapRecycler before the new icon is set.
        BitmapRecycler.recycle(holder.image);
        holder.name.setText(wbRes.getName());
        holder.name.setTypeface(RightVideoApplication.TextFont);
        Bitmap bitmap = wbRes.getIconBitmap();
        // A non-square icon is swapped for its square crop. The crop is smaller than the source,
        // so createBitmap returns a new bitmap and recycling the original leaves the crop usable.
        if(bitmap.getWidth() != bitmap.getHeight()){
            Bitmap bitmap0 = getLocalImageBitmap(bitmap);
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            bitmap = bitmap0;
        }
        holder.image.setImageBitmap(bitmap);
        // The click captures the position this row was bound at. It does nothing unless a listener
        // is set. The order is: update the shared index, report the resource with false, then
        // redraw the old row and this row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bgListener != null){
                    int oldPos = seletPos;
                    seletPos = position;
                    bgListener.onClick(wbRes,false);
                    if(oldPos != -1){
                        notifyItemChanged(oldPos);
                    }
                    notifyItemChanged(position);
                }
            }
        });
        // A resource with a BuyMaterial shows the badge, and the badge image depends on isLook().
        if(wbRes.getBuyMaterial() != null){
            holder.watchAd.setVisibility(View.VISIBLE);
            BuyMaterial buyMaterial = wbRes.getBuyMaterial();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(wbRes.getColorIcon());
            gradientDrawable.setCornerRadius(DensityUtil.dip2px(context,3.5f));
            if(buyMaterial.isLook()){
                holder.watchAd.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_magoad_icon));
            } else{
                holder.watchAd.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_magoad_seen_icon));
            }
        } else{
            // INVISIBLE rather than GONE, so the badge keeps its space and rows with and without a
            // badge line up.
            holder.watchAd.setVisibility(View.INVISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#e0e0e0"));
            gradientDrawable.setCornerRadius(DensityUtil.dip2px(context,3.5f));
        }

        if(position == seletPos){
            holder.mask.setVisibility(View.VISIBLE);
        } else{
            holder.mask.setVisibility(View.INVISIBLE);
        }

        if(wbRes.getIsNewValue()){
            holder.newItemView.setVisibility(View.VISIBLE);
        } else{
            holder.newItemView.setVisibility(View.GONE);
        }
        // Only the first row gets a 10dp left margin. The else branch resets it to 0 because a
        // holder once bound at position 0 may be reused at another position.
        if(position == 0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(context,10f);
            holder.itemView.setLayoutParams(layoutParams);
        } else{
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.leftMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public BgHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row has a fixed 76dp width and wraps its height. The holder is recorded in
        // holderList for release().
        View popView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_bg_list,null,true);
        int width = DensityUtil.dip2px(context,76f);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.setLayoutParams(params);
        BgHolder holder = new BgHolder(popView);
        holderList.add(holder);
        return holder;
    }

    /**
     * Inner (non-static) class because it needs the adapter's context for dp conversion.
     */
    public class BgHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        ImageView mask;
        ImageView watchAd;
        TextView name;
        View newItemView;

        public BgHolder(View itemView) {
            super(itemView);
            image = (CircleImageView) itemView.findViewById(R.id.icon_img);
            image.setClipOutLines(true);
            // Clips the icon's outline with a 2dp corner radius.
            image.setClipRadius(DensityUtil.dip2px(context,2f));
            mask = (ImageView) itemView.findViewById(R.id.mask_img);
            watchAd = (ImageView) itemView.findViewById(R.id.lock_watch_ad);
            name = (TextView)itemView.findViewById(R.id.bg_name);
            newItemView = itemView.findViewById(R.id.bg_red_dot_layout);
        }
    }
}
