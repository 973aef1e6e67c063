/*
 * Shows one flat list that mixes group rows and the item rows of groups that are open, all kept in
 * a single List passed in by the caller. Positions 0 to 2 always use the group layout and pass
 * their resource straight to the listener. Tapping any later group row toggles it open or closed.
 * Opening inserts the group manager's resources right after it and records them in a map under the
 * group's name. Closing removes those same objects from the list and deletes the map entry.
 * selectGroup marks the highlighted group and seletPos marks the selected item row, and after each
 * structural change the whole list is redrawn.
 */
package video.editor.daily.widgets.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.widgets.RoundMaskCornerImageView;

public class BgGroupAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int GROUP_HOLDER = 1;
    private int ITME_HOLDER = 2;

    private Context context;
    private List<WBRes> resList;
    /**
     * Position of the highlighted group row, or -1 when no group is highlighted.
     */
    private int selectGroup = -1;
    private OnClickResListener listener;
    /**
     * The keys are group names and each value is the items inserted for that group. A name is
     * present exactly while that group is open. Because groups are matched by name, two groups
     * with the same name would share one entry.
     */
    private Map<String,List<WBRes>> map;
    /**
     * Position of the selected item row. It starts at 0 and every group tap sets it to -1.
     */
    private int seletPos;
    private List<WBRes> addResList;

    /**
     * The list is kept by reference, and opening or closing groups inserts and removes entries in
     * it, so the caller's list changes too.
     */
    public BgGroupAdapter(Context context,List<WBRes> resList) {
        this.context = context;
        this.resList = resList;
        this.addResList = new ArrayList<>();
        map = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    /**
     * The first three positions always get the group layout whatever their type. After that, an
     * EffectGroupRes gets the group layout and anything else gets the item layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != 0 && position != 1 && position != 2) {
            if (resList.get(position) instanceof EffectGroupRes){
                return GROUP_HOLDER;
            }else {
                return ITME_HOLDER;
            }
        }else {
            return GROUP_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupHolder) {
            final GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.groupame.setText(resList.get(position).getName());
            groupHolder.groupIcon.setImageBitmap(resList.get(position).getIconBitmap());
            if(resList.get(position) instanceof EffectGroupRes) {
                // Only EffectGroupRes supplies a mask bitmap; for the other group rows the mask
                // image is not set here.
                groupHolder.mask.setImageBitmap(((EffectGroupRes) resList.get(position)).getMaskBitmap());
            }

            // A group that is not highlighted hides its mask, but it still shows the "open"
            // indicator if its name is in the map, meaning its items are currently inserted.
            if (selectGroup != position){
                groupHolder.groupSelected.setVisibility(View.GONE);
                groupHolder.mask.setVisibility(View.GONE);
                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()){
                    String key = it.next();
                    if (key.equals(resList.get(position).getName())){
                        groupHolder.groupSelected.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }else {
                groupHolder.groupSelected.setVisibility(View.VISIBLE);
                groupHolder.mask.setVisibility(View.VISIBLE);
            }

            groupHolder.groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first three group rows never open; they act like plain items and go
                    // straight to the listener.
                    if (position == 0 || position == 1 || position == 2){
                        listener.onClick(resList.get(position),false);
                    }else {
                        // Tapping the highlighted group closes it. List.remove(Object) drops the
                        // first equal entry for each recorded item. The map entry is removed
                        // through the iterator so the key loop is not broken by the change.
                        if (selectGroup == position){
                            selectGroup = -1;
                            Iterator<String> it = map.keySet().iterator();
                            while (it.hasNext()){
                                String key = it.next();
                                if (key.equals(resList.get(position).getName())){
                                    for (int i = 0; i < map.get(key).size(); i++) {
                                        resList.remove(map.get(key).get(i));
                                    }
                                    it.remove();
                                }
                            }
                            notifyDataSetChanged();
                        }else {
                            // Tapping any other group highlights it first. If its name is already
                            // in the map, the group is open, so it is closed instead and the
                            // highlight is cleared.
                            selectGroup = position;
                            boolean canSelect = true;
                            Iterator<String> it = map.keySet().iterator();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (key.equals(resList.get(position).getName())) {
                                    canSelect = false;
                                }
                            }
                            if (canSelect) {
                                List<WBRes> List = new ArrayList<>();
                                if (position < resList.size()) {
                                    // Past the first three positions, a group-layout row is always
                                    // an EffectGroupRes (see getItemViewType), so this cast
                                    // matches the view type.
                                    EffectGroupRes effectRes = (EffectGroupRes) resList.get(position);
                                    groupHolder.mask.setVisibility(View.VISIBLE);
                                    for (int j = 0; j < effectRes.getEffectManager().getCount(); j++) {
                                        // Inserting at position + j + 1 keeps the manager's order
                                        // right after the group. For example, a group at 4 with
                                        // three resources places them at 5, 6 and 7.
                                        resList.add(position + j + 1, effectRes.getEffectManager().getRes(j));
                                        List.add(effectRes.getEffectManager().getRes(j));
                                    }
                                    // resList.get(position) is still the group here because every
                                    // insertion went after it.
                                    map.put(resList.get(position).getName(), List);
                                }
                            } else {
                                Iterator<String> iterator = map.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (key.equals(resList.get(position).getName())) {
                                        for (int i = 0; i < map.get(key).size(); i++) {
                                            resList.remove(map.get(key).get(i));
                                        }
                                        iterator.remove();
                                    }
                                }
                                selectGroup = -1;
                            }
                            // Inserting or removing rows moves the positions of everything below,
                            // so the whole list is redrawn rather than single rows.
                            notifyDataSetChanged();
                        }
                    }
                    // Every group tap clears the item selection because item positions may have
                    // moved under it.
                    seletPos = -1;
                }
            });
        } else if (holder instanceof EffectItemHoler) {
            EffectItemHoler effectItemHoler = (EffectItemHoler) holder;
            effectItemHoler.itemName.setText(resList.get(position).getName());
            // A colour resource draws as a fixed 43dp swatch and uses its colour for both the icon
            // and the name background. Other resources wrap their content, show the icon bitmap,
            // and take the name background from getColorIcon().
            if(resList.get(position) instanceof BgColorImageRes){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 43f),ViewGroup.LayoutParams.WRAP_CONTENT);
                effectItemHoler.rootView.setLayoutParams(layoutParams);
                BgColorImageRes res = (BgColorImageRes)resList.get(position);
                ColorDrawable drawable = new ColorDrawable(res.getColor());
                effectItemHoler.itemIcon.setBackground(null);
                effectItemHoler.itemIcon.setImageDrawable(drawable);
                ColorDrawable drawable1 = new ColorDrawable(res.getColor());
                effectItemHoler.nameBg.setImageDrawable(drawable1);
            } else{
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                effectItemHoler.rootView.setLayoutParams(layoutParams);
                effectItemHoler.itemIcon.setBackground(null);
                effectItemHoler.itemIcon.setImageBitmap(resList.get(position).getIconBitmap());
                ColorDrawable drawable = new ColorDrawable(resList.get(position).getColorIcon());
                effectItemHoler.nameBg.setImageDrawable(drawable);
            }
            // The tag is shown only when the resource has a buy name.
            if(resList.get(position).getBuyName() != null){
                effectItemHoler.imgTag.setVisibility(View.VISIBLE);
            } else{
                effectItemHoler.imgTag.setVisibility(View.GONE);
            }
            // The selected row is stretched vertically by 1.125 about a pivot 80dp down. Other
            // rows are reset to 1 because holders are reused across positions.
            if (seletPos == position){
                effectItemHoler.linearLayout.setPivotY(DensityUtil.dip2px(context,80f));
                effectItemHoler.linearLayout.setScaleY(1.125f);
                effectItemHoler.itemSelected.setVisibility(View.VISIBLE);
            }else {
                effectItemHoler.linearLayout.setPivotY(DensityUtil.dip2px(context,80f));
                effectItemHoler.linearLayout.setScaleY(1f);
                effectItemHoler.itemSelected.setVisibility(View.GONE);
            }
            effectItemHoler.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // seletPos changes even when no listener is set. When the tapped row is new,
                    // it animates its scale from 1 to 1.125 over 300ms and only the old row is
                    // redrawn, so this row's animation is not replaced by a rebind.
                    int oldPos = seletPos;
                    seletPos = position;
                    if(listener != null && resList.get(position) != null){
                        listener.onClick(resList.get(position),false);
                        if (oldPos != position){
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(effectItemHoler.linearLayout, "scaleY", 1f, 1.125f);
                            scaleY.setDuration(300);
                            scaleY.start();
                            effectItemHoler.itemSelected.setVisibility(View.VISIBLE);
                            notifyItemChanged(oldPos);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Group view types inflate the group layout; every other type inflates the item layout.
        if (viewType == GROUP_HOLDER) {
            View view = View.inflate(context, R.layout.layout_effect_group, null);
            return new GroupHolder(view);
        } else {
            View view = View.inflate(context, R.layout.layout_effect_item, null);
            return new EffectItemHoler(view);
        }
    }

    public void setListener(OnClickResListener listener) {
        this.listener = listener;
    }

    /**
     * Views for a group row: icon, name, "open" indicator, optional mask, and the tappable area.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        private final ImageView groupIcon;
        private final TextView groupame;
        private final ImageView groupSelected;
        private final View groupBtn;
        private ImageView mask;

        public GroupHolder(View itemView) {
            super(itemView);
            groupIcon = (ImageView) itemView.findViewById(R.id.img_group_icon);
            mask = (ImageView) itemView.findViewById(R.id.img_group_mask);
            groupame = (TextView) itemView.findViewById(R.id.tv_group_name);
            groupSelected = (ImageView) itemView.findViewById(R.id.img_open_item);
            groupBtn = itemView.findViewById(R.id.ll_group_icon);
        }
    }

    /**
     * Views for an item row: icon, name, selection marker, the scaled container, tag, root layout
     * and the name background.
     */
    public class EffectItemHoler extends RecyclerView.ViewHolder {
        private final ImageView itemIcon;
        private final TextView itemName;
        private final ImageView itemSelected;
        private RelativeLayout linearLayout;
        private ImageView imgTag;
        private RelativeLayout rootView;
        private RoundMaskCornerImageView nameBg;

        public EffectItemHoler(View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.img_item_icon);
            itemName = itemView.findViewById(R.id.tv_item_name);
            itemSelected = itemView.findViewById(R.id.effect_selected);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_icon);
            imgTag = (ImageView) itemView.findViewById(R.id.img_vio_tag);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            nameBg = itemView.findViewById(R.id.img_name_bg);
        }
    }

}
