/*
 * Shows a horizontal strip of effect resources grouped by category, with a second strip of group
 * titles kept in step with it. The main list is an ExpandableAdapter over every group from
 * TouchGroupManager, where each group takes one header position followed by its children. Tapping
 * a title scrolls the main list to that group, and scrolling the main list highlights the title of
 * the group in view. Child taps report the resource and a flag to the caller. setVIPPro and update
 * switch free use on and off for resources and then refresh the adapter.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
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
import video.editor.daily.group.BaseViewHolder;
import video.editor.daily.group.ExpandableAdapter;
import video.editor.daily.group.GroupTitle;
import video.editor.daily.group.GroupTitleAdapter;
import video.editor.daily.group.GroupedRecyclerViewAdapter;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.TouchGroupManager;
import video.editor.daily.utils.PromptPopup;
import video.editor.daily.widgets.adapters.LockLinearLayoutManager;
import video.editor.daily.widgets.adapters.OnClickResListener;
import video.editor.daily.widgets.adapters.OnLongClickResListener;
import video.editor.daily.widgets.adapters.TouchGroupAdapter;

public class TouchGroupView extends FrameLayout {

    /**
     * frameList holds the grouped effects; group_list holds one title per group.
     */
    private RecyclerView frameList, group_list;
    private PromptPopup promptPopup;
    private TouchGroupManager touchGroupManager;
    /**
     * Group position of the last header tap, or -1 before any tap; release() collapses this group.
     */
    private int lastPosition = -1;
    private ExpandableAdapter adapter;
    private Handler handler = new Handler();
    private WBRes selectedRes;
    /**
     * Title index of the last title tap; it sets the scroll target of the next tap.
     */
    private int previousPosition = 0;
    private LockLinearLayoutManager lockLinearLayoutManager;
    /**
     * Group of the most recent child tap; setVIPPro only unlocks resources in this group.
     */
    private EffectGroupRes effectRes;
    private List<WBRes> resList;
    /**
     * Names already added by setVIPPro; duplicate() checks against this list and child taps use it
     * to compute their flag.
     */
    private List<String> touchGroupNames = new ArrayList<>();
    private CenterLayoutManager centerLayoutManager;
    private GroupTitleAdapter groupTitleAdapter;

    public TouchGroupView(Context context) {
        this(context,null);
    }

    public TouchGroupView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TouchGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
    /**
     * Returns false when the name is already in touchGroupNames and true otherwise, so a true
     * result means the name may be added.
     */
    private boolean duplicate(String nameToTest){
        int n = 0;
        for(;n<touchGroupNames.size();n++){
            if(touchGroupNames.get(n).equals(nameToTest)){
                return false;
            }
        }
        return true;
    }
    private void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = (RecyclerView) findViewById(R.id.frame_list);
        group_list = (RecyclerView) findViewById(R.id.group_list);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);
        // Every resource from this manager is cast to EffectGroupRes here and in the listeners, so
        // the manager must only hold group resources.
        touchGroupManager = TouchGroupManager.getInstance(getContext());
        resList = new ArrayList<>();
        List<GroupTitle> groupTitles = new ArrayList<>();
        for (int i = 0; i < touchGroupManager.getCount(); i++) {
            resList.add((EffectGroupRes)touchGroupManager.getRes(i));
            // The first title starts out selected so that it matches the list's start position.
            if (i==0){
                groupTitles.add(new GroupTitle(touchGroupManager.getRes(i).getName(),true));
            }else {
                groupTitles.add(new GroupTitle(touchGroupManager.getRes(i).getName(),false));
            }
        }
        adapter = new ExpandableAdapter(getContext(), resList);
        frameList.setAdapter(adapter);
        promptPopup = new PromptPopup(getContext());
        // Must run before the scroll listener fires, because the listener uses centerLayoutManager
        // and groupTitleAdapter, which are created here.
        setGroupTitle(groupTitles);
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    int firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition();
                    // count holds the adapter position just past the end of each group as the loop
                    // walks through them, since each group takes its children plus one header.
                    int count=0;

                    // 根据可见项所在的分组同步选中分组标题
                    for (int i=0;i<touchGroupManager.getCount();i++){
                        int b=((EffectGroupRes)touchGroupManager.getRes(i)).getEffectManager().getCount();
                        count=count+b+1;
                        // With groups of 3 and 4 children, group 0 ends at count 4, so it is
                        // chosen when the first fully visible item is below 4 and the last is
                        // above 1. Reaching the last item chooses every group in turn, so the
                        // final group wins.
                        if((firstVisibleItem<count&&lastVisibleItem>count-3)||lastVisibleItem==totalItemCount-1){
                            centerLayoutManager.smoothScrollToPosition(group_list,new RecyclerView.State(),i);
                            groupTitleAdapter.textState(i);
                        }
                        // When the list is back at its start, the first title is reselected. This
                        // is done on every pass of the loop.
                        if (firstVisibleItem==0){
                            group_list.smoothScrollToPosition(0);
                            groupTitleAdapter.textState(0);
                        }
                    }

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    // 大于0表示，正在向右滚动
                    isSlidingToLast = true;
                } else {
                    // 否则表示未向右滚动
                    isSlidingToLast = false;
                }
            }
        });

    }

    private void setGroupTitle(List<GroupTitle> groupTitles) {
        centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        group_list.setLayoutManager(centerLayoutManager);
        groupTitleAdapter = new GroupTitleAdapter(groupTitles);
        group_list.setAdapter(groupTitleAdapter);
        groupTitleAdapter.setListener(new GroupTitleAdapter.ItemOnClick() {

            @Override
            public void setItemOnClick(int groupPosition) {
                int count=0;
                int c=0;
                // Adds up header-plus-children sizes through the tapped group. For example, with
                // groups of 3 and 4 children, tapping group 1 gives count 9 and c 5.
                for (int i=0;i<groupPosition+1;i++){
                    c=((EffectGroupRes)touchGroupManager.getRes(i)).getEffectManager().getCount()+1;
                    count=count+c;
                }
                // Moving forward scrolls to count+1 (10 in the example), which is past the group's
                // last item, so a smooth scroll stops with the group fully shown. Moving back
                // scrolls to count-c (4), which is the group's header.
                if (previousPosition<groupPosition){
                    frameList.smoothScrollToPosition(count+1);
                }else {
                    frameList.smoothScrollToPosition(count-c);
                }
                previousPosition=groupPosition;
            }
        });


    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Relies on adapter, so call it before release().
     */
    public void refreshView() {
        adapter.notifyDataChanged();
    }

    /**
     * Hides the prompt, collapses the last tapped group and drops the adapter. After this,
     * setClickListener, refreshView and update can no longer be used.
     */
    public void release() {
        if (promptPopup != null) {
            promptPopup.hidePopup();
        }
        if (adapter != null) {
            if (lastPosition != -1) {
                adapter.collapseGroup(lastPosition);
            }
        }
        adapter = null;
    }

    /**
     * Must be called before release(), because unlike the other setters it does not check adapter
     * for null.
     */
    public void setClickListener(OnClickResListener listener) {
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                if (touchGroupManager.getRes(groupPosition) instanceof EffectGroupRes) {
                    EffectGroupRes res = (EffectGroupRes) touchGroupManager.getRes(groupPosition);
                    WBRes wRes = res.getEffectManager().getRes(childPosition);
                    effectRes=res;
                    boolean flag=true;
                    // The flag becomes false when any stored name contains this resource's name as
                    // a substring.
                    for (int i=0;i<touchGroupNames.size();i++){
                        if (touchGroupNames.get(i).contains(wRes.getName())){
                            flag=false;
                            break;
                        }
                    }
                    if (touchGroupNames.size()==0){
                        flag=true;
                    }
                    // For resources that are already free, the flag is always passed as false,
                    // whatever the name check gave.
                    if (wRes.isFreeUse()) {
                        flag=false;
                        listener.onClick(wRes, flag);
                        return;
                    } else {
                        listener.onClick(wRes, flag);
                        return;
                    }
                }
            }
        });
    }

    public void setGroupListener(TouchGroupAdapter.OnGroupClickListener listener) {
        if (adapter == null) {
            return;
        }
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter groupAdapter, BaseViewHolder holder, int groupPosition) {
                ExpandableAdapter expandableAdapter = (ExpandableAdapter) groupAdapter;
                if (lastPosition != groupPosition) {
                    int lastIndex = lastPosition;
                }
                if (touchGroupManager.getRes(groupPosition) instanceof EffectGroupRes) {
                    EffectGroupRes res = (EffectGroupRes) touchGroupManager.getRes(groupPosition);
                    // A header tap first picks the group's first child as the selected resource.
                    selectedRes = res.getEffectManager().getRes(0);
                    Log.e("TAG", "onHeaderClick: "+selectedRes );

                }
                lastPosition = groupPosition;
                LinearLayoutManager manager = (LinearLayoutManager) frameList.getLayoutManager();
                // The work is delayed 100 ms so that the adapter's own expand or collapse handling
                // has happened first. If the group ends up expanded, the selection is cleared. The
                // list is then scrolled so that position groupPosition sits 70 dp from the start.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (expandableAdapter.isExpand(groupPosition)) {
                            selectedRes = null;
                            Log.e("TAG", "run:1 ");
                        }
                        manager.scrollToPositionWithOffset(groupPosition, DensityUtil.dip2px(getContext(), 70.0f));
                        if (listener != null) {
                            listener.groupClick(groupPosition);
                        }
                    }
                }, 100);

            }

            @Override
            public void setTabSelect(int index, int position) {

            }
        });

    }

    public void setLongClickListener(OnLongClickResListener listener) {
        if (adapter != null) {
            adapter.setOnChildLongClickListener(new GroupedRecyclerViewAdapter.OnChildLongClickListener() {
                @Override
                public void onChildLongClick(View v, int groupPosition, int childPosition) {
                    // Any long press shows the swipe hint just above the pressed item, offset by 5
                    // dp, whatever item was pressed.
                    promptPopup.showPopup(v, false, true, R.string.swipe_on_the_screen, DensityUtil.dip2px(getContext(), 5.0f));
                }
            });
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        lockLinearLayoutManager.setScrollEnabled(scrollEnabled);
    }
        /*设置解锁成功后变为成功购买状态*/
    public boolean setVIPPro(){
        // Returns true when nothing new was unlocked, including when no child has been tapped yet.
        // It returns false as soon as any resource name is added to touchGroupNames.
        boolean buy=true;
        if (effectRes!=null) {
            WBManager manager = effectRes.getEffectManager();
            int num = 0;
            for (int i = 0; manager.getCount() > num; num++) {
                WBRes res = manager.getRes(num);
                // Only resources that have a buy name are made free. A name goes into the list at
                // most once.
                if (res.getBuyName() != null) {
                    res.setFreeUse(true);
                    String name=res.getName();
                    if (duplicate(name)){
                        touchGroupNames.add(name);
                        buy = false;
                    }
                }
            }
        }
        if(adapter!=null)
            adapter.notifyDataChanged();
        return buy;
    }

    /**
     * Sets free use back to false for every resource in every group, then redraws. Relies on
     * adapter, so call it before release().
     */
    public void update(){
        int i, j, num ;
        WBManager manager;
        for (i = 0; resList.size() > i; i++) {
            manager = ((EffectGroupRes)resList.get(i)).getEffectManager();
            num = manager.getCount();
            for (j = 0; j < num; j++) {
                WBRes res = manager.getRes(j);
                res.setFreeUse(false);
            }
        }
        adapter.notifyDataChanged();
    }
}
