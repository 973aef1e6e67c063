/*
 * Shows effect groups as one horizontal expandable list, with a row of group titles kept in step
 * with it. Groups come from the shared EffectGroupManager. Tapping a header collapses the
 * previously opened group and, 100 ms later, toggles the tapped one. Tapping a title scrolls the
 * list to that group, and scrolling the list highlights the matching title. Child taps and child
 * long presses work out an ad flag from the effect's free-use state and the names recorded by
 * setVIPPro, then pass it on. selectedRes, effectGroupRes and lastPosition are shared by these
 * callbacks, and setOnItemClick must be called before the first child tap.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.VideoActivity;
import video.editor.daily.group.BaseViewHolder;
import video.editor.daily.group.ExpandableAdapter;
import video.editor.daily.group.GroupTitle;
import video.editor.daily.group.GroupTitleAdapter;
import video.editor.daily.group.GroupedRecyclerViewAdapter;
import video.editor.daily.group.StickyHeaderLayout;
import video.editor.daily.resources.EffectGroupManager;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.utils.PromptPopup;
import video.editor.daily.widgets.adapters.LockLinearLayoutManager;

/**
 * 效果组视图
 */
public class EffectGroupView extends FrameLayout{
    /**
     * Expandable list of groups and their effects; the scroll code assumes each group takes its
     * effect count plus one positions.
     */
    private RecyclerView frameList;

    private LockLinearLayoutManager lockLinearLayoutManager;

    private EffectGroupManager effectGroupManager;
    /**
     * Group of the last child tap or child long press; setVIPPro unlocks the effects of this group
     * only, and changes no effects while it is null.
     */
    private EffectGroupRes effectGroupRes;

    private ExpandableAdapter adapter;
    private PromptPopup promptPopup;

    /**
     * Group whose header was tapped last, or -1 before any tap; it is collapsed when another
     * header is tapped and on release.
     */
    private int lastPosition=-1;//记录上一次点的位置

    /**
     * Created on the constructing thread, so the delayed header toggle runs on that thread's
     * looper.
     */
    private Handler handler=new Handler();
    private RecyclerView group_list;//分类标题列表
    private GroupTitleAdapter groupTitleAdapter;
    private CenterLayoutManager centerLayoutManager;
    private OnItemTouchListener touchListener;
    /**
     * Title index tapped last; comparing it with the new index decides whether the list scrolls to
     * the group's end or to its header.
     */
    private int previousPosition=0;//保存记录上次点的位置
    private OnClickItemListener clickListener;
    /**
     * Set by a header tap (first effect of the group), by collapsing a group (the group resource
     * itself) and by itemUp.
     */
    private WBRes selectedRes;
    /**
     * Names of effects unlocked by setVIPPro, each kept once; the child callbacks test them with
     * contains, so a stored name that only contains the effect's name also matches, e.g. a stored
     * Glitch2 matches an effect named Glitch.
     */
    private List<String>effectGroupNames=new ArrayList<>();//信息集合
    public boolean effectGroupFlag=false;
    private StickyHeaderLayout stickyLayout;



    public EffectGroupView(Context context) {
        this(context, null);
    }

