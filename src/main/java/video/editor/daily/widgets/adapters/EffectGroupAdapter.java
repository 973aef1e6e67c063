/*
 * Shows effect groups and their effects in one flat RecyclerView list. resList holds both group
 * entries (EffectGroupRes, drawn with the group layout) and plain effect entries (drawn with the
 * item layout). Tapping a group inserts that group's effects from its effect manager directly
 * after it, and map records the inserted entries under the group's name so a later tap can remove
 * exactly those again. selectGroup holds the position of the one highlighted group or -1, and each
 * list change ends in notifyDataSetChanged so every row is rebound with its new position. Touches
 * on effect rows are reported to the OnItemTouchListener as item-up and long-press events, and an
 * up that arrives before any long press fired asks the LongTouchRemindListener to show a reminder
 * on the icon.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.MotionEvent;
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

import video.editor.daily.R;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.widgets.OnItemTouchListener;

/**
 *
 * 特效的适配器 大的分组类
 */

public class EffectGroupAdapter extends RecyclerView.Adapter {

    /**
     * The list the caller passed in is stored and mutated in place, so expanding or collapsing a
     * group changes the caller's list too.
     */
    private List<WBRes> resList;
    private Context context;
    /**
     * View type codes from getItemViewType, matched again in onCreateViewHolder: EffectGroupRes
     * entries get GROUP_HOLDER, all others ITME_HOLDER.
     */
    private int GROUP_HOLDER = 1;
    private int ITME_HOLDER = 2;
    private LongTouchRemindListener remindListener;


    /**
     * Group name to the effect entries inserted for that group; a key is present exactly while
     * those entries sit in resList, which is how a tap decides between inserting and removing.
     */
    private Map<String,List<WBRes>> map;

    public EffectGroupAdapter(Context context, List<WBRes> resList) {
        this.context = context;
        this.resList = resList;
        map=new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return resList. size()  ;
    }

