/*
 * Shows every resource of a WBManager as a tappable icon row and reports taps and long taps
 * through OnClickResListener and OnLongClickResListener. Binding draws the icon, name, selection
 * marker, watch-ad badge and new-item dot from the resource at that index. The tap handler moves
 * seletPos and redraws the old and new rows. Every created holder is kept in holderList so
 * release() can pass each icon view to BitmapRecycler and then drop them all.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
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
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class TouchListAdapter extends RecyclerView.Adapter<TouchListAdapter.TouchHolder> {
    private Context context;
    private WBManager manager;

    private OnClickResListener listener;
    private OnLongClickResListener longListener;

    /**
     * Filled in onCreateViewHolder and emptied by release().
     */
    private List<TouchHolder> holderList;

    /**
     * Index of the highlighted resource. It starts at 0, so the first row is marked before any
     * tap.
     */
    private int seletPos;

    /**
     * Counts repeated taps on the same item and is reset to 0 when a different item is tapped.
     */
    private int clicks = 0;

    public TouchListAdapter(Context context, WBManager manager) {

        this.context = context;
        this.manager = manager;
        holderList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    public class TouchHolder extends RecyclerView.ViewHolder {

        private ImageView item, selected;
        private TextView name;
        private ImageView remind;
        private ImageView watchAd;
        private View textBgView;
        private View newItemView;

        public TouchHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.effect_item);
            selected = (ImageView) itemView.findViewById(R.id.effect_selected);
            name = (TextView) itemView.findViewById(R.id.effect_name);
            remind = (ImageView) itemView.findViewById(R.id.effect_remind);
            watchAd = (ImageView) itemView.findViewById(R.id.lock_frame_watch_ad);
            textBgView = itemView.findViewById(R.id.effect_item_title_bg);
            newItemView = itemView.findViewById(R.id.effect_red_dot_layout);
        }
    }

    /**
     * Holders created after this call are tracked again, starting from an empty list.
     */
    public void release() {
        for (TouchHolder holder : holderList) {
            BitmapRecycler.recycle(holder.item);
        }
        holderList.clear();
    }

    public void setListener(OnClickResListener listener) {
        this.listener = listener;
    }

    public void setLongListener(OnLongClickResListener longListener) {
        this.longListener = longListener;
    }

    @Override
    public void onBindViewHolder(TouchHolder holder, final int position) {
        final WBRes wbRes = manager.getRes(position);
        // A reused holder's previous image goes to BitmapRecycler before the new icon is set.
        BitmapRecycler.recycle(holder.item);
        holder.item.setImageBitmap(wbRes.getIconBitmap());
        holder.name.setText(wbRes.getName());
        holder.name.setTypeface(RightVideoApplication.TextFont);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Saves the old index so both the old and new rows can be redrawn.
                    int selectPos = seletPos;
                    if (seletPos == position) {
                        clicks++;
                    } else {
                        clicks = 0;
                    }
                    seletPos = position;
                    // Resources whose buy material reports isLook are passed on with true; all
                    // others are passed with false.
                    if (wbRes.getBuyMaterial() != null && wbRes.getBuyMaterial().isLook()) {
                        listener.onClick(wbRes, true);
                    } else {
                        listener.onClick(wbRes, false);
                    }
                    notifyItemChanged(selectPos);
                    notifyItemChanged(position);
                    // repeated taps on the same item act like a long click
                    if (clicks >= 3 && longListener != null) {
                        longListener.onLongClickRes(position);
                    }
                }
            }
        });

        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longListener != null) {
                    longListener.onLongClickRes(position);
                }
                return true;
            }
        });

        // The badge shows for any resource with buy material, with its icon chosen by isLook, and
        // is hidden otherwise.
        if (wbRes.getBuyMaterial() != null) {
            holder.watchAd.setVisibility(View.VISIBLE);
            if (wbRes.getBuyMaterial().isLook()) {
                holder.watchAd.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_magoad_icon));
            } else {
                holder.watchAd.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_magoad_seen_icon));
            }
        } else {
            holder.watchAd.setVisibility(View.INVISIBLE);
        }
        // Set in both branches so reused rows do not keep an old marker.
        if (position == seletPos) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
        if (wbRes.getIsNewValue()) {
            holder.newItemView.setVisibility(View.VISIBLE);
        } else {
            holder.newItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public TouchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so explicit RecyclerView layout params are set next: wrap the width
        // and fill the list's height.
        View view = inflater.inflate(R.layout.layout_filter_item, null, true);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));

        TouchHolder holder = new TouchHolder(view);
        // Kept so release() can reach this holder's icon.
        holderList.add(holder);
        return holder;
    }

}
