/*
 * Shows background resources in a horizontal grouped list (frameList) with a title strip above it
 * (group_list), and keeps the two in step. Scrolling the resource list highlights the title of the
 * group in view, and tapping a title scrolls the resource list to that group; isTitleNeedScroll
 * stops the scroll-driven highlight from fighting a title-driven scroll until scrolling stops. A
 * StateView shows loading until refreshData or showErrorData rebuilds both lists from
 * BgGroupManager. Resource taps go to an OnClickResListener with a flag saying whether a pro
 * prompt is due, and setVIPPro unlocks the whole group that holds the last tapped resource.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.views.loading.BgLoadingView;
import com.github.nukc.stateview.StateView;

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
import video.editor.daily.group.StickyHeaderLayout;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.widgets.adapters.LockLinearLayoutManager;
import video.editor.daily.widgets.adapters.OnClickResListener;

public class BgGroupView extends FrameLayout {
    private RecyclerView frameList, group_list;
    private OnClickResListener listener;
    private BgLoadingView bgLoadingView;
    private BgGroupManager bgGroupManager;
    private Handler handler = new Handler();
    private ExpandableAdapter adapter;
    private GroupTitleAdapter groupTitleAdapter;
    private StickyHeaderLayout stickyLayout;
    private LockLinearLayoutManager lockLinearLayoutManager;
    private StateView stateView;
    /**
     * Last resource tapped in the list; setVIPPro looks for the group that contains it.
     */
    private WBRes selectedRes;
    /**
     * Index of the group last toggled through a header tap, or -1 when there is none; release
     * collapses it.
     */
    private int lastPosition = -1;
    /**
     * Title index of the previous title tap, used to choose the scroll direction for the next one.
     */
    private int previousPosition = 0;
    /**
     * Resources unlocked by setVIPPro; a tap on any of them never requests the pro prompt, and
     * update does not clear this list.
     */
    private List<WBRes> bgGroupWBResList = new ArrayList<>();
    /**
     * False from a title tap until the resource list next goes idle, so the programmatic scroll
     * does not move the title highlight.
     */
    private boolean isTitleNeedScroll = true;
    private View btn_material_shop;

    public BgGroupView(Context context) {
        this(context, null);

    }

    public BgGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();

    }


    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Collapses the last header-toggled group and drops the adapter; refreshView, setVIPPro and
     * update then skip their notify step until the next rebuild.
     */
    public void release() {
        if (adapter != null) {
            if (lastPosition != -1) {
                adapter.collapseGroup(lastPosition);
            }
            adapter = null;
        }
    }

    public void setClickListener(OnClickResListener listener) {
        this.listener = listener;
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = findViewById(R.id.frame_list);
        group_list = findViewById(R.id.group_list);
        btn_material_shop = findViewById(R.id.btn_material_shop);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
         frameList.setLayoutManager(lockLinearLayoutManager);
        stickyLayout = (StickyHeaderLayout) findViewById(R.id.sticky_layout);
        stateView = (StateView) findViewById(R.id.stateView);


        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching idle ends any title-driven scroll, so the highlight may follow the list
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isTitleNeedScroll = true;
                }
                if (!isTitleNeedScroll) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // group_num is the running end position of group i, counting each group as its
                    // effect count plus one row. Example: groups of 3 and 4 effects give 4 and
                    // then 9, so group 0 covers positions 0 to 3.
                    int group_num = 0;
                    for (int i = 0; i < bgGroupManager.getCount(); i++) {
                        EffectGroupRes bgImageRes = (EffectGroupRes) bgGroupManager.getRes(i);
                        WBManager effectManager = bgImageRes.getEffectManager();
                        int num = effectManager.getCount();
                        group_num = group_num + num + 1;

                        // Matches when the first fully visible row comes before the end of group i
                        // and the last fully visible row has reached that group's last row, or
                        // when the list end is visible. There is no break, so the last matching
                        // group wins. Example with groups of 3 and 4 and rows 2 to 5 visible:
                        // group 0 passes (2<4, 5>2), group 1 fails (5>7 is false), so title 0.
                        if ((firstItemPosition < group_num && lastItemPosition > group_num - 2) || lastItemPosition == itemCount - 1) {
                            group_list.smoothScrollToPosition(i);
                            groupTitleAdapter.textState(i);

                        }
                        // Checked after the group test on every pass, so whenever row 0 is fully
                        // visible, title 0 ends up selected.
                        if (firstItemPosition == 0) {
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
                    //向右滑动
                    isSlidingToLast = true;
                } else {
                    //向左滑动
                    isSlidingToLast = false;
                }
            }
        });



        bgLoadingView = new BgLoadingView(getContext());
        stateView.setLoadingView(bgLoadingView);
        // The loading view stays up until refreshData or showErrorData switches the StateView to
        // its content.
        stateView.showLoading();
        bgGroupManager = BgGroupManager.getInstance(getContext());
        bgGroupManager.initData(this);
        btn_material_shop.setVisibility(VISIBLE);
        btn_material_shop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SolneNexHomeActivity.start(getContext(),3);
            }
        });
    }

    /**
     * Returns true when wbRes is not yet in bgGroupWBResList (compared with equals), so a true
     * result means it may be added.
     */
    private boolean duplicate(WBRes wbRes) {
        for (int i = 0; i < bgGroupWBResList.size(); i++) {
            WBRes bgres = bgGroupWBResList.get(i);
            if (bgres.equals(wbRes)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks the group as bought, not timed out and started now, then saves a copy to the database.
     * A positive insert time already stored for the group is kept; otherwise the current time plus
     * 100 ms is used. Whether the copy is inserted or updated depends on whether a stored group
     * was found.
     */
    private void insertMaterialBgGroup(MaterialBgGroup materialEffectGroup) {
        if (materialEffectGroup == null) {
            return;
        }
        materialEffectGroup.setBuy(true);
        materialEffectGroup.setTimeOut(false);
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = currentTimeMillis;
        materialEffectGroup.setStartTime(startTime);
        long insertTime;
        MaterialGroup group = DaoManager.getInstance().getMaterialGroupDao().load(materialEffectGroup.getGroupId());
        if (group != null && group.getInsertTime() > 0) {
            insertTime = group.getInsertTime();
        } else {
            insertTime = currentTimeMillis + 100;
        }
        materialEffectGroup.setInsertTime(insertTime);
        MaterialGroup copy = GroupCopier.copyGroup(materialEffectGroup);
        copy.setInsertTime(insertTime);
        if (group == null) {
            DaoManager.getInstance().insert(copy);
        } else {
            DaoManager.getInstance().update(copy);
        }
        // When the saved copy carries JSON, it is parsed back and passed to BgGroupManager with
        // the same insert time.
        if (!TextUtils.isEmpty(copy.getJson())) {
            MaterialBgGroup textMaterial = JsonUtils.fromJson(copy.getJson(), MaterialBgGroup.class);
            textMaterial.setInsertTime(insertTime);

            BgGroupManager.getInstance(getContext()).updateMaterialGroup(textMaterial);
        }
    }

    //一键更新
    public void setVIPPro() {
        //判断这个Groupres中包含选中的Res
        EffectGroupRes oneKeyUpdate = null;
        // Only the inner loop breaks, so if several groups contain selectedRes the last one is
        // chosen; if selectedRes is null, no group matches and nothing is unlocked.
        for (int i = 0; i < bgGroupManager.getCount(); i++) {
            //对每个材质组进行判断，如果某材质组里包含需要注册的材质，那么更改该材质组并完成注册
            EffectGroupRes temp = (EffectGroupRes) bgGroupManager.getRes(i);
            WBManager effectManager = temp.getEffectManager();
            int count = effectManager.getCount();
            for (int j = 0; j < count; j++) {
                WBRes wbRes = effectManager.getRes(j);
                if (wbRes.equals(selectedRes)) {
                    oneKeyUpdate = temp;
                    break;
                }
            }
        }
        if (oneKeyUpdate != null) {
            EffectGroupRes groupRes = oneKeyUpdate;
            MaterialBgGroup materialBgGroup = groupRes.getMaterialBgGroup();
            insertMaterialBgGroup(materialBgGroup);
            WBManager effectManager = groupRes.getEffectManager();
            for (int i = 0; i < effectManager.getCount(); i++) {
                WBRes res = effectManager.getRes(i);
                // Every resource in the chosen group becomes free to use, not only the one that
                // was tapped.
                res.setFreeUse(true);
                if (res instanceof BgImageRes) {
                    BgImageRes bgImageRes = (BgImageRes) res;
                    int state = bgImageRes.getState();
                    if (state != 0 && state != 6) {
                        bgImageRes.setState(3);
                    }
                }
                // Only resources with a buy name are remembered, and each of them only once.
                if (res.getBuyName() != null && duplicate(res)) {
                    bgGroupWBResList.add(res);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * Clears free use on every resource in every group; bgGroupWBResList is left as it is, so
     * resources unlocked by setVIPPro still skip the pro prompt.
     */
    public void update() {
        for (int i = 0; i < bgGroupManager.getCount(); i++) {
            EffectGroupRes temp = (EffectGroupRes) bgGroupManager.getRes(i);
            WBManager effectManager = temp.getEffectManager();
            int count = effectManager.getCount();
            for (int j = 0; j < count; j++) {
                WBRes res = effectManager.getRes(j);
                res.setFreeUse(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True once any resource has been tapped; nothing in this class sets selectedRes back to null.
     */
    public boolean getSelectedResState() {
        return selectedRes != null;
    }

    /**
     * Locks or unlocks scrolling of the resource list only; the title strip is not affected.
     */
    public void setScrollEnabled(boolean isEnabled) {
        lockLinearLayoutManager.setScrollEnabled(isEnabled);
    }

    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * 设置顶部列表
     *
     * @param groupTitles    title -list
     * @param isNeedFooterVi 设置是否加尾部VIew
     */
    private void setGroupTitle(List<GroupTitle> groupTitles, boolean isNeedFooterVi) {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        group_list.setLayoutManager(linearLayoutManager1);
        group_list.setItemAnimator(null);
        groupTitleAdapter = new GroupTitleAdapter(groupTitles);
        group_list.setAdapter(groupTitleAdapter);
        groupTitleAdapter.setIsNeedFooterView(isNeedFooterVi);
        groupTitleAdapter.setListener(new GroupTitleAdapter.ItemOnClick() {
            @Override
            public void setItemOnClick(int position) {
                // Stops the scroll listener from moving the highlight while this title-driven
                // scroll runs; it starts again at the next idle state.
                isTitleNeedScroll = false;
                int group_num = 0;

                int indexNum = 0;
                // After the loop, group_num is the position just past the tapped group and
                // indexNum is that group's row count. Example with groups of 3 and 4: tapping
                // title 1 gives group_num 9 and indexNum 5.
                for (int i = 0; i < position + 1; i++) {
                    EffectGroupRes bgImageRes = (EffectGroupRes) bgGroupManager.getRes(i);
                    WBManager effectManager = bgImageRes.getEffectManager();
                    indexNum = effectManager.getCount() + 1;
                    group_num = group_num + indexNum;

                }
                // Moving right targets one row past the tapped group's end; moving left or tapping
                // the same title again targets the group's first row, 9 - 5 = 4 in the example.
                if (previousPosition < position) {
                    frameList.smoothScrollToPosition(group_num + 1);
                } else {
                    frameList.smoothScrollToPosition(group_num - indexNum);
                }
                previousPosition = position;

            }
        });
    }

    /**
     * Rows and titles built by refreshData and showErrorData; both lists are cleared and filled
     * again on each call.
     */
    List<WBRes> resList = new ArrayList<>();
    List<GroupTitle> groupTitles = new ArrayList<>();
    String lastBgGroupName = "";
    /**
     * Title to preselect after a rebuild, or -1 for none.
     */
    int lastSelectTitleIndex = -1;

    /**
     * 设置上方列表的item 头部文件需要 footView
     */
    public void refreshData() {
        // Both adapters are dropped and built again from scratch on every call.
        stateView.showContent();
        resList.clear();
        groupTitles.clear();
        adapter = null;
        groupTitleAdapter = null;

        // CacheDirHolder.version is compared with group names to find a title to preselect.
        // lastSelectTitleIndex is not reset here; selectLastBgGroup clears it after use.
        lastBgGroupName = CacheDirHolder.version;
        int leng = bgGroupManager.getCount();
        for (int i = 0; i < leng; i++) {
            WBRes bgres = bgGroupManager.getRes(i);
            resList.add(bgres);
            if (!TextUtils.isEmpty(lastBgGroupName)) {
                if (lastBgGroupName.equals(bgres.getName())) {
                    lastSelectTitleIndex = i;
                }
            }
            Log.e("MM","name="+bgres.getName()+"-----position="+i+"-------lastSelectTitleIndex="+lastSelectTitleIndex);
            // Only the first title starts out selected.
            if (i == 0) {
                groupTitles.add(new GroupTitle(bgres.getName(), true));
            } else {
                groupTitles.add(new GroupTitle(bgres.getName(), false));
            }
        }
        adapter = new ExpandableAdapter(getContext(), resList);
        adapter.setSetFirst(false);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(OVER_SCROLL_NEVER);

        // One blank title is added after the real groups, and the title adapter is told to add its
        // footer view.
        groupTitles.add(new GroupTitle("", false));
        setGroupTitle(groupTitles, true);
        initAdapterListener();
        // Runs after the title adapter exists, because its delayed step selects a title on
        // groupTitleAdapter.
        selectLastBgGroup();
    }

    /**
     * 设置上方列表的item 头部文件需要 footView
     */
    public void showErrorData() {
        // Shows a no-network toast, then rebuilds the same lists as refreshData; the only
        // difference is two blank titles and no footer view.
        ToastUtil.show(getContext(), R.string.no_net_work_connection);
        stateView.showContent();
        resList.clear();
        groupTitles.clear();
        adapter = null;
        groupTitleAdapter = null;

        lastBgGroupName = CacheDirHolder.version;
        int leng = bgGroupManager.getCount();
        for (int i = 0; i < leng; i++) {
            WBRes bgres = bgGroupManager.getRes(i);
            resList.add(bgres);
            if (!TextUtils.isEmpty(lastBgGroupName)) {
                if (lastBgGroupName.equals(bgres.getName())) {
                    lastSelectTitleIndex = i;
                }
            }
            if (i == 0) {
                groupTitles.add(new GroupTitle(bgres.getName(), true));
            } else {
                groupTitles.add(new GroupTitle(bgres.getName(), false));
            }
        }
        adapter = new ExpandableAdapter(getContext(), resList);
        adapter.setSetFirst(false);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(OVER_SCROLL_NEVER);

        groupTitles.add(new GroupTitle("", false));
        groupTitles.add(new GroupTitle("", false));

        setGroupTitle(groupTitles, false);
        initAdapterListener();
        selectLastBgGroup();
    }
    private void selectLastBgGroup() {
        int versionCode = CacheDirHolder.versionCode;
        int sizeType = CacheDirHolder.sizeCode;
        if (lastSelectTitleIndex >= 0) {
            // The pending index is consumed here, and CacheDirHolder.version is cleared below, so
            // later rebuilds do not select it again.
            final int selectIndex = lastSelectTitleIndex;
            lastSelectTitleIndex = -1;
            group_list.smoothScrollToPosition(selectIndex);
            // Reset so the next title tap counts as a move to the right, unless it is title 0.
            previousPosition = 0;
            CacheDirHolder.version = "";
            // The title is selected 500 ms later, on whichever groupTitleAdapter the field holds
            // at that time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupTitleAdapter.setSelectTitle(selectIndex);
                }
            }, 500);
        }
    }

    /**
     * 设置下方列表监听
     */
    private void initAdapterListener() {
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                stickyLayout.setSticky(false);
                WBRes groupRes = BgGroupManager.getInstance(getContext()).getRes(groupPosition);
                // setClickListener must have been called before any header is tapped; the group
                // itself is reported with the flag false.
                listener.onClick(groupRes, false);
                // Collapses the group recorded earlier when a different header is tapped.
                if (lastPosition != groupPosition && lastPosition >= 0) {
                    expandableAdapter.collapseGroup(lastPosition, lastPosition);
                }
                lastPosition = groupPosition;
                LinearLayoutManager manager = (LinearLayoutManager) frameList.getLayoutManager();
                // After 100 ms the tapped group is toggled open or closed, and its header is
                // scrolled to 70 dp from the start of the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (expandableAdapter.isExpand(groupPosition)) {
                            expandableAdapter.collapseGroup(groupPosition, lastPosition);
                        } else {
                            expandableAdapter.expandGroup(groupPosition);
                        }
                        manager.scrollToPositionWithOffset(groupPosition, DensityUtil.dip2px(getContext(), 70.0F));
                        stickyLayout.setSticky(false);
                    }
                }, 100);
            }

            @Override
            public void setTabSelect(int before, int after) {

            }
        });

        adapter.setListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes res, boolean isBuy) {
                //如果点击以后出现升级效果 把这个数据保存起来，成功时一键升级
                if (res != null) {
                    // Stored before the pro check so setVIPPro can later unlock the group that
                    // holds this resource.
                    selectedRes = res;
                    // The pro prompt is requested unless the resource was unlocked by setVIPPro or
                    // is already free to use.
                    boolean isShowPro = true;
                    for (int i = 0; i < bgGroupWBResList.size(); i++) {
                        WBRes wbRes = bgGroupWBResList.get(i);
                        if (wbRes.equals(res)) {
                            isShowPro = false;
                            break;
                        }
                    }
                    if (res.isFreeUse()) {
                        isShowPro = false;
                    }

                    if (listener != null) {
                        listener.onClick(res, isShowPro);
                    }
                }

            }

            @Override
            public void onRefreshBgGroup(MaterialBgGroup materialBgGroup) {
                // Passes the refreshed group to the manager; this call does not rebuild the lists
                // here.
                bgGroupManager.updateMaterialGroup(materialBgGroup);

            }
        });
    }

}
