/*
 * Lists the saved background groups and lets the user reorder them by dragging or delete them,
 * with the database InsertTime column as the sort key. initData queries group rows on an io
 * thread, then on the main thread parses each row's JSON into a MaterialBgGroup and fills
 * groupResList, which backs the adapter. A drag starts in moveBgGroupByPosition, which records
 * oldPosition. Each itemTouchOnMove step swaps two neighbours and their insert times in memory,
 * and itemMoveEnd writes the changed range back and resets oldPosition to -1. A delete either
 * removes the row or zeroes its insert time, then removes the group's info and resource rows and
 * its image folder.
 */
package video.editor.daily.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.views.ItemTouchCallback;
import com.example.materialshop.views.ItemTouchListener;
import com.solnenex.database.greenDao.db.MaterialGroupDao;
import com.solnenex.database.greenDao.db.MaterialInfoDao;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import video.editor.daily.R;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.widgets.adapters.BgGroupManagerAdapter;

/**
 * 背景組管理頁面
 */
public class BgGroupManagerActivity extends BaseActivity implements ItemTouchListener, BgGroupManagerAdapter.OnBgGroupMangerListener {
    private RecyclerView mRecyclerView;
    private View btn_subscribe;
    private TextView tv_title;
    private View tv_back;


    /**
     * Groups shown in the list, largest InsertTime first; the adapter is built over this same
     * list, so each change here must be followed by an adapter notification.
     */
    private List<MaterialBgGroup> groupResList = new ArrayList<MaterialBgGroup>();

    /**
     * Once a load returns rows, and again after each saved reorder, this points at the same list
     * object as groupResList, not a copy, so it reflects every in-memory change.
     */
    private List<MaterialBgGroup> defaultGroupResList = new ArrayList<MaterialBgGroup>();

    private BgGroupManagerAdapter adapter;

    /**
     * 長按拖动 排序
     */
    private ItemTouchHelper touchHelper;
    /**
     * Adapter position where the current drag began; -1 means no drag is in progress.
     */
    private int oldPosition = -1;


    /**
     * 跳轉到當前activity
     *
     * @param context
     */
    public static void goBgGroupManagerActivity(Context context) {
        Intent intent = new Intent(context, BgGroupManagerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_group_manager);
        setStatusBar(activity);
        // initView has to run first, because initData's main-thread callback uses mRecyclerView,
        // which initView looks up.
        initView();
        initData();

    }

    @Override
    protected void initView() {
        tv_back = findViewById(R.id.btn_back);
        btn_subscribe = findViewById(R.id.btn_subscribe);
        mRecyclerView = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.manage);
        btn_subscribe.setOnClickListener(v -> {
            ToastUtil.show(activity, "调用订阅");

        });
        tv_back.setOnClickListener(v -> {
            finish();
        });


