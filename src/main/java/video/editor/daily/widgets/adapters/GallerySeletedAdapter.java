/*
 * Lays out the chosen materials as a horizontal strip of thumbnails with a 15dp spacer before them
 * and an 86dp spacer after them. Adapter position 0 is the header, positions 1 to n hold the n
 * items, and position n + 1 is the end spacer; item binding and removal shift indices by one to
 * match. Items may be VideoItemInfo, whose thumbnail comes from VideoThumbnailLoader, or
 * MediaItem, whose thumbnail comes from the shared bitmap pool. Adding or deleting reports the new
 * item count to the registered listener, and deleting the last item asks the activity to hide its
 * selection bar.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.MixGalleryActivity;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.widgets.CircleImageView;

import vn.soltarix.mediapicker.MediaItem;

/**
 * 素材选择
 */
public class GallerySeletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MixGalleryActivity activity;
    private Context context;
    /**
     * Shared by reference with the caller and changed in place by add and delete.
     */
    private List<Object> seletItems;
    private IconBitmapPool iconBitmapPool;
    /**
     * Icons of every item holder created, so clearImageView can detach all their bitmaps.
     */
    private List<ImageView> imageViews;

    public GallerySeletedAdapter(MixGalleryActivity activity, List<Object> items) {
        this.activity = activity;
        context = activity.getApplicationContext();
        seletItems = items;
        iconBitmapPool = IconBitmapPool.getSingleton();
        imageViews = new ArrayList<>();
    }

    public int addMediaItem(Object mediaItem) {
        seletItems.add(mediaItem);

        // After the add the list holds n items; the new one is list index n - 1 and, after the
        // header, adapter position n, which is the position notified.
        notifyItemInserted(seletItems.size());
        if (delSelectVideoListener != null) {
            // The addVideo callback receives the new item count after both adds and deletes.
            delSelectVideoListener.addVideo(seletItems.size());
        }
        // Returns the list index, not the adapter position.
        return seletItems.size() - 1;
    }

    public void clearImageView() {
        for (ImageView imageView : imageViews) {
            imageView.setImageBitmap(null);
        }
        imageViews.clear();
    }

    public void delMediaItem(Object mediaItem) {

        int del = -1;
        for (int i = 0; i < seletItems.size(); i++) {
            // Matching uses reference identity, so an equal but distinct object is not found and
            // nothing is removed.
            if (mediaItem == seletItems.get(i)) {
                del = i;
                break;
            }
        }
        if (del != -1) {
            // One is added because the header spacer occupies adapter position 0.
            notifyItemRemoved(del + 1);
            seletItems.remove(del);
        }
        if (0 == seletItems.size()) {
            activity.hideSelectBar();
        }

        if (delSelectVideoListener != null) {
            delSelectVideoListener.addVideo(seletItems.size());
        }
    }

    @Override
    public int getItemCount() {
        // Two extra positions hold the header and end spacers; with 3 items the count is 5.
        return seletItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 3 (header), positions past the last item are type 2 (end spacer), and
        // the rest are type 1; for 3 items, position 4 is the end spacer.
        if (position == 0) {
            return 3;
        }
        if (position - 1 >= seletItems.size()) {
            return 2;
        }
        return 1;
    }

    public List<Object> getSeletItems() {
        return seletItems;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {

        // Converts the adapter position to a list index by skipping the header; spacer holders are
        // not MyHolder, so they never reach the list lookup.
        index = index - 1;
        if (viewHolder instanceof MyHolder) {
            Object seletItem = seletItems.get(index);

            final MyHolder holder = (MyHolder) viewHolder;
            // The tag records which item this holder currently shows; the async callbacks below
            // set the bitmap only while the tag is still that same object.
            holder.icon.setTag(seletItem);

            if (seletItem instanceof VideoItemInfo) {
                VideoItemInfo info = (VideoItemInfo) seletItem;
                // The icon is cleared first so a recycled holder does not show the previous item's
                // thumbnail while loading.
                holder.icon.setImageBitmap(null);
                VideoThumbnailLoader.getInstance().loadVideoIcon(PlayerConfig.context, info.getPath(), (bitmap, flag) -> {
                    if (bitmap != null && !bitmap.isRecycled() && holder.icon.getTag() == seletItem) {
                        holder.icon.setImageBitmap(bitmap);
                    }
                });
                holder.btnDel.setOnClickListener(view -> {
                    delMediaItem(seletItem);
                });
            } else if (seletItem instanceof MediaItem) {
                holder.icon.setImageBitmap(null);
                MediaItem item = (MediaItem) seletItem;
                iconBitmapPool.getBitmap(context, item.getUri(), (uri) -> {
                    if (uri != null && !uri.isRecycled() && holder.icon.getTag() == seletItem) {
                        holder.icon.setImageBitmap(uri);
                    }
                });
                holder.btnDel.setOnClickListener(view -> {
                    delMediaItem(seletItem);
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == 1) {

            View view = View.inflate(context, R.layout.item_gallery_seleted, null);

            view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(context, 66), DensityUtil.dip2px(context, 80)));
            MyHolder myHolder = new MyHolder(view);

            imageViews.add(myHolder.icon);
            return myHolder;
        } else if (type == 2) {
            View view = new View(context);
            EndHolder endHolder = new EndHolder(view);
            return endHolder;
        } else if (type == 3) {
            View view = new View(context);
            HeadHolder headHolder = new HeadHolder(view);
            return headHolder;
        }

        // getItemViewType only returns 1, 2 or 3, so this line is not reached.
        return null;
    }

    private DelSelectVideoInface delSelectVideoListener;

    public void onDelSelectvideo(DelSelectVideoInface listener) {
        delSelectVideoListener = listener;
    }

    public interface DelSelectVideoInface {

        void addVideo(int len);

        void delSelectVideo(int position);

    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public CircleImageView icon;
        public View btnDel;

        public MyHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            icon.setClipOutLines(true);
            int radius = DensityUtil.dip2px(context,0);
            icon.setClipRadius(radius);
            btnDel = itemView.findViewById(R.id.btn_seleted_del);
        }
    }

    public class EndHolder extends RecyclerView.ViewHolder {
        public EndHolder(View itemView) {
            super(itemView);
            // The end spacer is 86dp wide and 80dp tall, matching the 80dp height of the item
            // cells.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(context, 86), DensityUtil.dip2px(context, 80)));
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 80)));
        }
    }
}
