/*
 * Shows the selected URIs as a horizontal row of thumbnails, each with a delete button that
 * reports the item's position through an AdapterView.OnItemClickListener. The URI list is held by
 * reference, so the caller changes it first and then calls addData or removeData, which only send
 * RecyclerView notifications. Thumbnails come asynchronously from the shared bitmap pool, and each
 * holder's bound URI filters out stale results. On small screens the item, background and icon are
 * shrunk when the view is created.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;
import bitmap.crop.lib.util.OnBitmapCropListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.widgets.CircleImageView;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<GallerySelectedListAdapter.SelectedListHolder> {

    private Context mContext;
    private IconBitmapPool iconBitmapPool;
    private AdapterView.OnItemClickListener itemClickListener;
    private List<Uri> uris;
    private List<SelectedListHolder> holders;

    public GallerySelectedListAdapter(Context mContext, List<Uri> uris) {
        this.mContext = mContext;
        iconBitmapPool = IconBitmapPool.getSingleton();
        holders = new ArrayList<>();
        this.uris = uris;
    }

    /**
     * Only notifies; the URI must already be inserted at this position in the shared list.
     */
    public void addData(int positon) {
        notifyItemInserted(positon);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void removeData(int positon) {
        // After notifying the removal, later items are rebound so their delete listeners, which
        // capture the position at bind time, report the shifted positions.
        notifyItemRemoved(positon);
        notifyItemRangeChanged(positon, uris.size());
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener1) {
        this.itemClickListener = itemClickListener1;
    }

    @Override
    public void onBindViewHolder(GallerySelectedListAdapter.SelectedListHolder holder, final int position) {

        // A null entry keeps whatever the recycled holder last showed and gets no new click
        // listener.
        if (uris.get(position) != null) {
            // With the pool caching, the old bitmap is only detached; otherwise it is recycled
            // before the new load.
            if (iconBitmapPool.isCache()) {
                holder.icon.setImageBitmap(null);
            } else {
                BitmapRecycler.recycle(holder.icon);
            }

            final Uri uri = uris.get(position);
            // Records which URI this holder now shows so the callback below can ignore a bitmap
            // that arrives after the holder was rebound.
            holder.boundUri = uri;
            iconBitmapPool.getBitmap(mContext, uri, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled() && uri.equals(holder.boundUri)) {
                        holder.icon.setImageBitmap(bitmap);
                    }
                }
            }, RightVideoApplication.isLowPhone ? 100 : 100 + 90);

            if (holder.delete != null) {

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Parent, view and id are passed as null, null and 0; listeners may
                            // rely only on the position.
                            itemClickListener.onItemClick(null, null, position, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_gallery_selected_item, null);
        // Items wrap their content horizontally and fill the row's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // On minimum-size screens the item is forced to 70dp wide, its background to 65dp square
        // aligned right, and the icon to 55dp square.
        if (SysConfig.isMinScreen()) {
            View view_content = view.findViewById(R.id.root_layout);
            view_content.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT));
            view_content.setMinimumWidth(DensityUtil.dip2px(mContext, 70));

            final int length = DensityUtil.dip2px(mContext, 65);
            final int len2 = DensityUtil.dip2px(mContext, 55);
            View bg_item = view.findViewById(R.id.bg_item_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(length, length);
            layoutParams.gravity = Gravity.CENTER | Gravity.RIGHT;
            bg_item.setLayoutParams(layoutParams);

            View icon = view.findViewById(R.id.bg_icon_image);
            FrameLayout.LayoutParams pamras = (FrameLayout.LayoutParams) icon.getLayoutParams();
            pamras.width = len2;
            pamras.height = len2;
            icon.setLayoutParams(pamras);
        }

        SelectedListHolder holder = new SelectedListHolder(view);

        // Every created holder is appended here and never removed.
        holders.add(holder);

        return holder;
    }

    @Override
    public void onViewRecycled(GallerySelectedListAdapter.SelectedListHolder holder) {

    }

    public class SelectedListHolder extends RecyclerView.ViewHolder {

        private CircleImageView icon;
        private View delete;
        private Uri boundUri;

        public SelectedListHolder(View view) {
            super(view);
            icon = (CircleImageView) view.findViewById(R.id.bg_icon_image);
            delete = view.findViewById(R.id.btn_photo_select_del);
            // Outline clipping is enabled with a zero radius, so the icon stays square-cornered.
            icon.setClipOutLines(true);
            int radius = DensityUtil.dip2px(mContext,0);
            icon.setClipRadius(radius);

        }

    }
}
