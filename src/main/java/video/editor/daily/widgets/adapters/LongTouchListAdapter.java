/*
 * Shows the resources of a WBManager as icon tiles with names, where a held press reveals a
 * selection overlay and release reports the resource to an OnItemTouchListener. The touch handlers
 * of all rows share two adapter fields, the press time and a press flag. Created holders are kept
 * in holderList so release can recycle their icon bitmaps. Tiles also show a badge when the
 * resource has a purchase material and a red dot when it is marked new.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.image.bitmap.util.BitmapRecycler;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.OnItemTouchListener;

public class LongTouchListAdapter extends RecyclerView.Adapter<LongTouchListAdapter.MyHolder> {

    private Context mContext;
    private WBManager itemMananger;
    /**
     * Each holder created, added in onCreateViewHolder; release recycles every one's icon and
     * empties the list.
     */
    private List<MyHolder> holderList;

    private OnItemTouchListener touchListener;
    /**
     * Shared by every row: armed with the press time on ACTION_DOWN and read by later events of
     * the gesture.
     */
    private boolean isLongClicking = false;
    private long touhDownTime;

    public LongTouchListAdapter(Context context, WBManager manager) {
        this.mContext = context;
        this.itemMananger = manager;
        holderList = new ArrayList<MyHolder>();
    }

    public void release() {
        for (MyHolder h : holderList) {
            BitmapRecycler.recycle(h.item);
        }
        holderList.clear();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item, selected, remind, watchAd;
        private TextView name;
        private View textBgView, newItemView;

        public MyHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.effect_item);
            selected = itemView.findViewById(R.id.effect_selected);
            name = itemView.findViewById(R.id.effect_name);
            remind = itemView.findViewById(R.id.effect_remind);
            watchAd = itemView.findViewById(R.id.lock_frame_watch_ad);
            textBgView = itemView.findViewById(R.id.effect_item_title_bg);
            newItemView = itemView.findViewById(R.id.effect_red_dot_layout);
        }
    }

    @Override
    public int getItemCount() {
        return itemMananger.getCount();
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        // Recycles the previous icon of a reused holder before the new resource's icon is set.
        BitmapRecycler.recycle(myHolder.item);
        final WBRes r = itemMananger.getRes(i);
        myHolder.item.setImageBitmap(r.getIconBitmap());
        myHolder.name.setText(r.getName());
        myHolder.name.setTypeface(RightVideoApplication.TextFont);

        // Stores the bound resource on the row view.
        myHolder.itemView.setTag(r);

        myHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // DOWN records the time and arms the flag.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touhDownTime = System.currentTimeMillis();
                    isLongClicking = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On UP or CANCEL the listener hears itemUp. If the flag is still armed, no
                    // event came more than 200 ms after DOWN, so the tap counts as quick and the
                    // remind view shows for one second.
                    if (touchListener != null) {
                        touchListener.itemUp(r);
                        if (isLongClicking) {
                            myHolder.remind.setVisibility(View.VISIBLE);
                            // Created on the touch-handling thread, so the hide runs on the same
                            // looper a second later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myHolder.remind.setVisibility(View.INVISIBLE);
                                }
                            }, 1000);
                            isLongClicking = false;
                        }
                        // Hides the overlay a held press may have shown.
                        myHolder.selected.setVisibility(View.GONE);
                    }
                }
                // Any event, usually a move, that arrives more than 200 ms after DOWN while the
                // flag is armed counts as a hold: the flag clears and the overlay appears.
                // Example: DOWN at 0 ms and a move at 250 ms show the overlay; DOWN at 0 ms and UP
                // at 150 ms show the remind view instead.
                if (touchListener != null && isLongClicking && System.currentTimeMillis() - touhDownTime > 200) {
                    isLongClicking = false;
                    myHolder.selected.setVisibility(View.VISIBLE);
                }
                // Consuming every event keeps the rest of the gesture coming to this view after
                // DOWN.
                return true;
            }
        });

        // Resources with a purchase material show a badge whose image depends on isLook; others
        // hide it with INVISIBLE, which keeps its space in the layout.
        if (r.getBuyMaterial() != null) {
            myHolder.watchAd.setVisibility(View.VISIBLE);
            if(r.getBuyMaterial().isLook()){
                myHolder.watchAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_magoad_icon));
            }else{
                myHolder.watchAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_magoad_seen_icon));
            }
        } else {
            myHolder.watchAd.setVisibility(View.INVISIBLE);
        }
        if (r.getIsNewValue()) {
            myHolder.newItemView.setVisibility(View.VISIBLE);
        } else {
            myHolder.newItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_filter_item, null, true);
        // Width wraps the tile's content; height fills the list.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));

        // Shrinks the tile to 60 by 60 dp and the red dot and title background to 60 dp wide.
        if (RightVideoApplication.isLowPhone) {//低端手机缩小条目尺寸
            FrameLayout itemLayoutView = v.findViewById(R.id.item_layout);
            itemLayoutView.getLayoutParams().width = DensityUtil.dip2px(mContext, 60);
            itemLayoutView.getLayoutParams().height = DensityUtil.dip2px(mContext, 60);
            FrameLayout redDotView = v.findViewById(R.id.effect_red_dot_layout);
            redDotView.getLayoutParams().width = DensityUtil.dip2px(mContext, 60);
            FrameLayout textBgView = v.findViewById(R.id.effect_item_title_bg);
            textBgView.getLayoutParams().width = DensityUtil.dip2px(mContext, 60);
        }

        MyHolder holder = new MyHolder(v);

        // Recorded so release can recycle this holder's icon later.
        holderList.add(holder);

        return holder;
    }

}
