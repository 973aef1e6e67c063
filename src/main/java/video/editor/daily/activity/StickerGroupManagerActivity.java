/*
 * Lets the user reorder and delete sticker groups. System groups from StickerMenuManager fill a
 * header list. Database groups of one type with a non-zero insert time fill a draggable main list,
 * newest first. Insert time is the sort key: dragging swaps insert times between neighbouring
 * rows, and on drop the rows between the start and end positions are written back on an io thread.
 * Deleting either removes the group row or, for an expired group without the "01" permission,
 * zeroes its insert time so the list query skips it; its material rows, resource rows and cached
 * images are removed too.
 */
package video.editor.daily.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.MaterialBitmapGroup;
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

import mobi.alriro.lib.resource.WBRes;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import video.editor.daily.R;
import video.editor.daily.resources.StickerGroupRes;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.type.StickerTypeEnum;
import video.editor.daily.widgets.adapters.StickerGroupMangerAdapter;

public class StickerGroupManagerActivity extends BaseActivity implements ItemTouchListener, StickerGroupMangerAdapter.OnStickerMangerListener {

    private View btn_subscribe;
    private View tv_back;
    private TextView tv_title;
    private RecyclerView mRecyclerView;
    /**
     * Main list rows in display order; index i matches adapter position i, so every change to it
     * must be paired with an adapter notification.
     */
    private List<StickerGroupRes> groupResList = new ArrayList<>();
    private List<StickerGroupRes> headerGroupResList = new ArrayList<>();
    /**
     * Later assigned the same list object as groupResList, not a copy, so both names then see
     * every change.
     */
    private List<StickerGroupRes> defaultGroupResList = new ArrayList<>();
    private StickerGroupMangerAdapter adapter;
    private ItemTouchHelper touchHelper;
    private RecyclerView rv_header_list;
    private StickerGroupMangerAdapter headerAdapter ;
    /**
     * Row where the current drag began. moveStickerGroupByPosition sets it and itemMoveEnd resets
     * it to -1.
     */
    private int oldPosition = -1;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void goStickerGroupManagerActivity(Context context){
        Intent intent = new Intent(context, StickerGroupManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_group_manager);
        setStatusBar(activity);
        // initView must run before initData, because initData's callbacks set adapters on the
        // RecyclerViews that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tv_back = findViewById(R.id.btn_back);
        btn_subscribe = findViewById(R.id.btn_subscribe);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        rv_header_list = (RecyclerView) findViewById(R.id.rv_header_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.manage);
        btn_subscribe.setOnClickListener(v->{
            ToastUtil.show(activity,"调用订阅");
        });
        tv_back.setOnClickListener(v->{
            finish();
        });
        // The drag helper is attached to the main list only; the header list gets no
        // ItemTouchHelper.
        ItemTouchCallback callback = new ItemTouchCallback(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        // System groups go in the header list; when there are none, no header adapter is created.
        headerGroupResList = StickerMenuManager.getInstance(activity).getSystemGroupResList();
        if(null!=headerGroupResList&&headerGroupResList.size()>0){
            headerAdapter = new StickerGroupMangerAdapter(headerGroupResList);
            rv_header_list.setLayoutManager(new LinearLayoutManager(activity));
            rv_header_list.setAdapter(headerAdapter);
            headerAdapter.setOnStickerMangerListener(this);
        }
        // The query runs on an io thread and the result is handled on the main thread. Rows with
        // insert time 0 are excluded, which hides groups that delStickerGroup kept but zeroed.
        // orderDesc puts the newest insert time first, so row order follows insert time.
        Observable.just("14").map(new Function<String, List<MaterialGroup>>() {
            @Override
            public List<MaterialGroup> apply(String groupType) throws Exception {
                List<MaterialGroup> groupList = null;
                QueryBuilder<MaterialGroup> builder = DaoManager.getInstance().getMaterialGroupDao().queryBuilder();
                if (builder != null) {
                    builder.where(MaterialGroupDao.Properties.GroupType.eq(groupType));
                    builder.where(MaterialGroupDao.Properties.InsertTime.notEq(Long.valueOf("0")));
                    builder.orderDesc(MaterialGroupDao.Properties.InsertTime);
                    groupList = builder.list();
                }
                return groupList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MaterialGroup>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MaterialGroup> materialGroups) {
                // Both lists are cleared before refilling. When the query returns nothing, no main
                // adapter is set and the list stays empty.
                groupResList.clear();
                defaultGroupResList.clear();
                if (materialGroups != null && materialGroups.size() > 0) {
                    for (int i = 0; i < materialGroups.size(); i++) {
                        StickerGroupRes resItem = initResItemCache(activity, materialGroups.get(i).getGroupName(), materialGroups.get(i).getPath(), StickerTypeEnum.SDCARD, materialGroups.get(i), false);
                        groupResList.add(resItem);
                    }
                    defaultGroupResList = groupResList;
                    adapter = new StickerGroupMangerAdapter(groupResList);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnStickerMangerListener(StickerGroupManagerActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 初始化一个贴纸资源
     *
     * @param context
     * @param name
     */
    private StickerGroupRes initResItemCache(Context context, String name, String fileName, StickerTypeEnum type, MaterialGroup materialGroup, boolean isSystem) {
        // Builds a row whose icon is loaded from the cache location, with the group's path as the
        // icon file name. It keeps the MaterialGroup so later moves and deletes can write it back.
        StickerGroupRes stickerGroupRes = new StickerGroupRes();
        stickerGroupRes.setContext(context);
        stickerGroupRes.setName(name);
        stickerGroupRes.setIconType(WBRes.LocationType.CACHE);
        stickerGroupRes.setIconFileName(fileName);
        stickerGroupRes.setMaterialGroup(materialGroup);
        stickerGroupRes.setSystem(isSystem);
        return stickerGroupRes;
    }

    /**
     * item的移動
     */
    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        // Swaps the insert times of the two rows, then moves the entry. With adjacent positions
        // the remove-then-insert is a swap: [A,B,C,D] with old 2 and new 3 removes D and inserts
        // it at 2, giving [A,B,D,C]. Because the times are swapped as well, they still fall down
        // the list, so the stored order matches what is shown. Nothing is saved here; itemMoveEnd
        // persists it.
        Long tempDate = groupResList.get(newPosition).getMaterialGroup().getInsertTime();
        groupResList.get(newPosition).getMaterialGroup().setInsertTime(groupResList.get(oldPosition).getMaterialGroup().getInsertTime());
        groupResList.get(oldPosition).getMaterialGroup().setInsertTime(tempDate);
        groupResList.add(oldPosition, groupResList.remove(newPosition));
        adapter.notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void itemMoveEnd(int newPosition) {
        // Only a drag that ends on a different row from where it began is saved; a drop on the
        // start row writes nothing. oldPosition is reset either way, so the next drag starts
        // fresh.
        if(oldPosition!=newPosition){
            updateStickerGroupOrder(oldPosition,newPosition);
            StickerMenuManager.getInstance(activity).moveData();
        }
        oldPosition = -1;
    }

    @Override
    public void moveStickerGroupByPosition(BaseViewHolder holder,int postion) {
        // Records the start row before the drag moves anything, so itemMoveEnd can tell which
        // range changed.
        touchHelper.startDrag(holder);
        oldPosition = postion;
    }

    @Override
    public void deleteStickerGroupByPosition(StickerGroupRes resItem,int postion) {
        delStickerGroup(resItem,postion);
    }

    private void delStickerGroup(StickerGroupRes resItem,int postion){
        // All database and file work runs on an io thread; the on-screen list changes only in
        // onNext, on the main thread.
        Observable.just("14").map(new Function<String,MaterialGroup>() {
            @Override
            public MaterialGroup apply(String s) throws Exception {
                MaterialGroup materialGroup =  resItem.getMaterialGroup();
                // Without stored JSON the group row is always deleted outright.
                if (!TextUtils.isEmpty(materialGroup.getJson())){
                    MaterialBitmapGroup  angleGroup = JsonUtils.fromJson(materialGroup.getJson(), MaterialBitmapGroup.class);
                    // If GroupUtils.isTimeOut reports the group as expired and its permission is
                    // not "01", the group is kept but gets insert time 0, which drops it from
                    // initData's query. Any other group row is deleted.
                    if(GroupUtils.isTimeOut(angleGroup.getStartTime(),angleGroup.getUseDays())&&!angleGroup.getPermission().equals("01")){
                        materialGroup.setInsertTime(Long.valueOf("0"));
                        // The copy is what gets written, also with insert time 0; the in-memory
                        // group is zeroed as well.
                        MaterialGroup materialGroupRefresh = GroupCopier.copyGroup(materialGroup);
                        materialGroupRefresh.setInsertTime(Long.valueOf("0"));
                        DaoManager.getInstance().update(materialGroupRefresh);
                    }else{
                        DaoManager.getInstance().delete(materialGroup);
                    }
                }else{
                    DaoManager.getInstance().delete(materialGroup);
                }
                // Whichever branch ran, every MaterialInfo with this group name is removed,
                // together with the resource row its resourceId points to. After that, the group's
                // image directory in the external cache is deleted.
                QueryBuilder<MaterialInfo> avaiableMaterialInfo = DaoManager.getInstance().getMaterialInfoDao().queryBuilder();
                WhereCondition groupNameCondition = MaterialInfoDao.Properties.GroupName.eq(materialGroup.getGroupName());
                avaiableMaterialInfo.where(groupNameCondition);
                List<MaterialInfo> avaiableMaterials = avaiableMaterialInfo.list();
                if (avaiableMaterials != null && avaiableMaterials.size() > 0) {
                    for (int i = 0; i < avaiableMaterials.size(); i++) {
                        DaoManager.getInstance().getResourceDao().deleteByKey(avaiableMaterials.get(i).getResourceId());
                        DaoManager.getInstance().delete(avaiableMaterials.get(i));
                    }
                }
                FileUtils3.delete(CacheManager.getExternalCache().getImageDir(activity, materialGroup.getGroupName()).toString());
                return materialGroup;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MaterialGroup>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MaterialGroup materialGroup) {
                // Removes by object, then notifies at the row the item holds now.
                int index = groupResList.indexOf(resItem);
                if (index >= 0) {
                    groupResList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // Called after the row is removed, whether or not it was still in the list. If the
                // io work throws, onError does nothing, so neither the list nor StickerMenuManager
                // changes.
                StickerMenuManager.getInstance(activity).deleteData();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateStickerGroupOrder(int oldPosition,int newPosition){
        // The loop reads a copy of groupResList taken on the main thread. Example: a drag from
        // row 4 to row 1 rewrites rows 1 to 4, the only rows whose insert times changed.
        Observable.just((List<StickerGroupRes>) new ArrayList<>(groupResList)).map(new Function<List<StickerGroupRes>,Boolean>() {
            @Override
            public Boolean apply(List<StickerGroupRes> list) throws Exception {
                // Bounds are inclusive and independent of argument order, so upward and downward
                // drags both cover every row between start and drop.
                int startIndex = Math.min(oldPosition, newPosition);
                int entIndex = Math.max(oldPosition, newPosition);
                for (int i = startIndex; i <= entIndex; i++) {
                    MaterialGroup materialGroup =  list.get(i).getMaterialGroup();
                    DaoManager.getInstance().update(materialGroup);
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs only after every row was written, and points the default list at the live
                // list again.
                defaultGroupResList = groupResList;
            }
        });
    }
}