    @Override
    public int getItemViewType(int position) {
        if (resList.get(position) instanceof EffectGroupRes) return GROUP_HOLDER;
        return ITME_HOLDER;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int  position) {
        if (holder instanceof GroupHolder) {
            final GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.groupame.setText(resList.get(position).getName());
            groupHolder.groupIcon.setImageBitmap(resList.get(position).getIconBitmap());
            // The cast holds because a GroupHolder is only created when getItemViewType returned
            // GROUP_HOLDER, that is for EffectGroupRes entries.
            groupHolder.mask.setImageBitmap(((EffectGroupRes)resList.get(position)).getMaskBitmap());

            // Only the row at selectGroup shows its mask and open marker; every other group row
            // hides both, which also resets recycled rows.
            if(selectGroup==position){
                groupHolder.mask.setVisibility(View.VISIBLE);
                groupHolder.groupSelected.setVisibility(View.VISIBLE);
            }else {
                groupHolder.groupSelected.setVisibility(View.GONE);
                groupHolder.mask.setVisibility(View.GONE);
            }

            groupHolder.groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time and stays valid because every change to
                    // resList ends in notifyDataSetChanged, which rebinds the rows and replaces
                    // this listener.
                    if(selectGroup==position){//是关的

                        // Collapsing the selected group: each recorded child is removed from
                        // resList by equality (first equal element), then the map entry is dropped
                        // through the iterator so the key set can change while looping.
                        selectGroup=-1;
                        for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
                            String key= iter.next();
                            if(key.equals(resList.get(position).getName())){

                                for (int i=0;i<map.get(key).size();i++){
                                    resList.remove(map.get(key).get(i));
                                }
                                iter.remove();
                            }
                        }

                        notifyDataSetChanged();
                    }else {//是开的
                        // The tapped group becomes the highlighted one; effects inserted earlier
                        // for a previously selected group are left in the list by this branch.
                        selectGroup=position;
                        //检查一下之前是不是打开过了

                        boolean isNeedToDo=true;
                        for(Iterator<String> iter=map.keySet().iterator();iter.hasNext();){
                            String key=iter.next();
                            if(key.equals(resList.get(position).getName())){
                               isNeedToDo=false;
                            }
                        }
                        // Not yet expanded: effects go in at position+1, position+2 and so on.
                        // Example: a group at 3 with two effects puts them at 4 and 5, and the
                        // entry that was at 4 moves to 6.
                        if(isNeedToDo){

                            List<WBRes> list=new ArrayList<>();
                            if (position < resList.size()) {
                                EffectGroupRes addRes = (EffectGroupRes) resList.get(position);
                                groupHolder.mask.setVisibility(View.VISIBLE);
                                for (int i = 0; i < addRes.getEffectManager().getCount(); i++) {
                                    resList.add(position + i + 1, addRes.getEffectManager().getRes(i));
                                    list.add(addRes.getEffectManager().getRes(i));
                                }

                                // Inserts land only after the group entry, so it still sits at
                                // position and its name serves as the map key.
                                map.put(resList.get(position).getName(),list);
                            }

                        }else {
                            // Already expanded but not the selected group: its recorded effects
                            // are removed and the highlight cleared, so this tap acts as a
                            // collapse.
                            for (Iterator<String> iter = map.keySet().iterator();iter.hasNext();) {
                                String key= iter.next();
                                if(key.equals(resList.get(position).getName())){

                                    for (int i=0;i<map.get(key).size();i++){
                                        resList.remove(map.get(key).get(i));
                                    }
                                    iter.remove();
                                }
                            }

                            selectGroup=-1;
                        }

                        notifyDataSetChanged();
                    }

                }
            });


        } else if (holder instanceof EffectItemHoler) {
            final EffectItemHoler effectItemHoler = (EffectItemHoler) holder;
            effectItemHoler.itemName.setText(resList.get(position).getName());

            effectItemHoler.itemIcon.setImageBitmap(resList.get(position).getIconBitmap());
            // Entries with a buy name show the tag icon; INVISIBLE keeps the tag's space in the
            // layout when hidden.
            if(resList.get(position).getBuyName()!=null){

                effectItemHoler.imgTag.setVisibility(View.VISIBLE);
            }else {
                effectItemHoler.imgTag.setVisibility(View.INVISIBLE);
            }

            effectItemHoler.itemSelected.setVisibility(View.INVISIBLE);


            effectItemHoler.linearLayout.setOnTouchListener(new View.OnTouchListener() {
                // Gesture state lives in this listener instance, and a new instance is attached on
                // every bind, so nothing carries over between rebinds.
                private long touhDownTime;
                private boolean isLongClicking=false;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The long press is timed from here. isLongClicking stays true until the long
                    // press fires or the gesture ends.
                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                        touhDownTime=System.currentTimeMillis();
                        isLongClicking=true;
                    }else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL&&isLongClicking){
                        isLongClicking=false;
                    }else if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){

                        // An up, or a cancel after the long press already fired, reports itemUp
                        // before anything else.
                        if(touchListener!=null)
                        touchListener.itemUp(resList.get(position));

                        // A flag still set means no long press fired, so the gesture counts as a
                        // tap and the remind listener gets the icon view; otherwise the row is
                        // rebound.
                        if(isLongClicking){
                            if(remindListener !=null)remindListener.onShowRemind(effectItemHoler.itemIcon);
                            isLongClicking=false;
                        }else{
                            notifyItemChanged(position);
                        }
                    }

                    // There is no timer: the long press fires on the first event of the gesture
                    // arriving more than 200 ms after the down. Example: down at 0 ms, a move at
                    // 150 ms does nothing, a move at 250 ms fires effectItenLongClick and clears
                    // the flag, so the later up rebinds the row. With no touchListener the flag is
                    // never cleared here.
                    if(touchListener!=null&&isLongClicking){
                        if(System.currentTimeMillis()-touhDownTime>200){
                            isLongClicking=false;
                            touchListener.effectItenLongClick(resList.get(position));
                        }
                    }
                    // Consuming every event keeps the rest of the gesture coming to this listener.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == GROUP_HOLDER) {
            View view = View.inflate(context, R.layout.layout_effect_group, null);
            return new GroupHolder(view);
        } else {
            View view = View.inflate(context, R.layout.layout_effect_item, null);
            return new EffectItemHoler(view);
        }
    }


    /**
     * groupBtn is the tap target that toggles expansion; mask and groupSelected mark the
     * highlighted group.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        private final ImageView groupIcon;
        private final TextView groupame;
        private final ImageView groupSelected;
        private final View groupBtn;
        private ImageView mask;

        public GroupHolder(View itemView) {
            super(itemView);
            groupIcon=(ImageView)itemView.findViewById(R.id.img_group_icon);
            mask=(ImageView)itemView.findViewById(R.id.img_group_mask);
            groupame=(TextView)itemView.findViewById(R.id.tv_group_name);
            groupSelected=(ImageView)itemView.findViewById(R.id.img_open_item);
            groupBtn=itemView.findViewById(R.id.ll_group_icon);
        }
    }

    /**
     * linearLayout carries the touch listener, and imgTag marks entries that have a buy name.
     */
    public class EffectItemHoler extends RecyclerView.ViewHolder {
        private final ImageView itemIcon;
        private final TextView itemName;
        private final ImageView itemSelected;
        private RelativeLayout linearLayout;
        private ImageView imgTag;

        public EffectItemHoler(View itemView) {
            super(itemView);
            itemIcon= (ImageView) itemView.findViewById(R.id.img_item_icon);
            itemName= (TextView) itemView.findViewById(R.id.tv_item_name);
            itemSelected= (ImageView) itemView.findViewById(R.id.effect_selected);
            linearLayout= (RelativeLayout) itemView.findViewById(R.id.ll_item_icon);
            imgTag =(ImageView) itemView.findViewById(R.id.img_vio_tag);
        }


    }




    //监听控制
    private int selectGroup=-1;
    /**
     * May stay null; then no long press is ever raised and every up is handled as a tap.
     */
    private OnItemTouchListener touchListener;
    public void setOnItemTouchListener(OnItemTouchListener listener){
        this.touchListener=listener;
    }

    /**
     * onShowRemind receives the icon view of an effect row after a tap, as a place to anchor the
     * reminder.
     */
    public interface LongTouchRemindListener{
        void onShowRemind(View view);
        void onClick(WBRes res);
    }

    public void setRemindListener(LongTouchRemindListener listener) {
        remindListener=listener;
    }
}
