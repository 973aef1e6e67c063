/*
 * Shows effect groups as an expandable list in one flat RecyclerView. resList holds group headers
 * (EffectGroupRes) and, directly after the one open header, that group's effects. Tapping a header
 * removes the open group's rows, using map (group name to the rows inserted for it) to find them.
 * It then inserts the tapped group's effects from its manager and records them in map. selectGroup
 * holds the open header's index (-1 for none) and seletPos the highlighted effect row; binding
 * reads both to draw the selection, while effect taps, long taps and header taps go out through
 * the listener interfaces.
 */
package video.editor.daily.widgets.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.EffectGroupRes;

public class TouchGroupAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * header layout or the effect layout.
     */
    private int GROUP_HOLDER = 1;
    private int ITME_HOLDER = 2;
    /**
     * resList is the list shown on screen and is edited in place as groups open and close.
     */
    private List<WBRes> resList, addResList;
    /**
     * Keyed by group name, so header names must differ for each group's rows to be found again. It
     * holds at most the open group's rows, because each tap removes the previous entry before
     * adding a new one.
     */
    private Map<String, List<WBRes>> map;

    /**
     * Index in resList of the highlighted effect row. It starts at 0 and is set to -1 on a header
     * tap when a group listener is set.
     */
    private int seletPos;
    /**
     * -1 means no group is open.
     */
    private int selectGroup = -1;

    private OnClickResListener listener;
    private OnGroupClickListener groupClickListener;
    private OnLongClickResListener longListener;

    public TouchGroupAdapter(Context context, List<WBRes> resList) {
        this.context = context;
        this.resList = resList;
        addResList = new ArrayList<>();
        map = new HashMap<>();
    }

    /**
     * Removes the open group's effect rows from resList and from map, marks the header at
     * groupClickPostion as open and redraws every row. Unlike a header tap, it inserts no effects,
     * and the index is stored as given without shifting for the removed rows.
     */
    public void delItem(int groupClickPostion) {
        Log.e("TAG", "onClick: 1");
        if (selectGroup >= 0) {
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The open header's name picks its entry. Removal is by object, so each stored row
                // drops the first equal element from resList.
                if (key.equals(resList.get(selectGroup).getName())) {
                    for (int i = 0; i < map.get(key).size(); i++) {
                        resList.remove(map.get(key).get(i));
                    }
                    // Removing through the iterator keeps the key-set iteration from throwing
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        selectGroup = groupClickPostion;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any EffectGroupRes is drawn as a header; every other resource is drawn as an effect row.
        if (resList.get(position) instanceof EffectGroupRes) {
            return GROUP_HOLDER;
        } else {
            return ITME_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupHolder) {
            GroupHolder holder1 = (GroupHolder) holder;
            holder1.groupame.setText(resList.get(position).getName());
            holder1.groupIcon.setImageBitmap(resList.get(position).getIconBitmap());
            EffectGroupRes effectGroupRes = (EffectGroupRes) resList.get(position);
            holder1.mask.setImageBitmap(effectGroupRes.getMaskBitmap());
            // Only the open header shows its mask and open marker. Other headers hide both, so
            // recycled views do not keep an old state.
            if (selectGroup == position) {
                holder1.mask.setVisibility(View.VISIBLE);
                holder1.groupSelected.setVisibility(View.VISIBLE);
            } else {
                holder1.mask.setVisibility(View.GONE);
                holder1.groupSelected.setVisibility(View.INVISIBLE);
            }
            final GroupHolder finalHolder = holder1;
            holder1.groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current index instead of the bound one, since rows above may have
                    // been inserted or removed after this holder was bound. NO_POSITION means the
                    // holder is no longer in the adapter.
                    final int position = finalHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Tapping the open header again closes it.
                    if (selectGroup == position) {
                        // collapse the open group: drop its items from the list
                        selectGroup = -1;
                        Set<String> keys = map.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (key.equals(resList.get(position).getName())) {
                                for (int i = 0; i < map.get(key).size(); i++) {
                                    resList.remove(map.get(key).get(i));
                                    // The group's rows sit directly under the header, so each
                                    // removal shifts the next row into position + 1.
                                    notifyItemRemoved(position + 1);
                                }
                                iterator.remove();
                            }
                        }
                        // Rebinds every row so the header at position drops its mask and marker.
                        notifyDataSetChanged();
                    } else {
                        // close the previously open group, then expand this one
                        int postion = 0;
                        Set<String> keys = map.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // postion records how many rows were removed above the clicked header,
                            // so its index can be shifted down by that many.
                            if (selectGroup >= 0 && key.equals(resList.get(selectGroup).getName())) {
                                // Example: with headers G0 and G1 and G0 open over 4 effects, the
                                // list is [G0, a, b, c, d, G1]. Tapping G1 at 5 sets postion to 4,
                                // the four rows go, and G1 ends at 5 - 4 = 1. When the open group
                                // lies below the tapped header, nothing above the header moves and
                                // postion stays 0.
                                if (selectGroup < position) {
                                    postion = map.get(key).size();
                                }
                                for (int i = 0; i < map.get(key).size(); i++) {
                                    resList.remove(map.get(key).get(i));
                                    // Each removal pulls the next effect row up into selectGroup +
                                    // 1, just below the old header.
                                    notifyItemRemoved(selectGroup + 1);
                                }
                                iterator.remove();
                            }
                        }
                        selectGroup = position - postion;
                        List<WBRes> wbResList = new ArrayList<>();
                        // Checks that the shifted index still points at a header before expanding
                        // it.
                        if ((position - postion) >= 0 && resList.get(position - postion) instanceof EffectGroupRes) {
                            EffectGroupRes effectGroupRes = (EffectGroupRes) resList.get(position - postion);
                            // Sets the mask on this holder directly; no change notification is
                            // sent for the header row itself.
                            finalHolder.mask.setVisibility(View.VISIBLE);
                            for (int i = 0; i < effectGroupRes.getEffectManager().getCount(); i++) {
                                // Effects go in manager order right after the header, at shifted
                                // index + 1 + i. In the example above, G1 at index 1 receives its
                                // effects at 2, 3 and onward.
                                resList.add(position + i + 1 - postion, effectGroupRes.getEffectManager().getRes(i));
                                notifyItemInserted(position + i + 1 - postion);
                                wbResList.add(effectGroupRes.getEffectManager().getRes(i));
                            }
                            // Stores the inserted rows under the header's name so the next header
                            // tap or delItem can remove them.
                            map.put(resList.get(position - postion).getName(), wbResList);
                        }
                    }
                    if (groupClickListener != null) {
                        // Clears the effect highlight, because the rows it pointed at may have
                        // moved or been removed.
                        seletPos = -1;
                        // Reports the open header's index, or the tapped index when the tap closed
                        // the group.
                        groupClickListener.groupClick(selectGroup >= 0 ? selectGroup : position);
                    }
                }
            });
        } else if (holder instanceof EffectItemHoler) {
            final EffectItemHoler holder2 = (EffectItemHoler) holder;
            holder2.itemName.setText(resList.get(position).getName());
            holder2.itemIcon.setImageBitmap(resList.get(position).getIconBitmap());

            // The tag is shown only for resources that have a buy name.
            if (null == resList.get(position).getBuyName()) {
                holder2.imgTag.setVisibility(View.INVISIBLE);
            } else {
                holder2.imgTag.setVisibility(View.VISIBLE);
            }

            float OW = DensityUtil.dip2px(context, 80.0F);

            // Both branches set the pivot and scale, because a recycled row may still carry the
            // enlarged state.
            if (seletPos == position) {
                holder2.linearLayout.setPivotY(OW);
                holder2.linearLayout.setScaleY(1.125f);
                holder2.itemSelected.setVisibility(View.VISIBLE);
            } else {
                holder2.linearLayout.setPivotY(OW);
                holder2.linearLayout.setScaleY(1f);
                holder2.itemSelected.setVisibility(View.GONE);
            }
            holder2.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the old highlight index so that row can be redrawn at normal size
                    // after this one is marked.
                    int clseletPos = seletPos;
                    // Uses the position captured at bind time, not the holder's current position.
                    seletPos = position;
                    if (listener != null && resList.get(position) != null) {
                        listener.onClick(resList.get(position), false);

                        // Animates this row up to the selected scale instead of rebinding it; only
                        // the previous row gets notifyItemChanged.
                        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(holder2.linearLayout, "scaleY", new float[]{1f, 1.125f});
                        scaleAnim.setDuration(300);
                        scaleAnim.start();
                        holder2.itemSelected.setVisibility(View.VISIBLE);
                        notifyItemChanged(clseletPos);

                    }
                }
            });
            holder2.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longListener != null) {
                        longListener.onLongClickRes(position);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == GROUP_HOLDER) {
            // Inflated without a parent, so layout params from the layout's root element are not
            // applied.
            View groupView = View.inflate(context, R.layout.layout_effect_group, null);
            return new GroupHolder(groupView);
        } else {
            View groupView = View.inflate(context, R.layout.layout_effect_item, null);
            return new EffectItemHoler(groupView);
        }

    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setListener(OnClickResListener listener) {
        this.listener = listener;
    }

    public void setLongListener(OnLongClickResListener longListener) {
        this.longListener = longListener;
    }

    /**
     * Header row views. The group name font is set once, when the holder is created.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        private final ImageView groupIcon;
        private final TextView groupame;
        private final ImageView groupSelected;
        private ImageView mask;
        private final View groupBtn;

        public GroupHolder(View itemView) {
            super(itemView);
            groupIcon = (ImageView) itemView.findViewById(R.id.img_group_icon);
            mask = (ImageView) itemView.findViewById(R.id.img_group_mask);
            groupame = (TextView) itemView.findViewById(R.id.tv_group_name);
            groupSelected = (ImageView) itemView.findViewById(R.id.img_open_item);
            groupame.setTypeface(RightVideoApplication.TextFont);
            groupBtn = itemView.findViewById(R.id.ll_group_icon);
        }
    }

    public class EffectItemHoler extends RecyclerView.ViewHolder {
        private final ImageView itemIcon;
        private final TextView itemName;
        private final ImageView itemSelected;
        private RelativeLayout linearLayout;
        private ImageView imgTag;

        public EffectItemHoler(View itemView) {
            super(itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.img_item_icon);
            itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            itemName.setTypeface(RightVideoApplication.TextFont);
            itemSelected = (ImageView) itemView.findViewById(R.id.effect_selected);
            linearLayout = itemView.findViewById(R.id.ll_item_icon);
            imgTag = itemView.findViewById(R.id.img_vio_tag);
        }
    }

    public interface OnGroupClickListener {
        void groupClick(int groupPostion);
    }

    public class MyWebs {
        int type = 0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