    public EffectGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Inflates the layout, builds both adapters from the manager and wires all listeners;
     * centerLayoutManager and groupTitleAdapter, used by the scroll listener, are created in
     * setGroupTitle before that listener is added.
     */
    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout must contain frame_list, sticky_layout and group_list, which are
        // looked up next.
        inflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = (RecyclerView) findViewById(R.id.frame_list);
        stickyLayout=(StickyHeaderLayout)findViewById(R.id.sticky_layout);
        group_list=(RecyclerView)findViewById(R.id.group_list);//标题列表
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);

        effectGroupManager = EffectGroupManager.getInstance(getContext());
        List<WBRes>resList=new ArrayList<>();
        List<GroupTitle>groupTitleList=new ArrayList<>();
        // Each group goes into the adapter list and gets a title, and only the first title starts
        // selected; the cast means a group that is not an EffectGroupRes throws ClassCastException
        // here.
        for (int i = 0; i < effectGroupManager.getCount(); i++) {
            resList.add((EffectGroupRes)effectGroupManager.getRes(i));
            if(i==0){
                groupTitleList.add(new GroupTitle(effectGroupManager.getRes(i).getName(),true));
            }
            else {
                groupTitleList.add(new GroupTitle(effectGroupManager.getRes(i).getName(),false));
            }

        }
        adapter=new ExpandableAdapter(getContext(),resList);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(OVER_SCROLL_NEVER);
        //设置顶部标签是否显示粘性
        stickyLayout.setSticky(true);


        promptPopup = new PromptPopup(getContext());
        adapter.setRemindListener(new ExpandableAdapter.LongTouchRemindListener() {
            @Override
            public void onShowRemind(View anchorView) {
                // Shows the effect_warnt prompt anchored to the long-pressed view, offset by 5 dp.
                promptPopup.showPopup(anchorView,false,true,R.string.effect_warnt, DensityUtil.dip2px(getContext(),5.0F));
            }
            @Override
            public void onClick(WBRes res) {

            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The effect is looked up through the group's own effect manager. The ad flag
                // starts true, turns false when a recorded unlocked name contains the effect's
                // name, and is forced back to true for a free-use effect. For example, a paid
                // effect Neon with Neon recorded gives false, and the same effect marked free
                // gives true.
                if(effectGroupManager.getRes(groupPosition) instanceof EffectGroupRes){
                    effectGroupRes=(EffectGroupRes) effectGroupManager.getRes(groupPosition);
                    WBRes res=effectGroupRes.getEffectManager().getRes(childPosition);
                    boolean effectGroupAdShow=true;
                    for (int i = 0; i < effectGroupNames.size(); i++) {
                        if(effectGroupNames.get(i).contains(res.getName())){
                            effectGroupAdShow=false;
                            break;
                        }
                    }
                    effectGroupAdShow=res.isFreeUse()?true:effectGroupAdShow;
                    // clickListener must already be set through setOnItemClick when a child is
                    // tapped.
                    clickListener.onClick(res,effectGroupAdShow);
                }
            }
        });
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                ExpandableAdapter expandableAdapter=(ExpandableAdapter)adapter;
                // Sticky headers stay off while the group toggles; the scroll listener turns them
                // back on at the next scroll state change.
                stickyLayout.setSticky(false);
                // Keeps one group open: the previous group is collapsed unless this is the first
                // header tap or the same header again.
                if(lastPosition!=groupPosition&&lastPosition>=0){
                    expandableAdapter.collapseGroup(lastPosition,lastPosition);
                }
                if(effectGroupManager.getRes(groupPosition) instanceof EffectGroupRes){
                    EffectGroupRes effectGroupRes=(EffectGroupRes)effectGroupManager.getRes(groupPosition);
                    // Opening a group selects its first effect.
                    selectedRes=effectGroupRes.getEffectManager().getRes(0);
                }
                // Updated before the delayed task runs, so inside that task lastPosition already
                // equals groupPosition.
                lastPosition=groupPosition;
                LinearLayoutManager manager=(LinearLayoutManager)frameList.getLayoutManager();
                // The toggle and the scroll run 100 ms after the tap, on the handler's thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(expandableAdapter.isExpand(groupPosition)){
                            // Collapsing selects the group resource itself instead of one of its
                            // effects.
                            expandableAdapter.collapseGroup(groupPosition,lastPosition);
                            selectedRes=effectGroupManager.getRes(groupPosition);
                        }
                        else {
                            expandableAdapter.expandGroup(groupPosition);
                        }
                        // Brings the tapped group to 70 dp from the list's start edge.
                        manager.scrollToPositionWithOffset(groupPosition, DensityUtil.dip2px(getContext(),70.0F));
                        stickyLayout.setSticky(false);
                    }
                },100L);
            }

            @Override
            public void setTabSelect(int groupPosition, int childPosition) {

            }
        });
        setGroupTitle(groupTitleList);
        // 滚动监听，标题列表
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                stickyLayout.setSticky(true);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(manager!=null){
                    // 最后一个完全可见的Item的位置
                    int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    // Total number of adapter items, used to detect that the list end is fully
                    // visible.
                    int titleLength=manager.getItemCount();
                    int firstVisiable=manager.findFirstCompletelyVisibleItemPosition();//第一个完全可见的Item的位置
                    // jobSize accumulates the end position of each group, counting its effects
                    // plus one. Group i gets the title highlight when the first fully visible item
                    // lies before that end and the last fully visible item passes the end minus 2
                    // (groups under 5 positions) or minus 4. For example, groups of 3 and 6
                    // effects end at 4 and 11; with first 2 and last 5, group 0 matches (5 > 2)
                    // and group 1 does not (5 is not above 7).
                    int jobSize=0;
                    for (int i = 0; i <effectGroupManager.getCount() ; i++) {
                        int groupJobSize=((EffectGroupRes)effectGroupManager.getRes(i)).getEffectManager().getCount()+1;
                        jobSize=jobSize+groupJobSize;
                        // When the last item is fully visible every group matches, so the last
                        // group's title ends up selected.
                        if(firstVisiable<jobSize&&lastCompletelyVisibleItemPosition>(groupJobSize<5?jobSize-2:jobSize-4)||lastCompletelyVisibleItemPosition==titleLength-1){
                            centerLayoutManager.smoothScrollToPosition(group_list, new RecyclerView.State(), i);
                            groupTitleAdapter.textState(i);
                        }
                        // Checked in every pass after the match test, so when the first item is
                        // fully visible title 0 ends up selected whatever else matched.
                        if (firstVisiable == 0) {
                            group_list.smoothScrollToPosition(0);
                            groupTitleAdapter.textState(0);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx>0:右滑，dx<0:左滑，dy>0:下滑，dy<0:上滑
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

    }

    /**
     *设置分类标题
     */
    private void setGroupTitle(List<GroupTitle> groupTitle){
        // The title row is horizontal and not reversed; the scroll listener moves titles through
        // centerLayoutManager.
        centerLayoutManager = new CenterLayoutManager(getContext(), CenterLayoutManager.HORIZONTAL, false);
        group_list.setLayoutManager(centerLayoutManager);
        groupTitleAdapter = new GroupTitleAdapter(groupTitle);
        group_list.setAdapter(groupTitleAdapter);
        // 单击分类，点击切换
        groupTitleAdapter.setListener(new GroupTitleAdapter.ItemOnClick() {
            // Reset on each tap; after the loop jobSize is the end position of the tapped group
            // and secondJobSize is its size.
            private int jobSize,secondJobSize;
            @Override
            public void setItemOnClick(int position) {
                jobSize=0;
                secondJobSize=0;
                for (int i = 0; i < position+1; i++) {
                    // Assumes every group up to position is an EffectGroupRes and that position is
                    // below the group count.
                    secondJobSize=((EffectGroupRes)effectGroupManager.getRes(i)).getEffectManager().getCount()+1;
                    jobSize=jobSize+secondJobSize;
                }
                // Moving right scrolls to one past the group's end; moving left or tapping the
                // same title scrolls to its header. With groups of 3 and 6 effects, tapping title
                // 1 after 0 targets 11 + 1 = 12, and tapping 0 after 1 targets 4 - 4 = 0.
                if(previousPosition<position) {
                    frameList.smoothScrollToPosition(jobSize + 1);
                }
                else {
                    frameList.smoothScrollToPosition(jobSize - secondJobSize);
                }
                previousPosition=position;
            }

        });
    }


    public void setScrollEnabled(boolean enabled) {
        lockLinearLayoutManager.setScrollEnabled(enabled);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    /**
     * 刷新视图，当有新的数据添加进来时
     */
    public void refreshView(){
        // Calls the adapter's notifyDataChanged, whereas update calls notifyDataSetChanged.
        adapter.notifyDataChanged();
    }

    public void setOnItemClick(OnClickItemListener clickListener){
        this.clickListener=clickListener;
    }
    public void hidePromptPopup() {
        if (promptPopup != null) {
            promptPopup.hidePopup();
        }
    }
    /**
     * Installs a wrapper around listener. itemUp also records selectedRes, and a child long press
     * stores its ad flag in the static VideoActivity.effectGroupIsShowAd before forwarding
     * childRes; group long presses are not forwarded. Does nothing after release.
     */
    public void setEffectOnItemTouchListener(final OnItemClickListener listener){
        if(adapter!=null){

            adapter.setOnItemTouchListener(listener);
            adapter.setOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void itemClick(WBRes res) {
                    listener.itemClick(res);
                }

                @Override
                public void itemUp(WBRes res) {
                    selectedRes=res;
                    listener.itemUp(res);
                }

                @Override
                public void effectItenLongClick(WBRes res) {

                }

                @Override
                public void effectChildItemLongClick(WBRes childRes,int groupPosition,int childPosition) {
                    if(effectGroupManager.getRes(groupPosition) instanceof EffectGroupRes){
                        effectGroupRes=(EffectGroupRes) effectGroupManager.getRes(groupPosition);
                        WBRes res=effectGroupRes.getEffectManager().getRes(childPosition);
                        boolean effectGroupAdShow=true;
                        for (int i = 0; i < effectGroupNames.size(); i++) {
                            if(effectGroupNames.get(i).contains(res.getName())){
                                effectGroupAdShow=false;
                                break;
                            }
                        }
                        // Same ad rule as a child tap, but the result is written to a static field
                        // instead of being passed as an argument.
                        VideoActivity.effectGroupIsShowAd=res.isFreeUse()?true:effectGroupAdShow;
                        listener.effectItenLongClick(childRes);
                    }
                }
            });
        }

    }
    @Override
    public void invalidate() {
        super.invalidate();
    }
    /**
     * Marks every effect of effectGroupRes free. Each one with a buy name is also recorded by
     * name, so the ad flag stays false for it after update clears free-use again.
     */
    public void setVIPPro(){
        //将当前组内的特效设置为可免费使用
        if(effectGroupRes!=null){
            WBManager effectManager=effectGroupRes.getEffectManager();
            for (int i = 0; i < effectManager.getCount(); i++) {
                WBRes res=effectManager.getRes(i);
                res.setFreeUse(true);
                if(res.getBuyName()!=null){
                    String effectName=res.getName();
                    if(duplicate(effectName)){
                        effectGroupNames.add(effectName);
                    }
                }
            }
        }
        if(adapter!=null){
            adapter.notifyDataChanged();
        }
    }
    //判断名称重复，并且不添加到集合中
    private boolean duplicate(String name){
        for (int i = 0; i < effectGroupNames.size(); i++) {
            if(effectGroupNames.get(i).equals(name)){
                return false;
            }
        }
        return true;
    }
    /**
     * Clears free-use on every effect of every group; effectGroupNames is kept, so effects
     * unlocked by setVIPPro still yield a false ad flag.
     */
    public void update() {
        for (int i = 0; i < effectGroupManager.getCount(); i++) {
            EffectGroupRes effectGroupRes=(EffectGroupRes) effectGroupManager.getRes(i);
            WBManager effectManager=effectGroupRes.getEffectManager();
            for (int j = 0; j <effectManager.getCount() ; j++) {
                WBRes res=effectManager.getRes(j);
                res.setFreeUse(false);
            }
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Collapses the last opened group and drops the adapter; afterwards setVIPPro, update,
     * setEffectOnItemTouchListener and release skip all adapter work.
     */
    public void release() {
        if (adapter != null) {
            if(lastPosition!=-1){
                adapter.collapseGroup(lastPosition);
            }
            adapter = null;
        }
    }

    /**********************************内部接口***********************************************/
    public interface OnClickItemListener{
        /**
         * 某一个栏目下的某个item被点击后回调
         * @param res
         */
        void onClick(WBRes res,boolean effectGroupAdPro);
    }
}