        // The callback is handed this activity as its ItemTouchListener, and the helper is
        // attached to the list so long-press drags can be started through touchHelper.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this);
        touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(mRecyclerView);

    }

    @Override
    protected void initData() {
        // The emitted "01" becomes orderType, the GroupType value the query filters on; the query
        // runs on an io thread and the result is handled on the main thread.
        Observable.just("01").map(new Function<String, List<MaterialGroup>>() {
            @Override
            public List<MaterialGroup> apply(String orderType) throws Exception {

                QueryBuilder<MaterialGroup> groupList = DaoManager.getInstance().getMaterialGroupDao().queryBuilder();
                if (groupList != null) {
                    groupList = groupList.where(MaterialGroupDao.Properties.GroupType.eq(orderType));
                    // Rows whose InsertTime is 0 are left out; delBgGroup zeroes this column for
                    // groups it keeps in the table, which is how those groups drop out of this
                    // list.
                    groupList = groupList.where(MaterialGroupDao.Properties.InsertTime.notEq(Long.valueOf("0")));
                    groupList = groupList.orderDesc(MaterialGroupDao.Properties.InsertTime);
                    List<MaterialGroup> ls = groupList.list();
                    return ls;
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MaterialGroup>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<MaterialGroup> resObjs) {
                        // Both lists are cleared first so that a repeated load never appends to
                        // stale entries.
                        groupResList.clear();
                        defaultGroupResList.clear();
                        // 拿到 新增记录
                        if (resObjs != null && resObjs.size() > 0) {
                            for (int i = 0; i < resObjs.size(); i++) {
                                MaterialGroup materialGroup = resObjs.get(i);
                                Log.e("MM", "end= ----groupName="+materialGroup.getGroupName()+"-----time="+materialGroup.getInsertTime());
                                // Rows with empty JSON are skipped, so the list can be shorter
                                // than the query result.
                                if (!TextUtils.isEmpty(materialGroup.getJson())) {
                                    MaterialBgGroup materialBgGroup = JsonUtils.fromJson(materialGroup.getJson(), MaterialBgGroup.class);
                                    // The row's InsertTime replaces whatever the JSON held,
                                    // because that column drives both the ordering and the drag
                                    // updates.
                                    materialBgGroup.setInsertTime(materialGroup.getInsertTime());
                                    groupResList.add(materialBgGroup);
                                }
                            }
                            // This shares the list object rather than its contents; when no rows
                            // come back, the two fields stay separate empty lists.
                            defaultGroupResList = groupResList;


                        }
                        // A new adapter is built on every load, and the empty-view layout is shown
                        // when groupResList has no items.
                        adapter = new BgGroupManagerAdapter(groupResList);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnBgGroupMangerListener(BgGroupManagerActivity.this);
                        adapter.setEmptyView(R.layout.bg_group_empty_view);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void deleteBgGroupByPosition(MaterialBgGroup materialGroup, int position) {
        // The adapter supplies the group and its adapter position; onNext later uses that position
        // for the removal animation.
        delBgGroup(materialGroup, position);
    }


    /**
     * 刪除背景組
     */
    private void delBgGroup(MaterialBgGroup materialGroup, int position) {
        // Database and file work runs on an io thread; the list and adapter are touched on the
        // main thread only after all of it succeeds.
        Observable.just("01").map(new Function<String, MaterialGroup>() {
            @Override
            public MaterialGroup apply(String orderType) throws Exception {
                // 自有的特殊处理
                if (GroupUtils.isTimeOut(materialGroup.getStartTime(), materialGroup.getUseDays()) || materialGroup.getPermission().equals("01")) {
                    // 完全删除
                    MaterialGroup materialGroup1 = DaoManager.getInstance().load(MaterialGroup.class, materialGroup.getGroupId());
                    // load gives null when the row is already gone, and the delete is then
                    // skipped.
                    if (materialGroup1 != null) {
                        DaoManager.getInstance().delete(materialGroup1);
                    }
                } else {
                    // 改变字段入库
                    materialGroup.setInsertTime(Long.valueOf("0"));
                    // A group that is neither timed out nor of permission "01" keeps its row, but
                    // a copy is written back with InsertTime 0, which hides it from initData's
                    // query.
                    MaterialGroup updateMaterialGroup = GroupCopier.copyGroup(materialGroup);
                    updateMaterialGroup.setInsertTime(Long.valueOf("0"));
                    DaoManager.getInstance().update(updateMaterialGroup);

                }
                // Info rows are matched by group name, not id; for each one, its resource row is
                // deleted by resourceId before the info row itself.
                QueryBuilder<MaterialInfo> infoList = DaoManager.getInstance().getMaterialInfoDao().queryBuilder();
                infoList = infoList.where(MaterialInfoDao.Properties.GroupName.eq(materialGroup.getGroupName()));
                List<MaterialInfo> infoss = infoList.list();
                if (infoss != null && infoss.size() > 0) {
                    for (int k = 0; k < infoss.size(); k++) {
                        DaoManager.getInstance().getResourceDao().deleteByKey(infoss.get(k).getResourceId());
                        DaoManager.getInstance().delete(infoss.get(k));
                    }

                }
                // 删除本地文件
                FileUtils3.delete(CacheManager.getExternalCache().getBgImageDir(activity, materialGroup.getGroupName()).toString());
                // Returning the same object lets onNext remove exactly this entry from
                // groupResList.
                return materialGroup;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MaterialGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MaterialGroup materialGroup) {
                        // The removal animation uses the position that the adapter passed when the
                        // delete was requested; BgGroupManager then reloads all its data.
                        groupResList.remove(materialGroup);
                        adapter.notifyItemRemoved(position);
                        BgGroupManager.getInstance(activity).refreshAllData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so after a failed delete the list on screen is
                        // left as it was.
                        Log.e("MM","eee="+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 背景组拖动
     */
    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        //列表项移动
        Long temp = groupResList.get(newPosition).getInsertTime();

        // The insert times are exchanged before the items move, so each position keeps its own
        // time and the list stays sorted by descending time.
        groupResList.get(newPosition).setInsertTime(groupResList.get(oldPosition).getInsertTime());

        groupResList.get(oldPosition).setInsertTime(temp);
        // Removing at newPosition and inserting at oldPosition swaps two neighbours: with old 2
        // and new 3, [a,b,c,d] becomes [a,b,d,c].
        MaterialBgGroup item = groupResList.remove(newPosition);
        groupResList.add(oldPosition, item);
        adapter.notifyItemMoved(oldPosition, newPosition);

    }

    /**
     * 背景组拖动
     */
    @Override
    public void itemMoveEnd(int newPosition) {
        //列表项移动结束
        // 当前位置<原始位置，则原始位置到当前位置都需要更新，
        if(oldPosition!=newPosition){
            // Nothing is written when the drag ends where it began; otherwise every row between
            // the two positions is rewritten and BgGroupManager reloads.
            updateBgGroupOrder(oldPosition, newPosition);
            // 引用主页 管理进来 更新
            BgGroupManager.getInstance(activity).refreshAllData();
        }

        // Reset to -1 so that the next drag starts with no stale start position.
        oldPosition = -1;

    }
    @Override
    public void moveBgGroupByPosition(BaseViewHolder holder, int position) {
        //开始拖动
        touchHelper.startDrag(holder);
        // Records where the drag began; itemMoveEnd compares its own position with this one.
        oldPosition = position;
    }


    private void updateBgGroupOrder(int oldPosition, int newPosition) {
        // The insert times written here are read from groupResList, which holds the order and the
        // swapped times left by the drag.
        Observable.just(defaultGroupResList).map(new Function<List<MaterialBgGroup>, Boolean>() {
            @Override
            public Boolean apply(List<MaterialBgGroup> objects) throws Exception {
                // The range is normalised so start is not above end; a drag from 5 up to 2
                // rewrites rows 2, 3, 4 and 5, both ends included.
                int start = oldPosition;
                int end = newPosition;
                if(oldPosition > newPosition) {
                    start = newPosition;
                    end = oldPosition;
                }
                for (int i = start; i <= end; i++) {

                    // Each row is reloaded by group id and given its in-memory InsertTime; ids no
                    // longer in the table are skipped.
                    MaterialGroup groupObj = groupResList.get(i);
                    MaterialGroup obj = DaoManager.getInstance().getMaterialGroupDao().load(groupObj.getGroupId());
                    if (obj != null) {
                        obj.setInsertTime(Long.valueOf("" + groupObj.getInsertTime()));
                        DaoManager.getInstance().update(obj);
                    }
                }

                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object aBoolean) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // After all the writes finish, defaultGroupResList points at the current list
                // again.
                defaultGroupResList = groupResList;
            }
        });

    }
}
