/*
 * Shows one background group passed in through the intent: its name and item count, a horizontal
 * strip of preview images, and a large picture of the first image. It also drives a download
 * button whose look follows the numeric `state` field via `updateButtons()`. A download click
 * checks the network and shows the loading dialog, then either starts at once or posts a
 * `FlaggedIdHolder` event and waits for a `CountHolder` event. `startDownloadProcess()` is guarded
 * by the `downloading` flag and requests the item list over HTTP; `downloadAllBackgrounds()` then
 * walks `materialBgs`, counting finished items in `progress` until `updateProgress()` reaches 100%
 * and saves the group record. The main-thread `handler`, the event bus registration and the
 * loading dialog are tied to this activity's lifecycle.
 */
package com.example.materialshop.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.R;
import com.example.materialshop.adapter.BgAdapter2;
import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.BgImageList;
import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.Resource;
import com.example.solnenex.holder.CountHolder;
import com.example.solnenex.holder.EmptyHolder;
import com.example.solnenex.holder.FlaggedIdHolder;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.InfoCopier;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.views.ButtonBackgroundFactory;
import com.example.materialshop.views.RadiusCardView;
import com.example.materialshop.views.dialog.LoadingDialogManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import mobi.alriro.lib.sysutillib.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackGroundDetailActivity extends BaseActivity {


    /**
     * Holds the delayed `PostEventRunnable`; `onDestroy()` clears its queue and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Only the value "homePage" changes what `onUseClick()` does.
     */
    private String startPage;
    private TextView groupNameView;
    private TextView countView;
    private RecyclerView recyclerView;
    private ImageView bgImageView;
    private TextView titleView;
    private TextView permissionTypeView;
    private BgAdapter2 adapter;
    private ImageView downloadIcon;
    private ImageView adImage;
    /**
     * Backing list handed to the adapter; `initData()` refills this same instance instead of
     * replacing it.
     */
    List<BgImageList> bgImageList = new ArrayList<>();
    /**
     * Kept so a repeated download click can cancel the earlier timer before scheduling a new one,
     * leaving at most one pending.
     */
    private BackGroundDetailActivity.PostEventRunnable pendingRunnable;
    /**
     * Package-visible. Inside this class it is set to 1 when a download starts and to 2 when the
     * network is unavailable.
     */
    int state = 0;// 下载按钮状态，见 updateButtons()

    private CardView cardView;
    private RadiusCardView radiusCardView;
    LinearLayout downloadLayout;

    /**
     * Counts finished items rather than a percentage; it is reset to 0 before each download pass.
     */
    private int progress = 0;

    /**
     * Items to fetch; its size is the divisor in `updateProgress()`, so each item must report
     * completion exactly once for the count to reach 100%.
     */
    List<MaterialBg> materialBgs = new ArrayList<>();

    SolneNexList shopList;
    /**
     * Group record written by `insertGroupIfMissing()` and `saveGroupRecord()`; both dereference
     * it, so it must be set before `downloadAllBackgrounds()` runs.
     */
    MaterialBgGroup bgGroup;

    /**
     * Blocks a second concurrent start, whether it comes from a click or from a `CountHolder`
     * event.
     */
    boolean downloading = false;


    @Override
    public void initData() {
        // Keys match those written by `start()`.
        shopList = (SolneNexList) getIntent().getSerializableExtra("data");
        startPage = getIntent().getStringExtra("startPage");

        if (shopList != null) {
            groupNameView.setText(shopList.getName());
            titleView.setText(shopList.getName());
            countView.setText(shopList.getCount() + " " + getResources().getString(R.string.items));
        }

        // The load runs on an IO thread and delivers its result on the main thread, so its result
        // is handled only after the rest of `initData()` has run.
        loadDetail();


        // Fallback colour. A non-empty but malformed colour string makes `Color.parseColor` throw,
        // the catch swallows it, and this default stays.
        int bgColor = Color.parseColor("#EDEDED");

        try {
            if (!TextUtils.isEmpty(shopList.getBgColor())) {
                bgColor = Color.parseColor(shopList.getBgColor());
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Clear-then-add keeps the list reference that the adapter receives on the next line.
        bgImageList.clear();
        bgImageList.addAll(shopList.getDetailList());
        adapter = new BgAdapter2(activity, bgImageList, bgColor, shopList.getName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Only the first image is previewed in the large view at start.
        if (bgImageList != null && bgImageList.size() > 0) {
            loadBigPic(bgImageList.get(0).getBigPic());
        }
        adapter.setListener(new BackGroundItemClickListener(this));
    }

    @Override
    public void initView() {
        groupNameView = findViewById(R.id.tv_group_name);
        countView = findViewById(R.id.tv_group_count);
        recyclerView = findViewById(R.id.rv_list);
        bgImageView = findViewById(R.id.img_bg_detail);
        cardView = findViewById(R.id.card_view);
        radiusCardView = findViewById(R.id.rcard_view);
        titleView = findViewById(R.id.tv_title);
        permissionTypeView = findViewById(R.id.tv_permission_type);
        downloadIcon = findViewById(R.id.iv_down_load);
        adImage = findViewById(R.id.iv_ad);
        downloadLayout = findViewById(R.id.ll_down_load);
        recyclerView = findViewById(R.id.rv_list);

        // The title stays hidden; the group name is shown in `groupNameView` instead.
        titleView.setVisibility(View.GONE);

        // Makes the card a square that fills the screen width minus 20dp on each side. For
        // example, a 720px-wide screen at density 2 gives 720 - 80 = 640px square with 40px
        // margins.
        int width = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 40);
        int margin = DensityUtil.dip2px(activity, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(margin, 0, margin, 0);
        cardView.setLayoutParams(layoutParams);

        bgImageView.setOnClickListener(new BackGroundOnClickListener(this));
        downloadLayout.setOnClickListener(new BackGroundActionClickListener(this));

    }

    @Override
    public void onBack(View view) {
        if (shopList != null) {
            ListenerDispatcher.getInstance().notifyBgDetailPages(shopList.getName());
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground_detail);
        setStatusBar(activity);

        // Paired with `unregister` in `onDestroy()` so `CountHolder` events reach this activity
        // only while it exists.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (handler != null) {
            // Drops any pending `PostEventRunnable` so it cannot post an event or dismiss a dialog
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountHolder event) {
        startDownloadProcess();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors `onBack()` by notifying listeners with the group name, then lets the default
        // handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shopList != null) {
                ListenerDispatcher.getInstance().notifyBgDetailPages(shopList.getName());
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Closes the loading dialog when the activity is no longer visible, so it does not outlive
        // the screen.
        if (LoadingDialogManager.getInstance().isShowing2()) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    private void loadDetail() {

        BackGroundLoadObservable loadObservable = new BackGroundLoadObservable(this);

        // Loading work runs on the IO scheduler; the subscriber receives results on the main
        // thread, where views may be touched.
        Observable.create(loadObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BackGroundSubscriber(this));
    }


    final void startDownload() {
        // Offline, the dialog never appears and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            LoadingDialogManager.getInstance().show(this.getSupportFragmentManager(), activity);
            startDownloadProcess();
        } else {
            ToastUtil.show(activity, R.string.no_net_work_connection);
        }

    }


    final void updateButtons() {

        // All three indicators are hidden first, so each case shows only what it needs. A `state`
        // outside 0–4 leaves all of them hidden and the background unchanged.
        permissionTypeView.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);

        switch (state) {
            case 0:
                String permissionStr = shopList.getPermission();
                if (permissionStr.equals("02")) {
                    permissionTypeView.setText(R.string.free);
                } else {
                    permissionTypeView.setText(R.string.free);
                }

                permissionTypeView.setVisibility(View.VISIBLE);
                // State 0 is the idle button: a permission label over the factory-built
                // background.
                downloadLayout.setBackground(ButtonBackgroundFactory.create(this));
                break;
            case 1:
                permissionTypeView.setVisibility(View.VISIBLE);
                downloadLayout.setBackgroundResource(R.drawable.shape_down_load);
                break;
            case 2:
                downloadLayout.setBackgroundResource(R.drawable.shape_down_load);
                downloadIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                // State 3 offers "use" on the reload-style background; states 2 and 4 show only
                // the download icon.
                permissionTypeView.setText(R.string.use);
                permissionTypeView.setVisibility(View.VISIBLE);
                downloadLayout.setBackgroundResource(R.drawable.shape_re_load_bg);
                break;
            case 4:
                downloadLayout.setBackgroundResource(R.drawable.shape_down_load);
                downloadIcon.setVisibility(View.VISIBLE);
                break;
        }
    }


    final void animateCardShake() {
        // Keyframes are pixel offsets of decaying size (50, 15, 10, 5) played over 2000 ms, so the
        // card shakes and settles back at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(radiusCardView, "translationY", 0, -50, 50, -15, 15, -10, 10, -5, 5, 0).setDuration(2000);
        BounceInterpolator interpolator = new BounceInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();
    }

    private void startDownloadProcess() {
        if (!downloading) {
            // State 1 shows the label, which is then set to "0%". The background chosen by
            // `updateButtons()` is overridden below with the in-progress shape.
            state = 1;
            updateButtons();

            downloading = true;
            progress = 0;
            // Asynchronous: the request returns at once and its callback receives the response
            // later, so the label update below runs first.
            requestBgList(shopList);
            permissionTypeView.setText("0%");
            adImage.setVisibility(View.GONE);
            downloadLayout.setBackgroundResource(R.drawable.shape_down_loading);
        }
    }

    final void onUseClick() {
        AppNavigator.getInstance().refreshBackGroundGroupList(activity);

        // Opened from the home page, this hands the group name to the navigator and opens the
        // gallery screen. Otherwise it reports the name, stores it in `CacheDirHolder.version`,
        // posts `EmptyHolder` and closes.
        if (!TextUtils.isEmpty(startPage) && startPage.equals("homePage")) {
            AppNavigator.getInstance().sendName("bg", shopList.getName());

            AppNavigator.getInstance().showGalleryVideoActivity(activity);
        } else {
            ListenerDispatcher.getInstance().notifyBgUseName(shopList.getName());
            CacheDirHolder.version = shopList.getName();
            EventBus.getDefault().post(new EmptyHolder());
            activity.finish();
        }
    }

    final void onDownloadClick() {
        //如果网络不能链接，显示当前状态2
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.no_net_work_connection);
            state = 2;
            updateButtons();
        } else {
            // The dialog is shown before any branch; `PostEventRunnable` or `onStop()` later
            // checks it.
            LoadingDialogManager.getInstance().show(this.getSupportFragmentManager(), activity);
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            // Status 4 downloads immediately. Permission "02" instead posts `FlaggedIdHolder` and
            // arms a 5 s timer, leaving the start to a later `CountHolder` event.
            if (shopList.getStatus() == 4) {
                startDownloadProcess();
            } else {
                if (shopList.getPermission().equals("02")) {
                    pendingRunnable = new PostEventRunnable(shopList.getId());
                    handler.postDelayed(pendingRunnable, 5000);
                    EventBus.getDefault().post(new FlaggedIdHolder(shopList.getId()));
                } else {
                    startDownloadProcess();
                }

            }
        }
    }

    final void downloadAllBackgrounds() {
        // The group row is created before any item is processed, so saved item records have a
        // parent group.
        insertGroupIfMissing(bgGroup);
        if (materialBgs != null && materialBgs.size() > 0) {
            progress = 0;
            for (int j = 0; j < materialBgs.size(); j++) {
                MaterialBg materialBg = materialBgs.get(j);
                // Sort order follows list position, so the first item gets 0.
                materialBg.setSort(j);
                Resource resource = DaoManager.getInstance().load(Resource.class, materialBg.getResourceId());
                // Three cases: a stored record marked downloaded with the file on disk counts as
                // done; a file on disk without that record gets its record saved, then counts;
                // anything else is fetched over the network.
                if (resource != null && resource.isDownloaded() && FileUtils3.exists(getBgPath(materialBg))) {
                    updateProgress(100);
                } else {
                    if (FileUtils3.exists(getBgPath(materialBg))) {
                        saveInfoResource(materialBg);
                        updateProgress(100);
                    } else {
                        downloadInfo(materialBg);
                    }
                }
            }
        }
    }

    public static void start(Context context, SolneNexList data, String startPage) {
        Intent intent = new Intent(context, BackGroundDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("startPage", startPage);
        context.startActivity(intent);
    }


    void loadBigPic(String url) {

        // The full URL is built from the stored path and the group name, the same builder
        // `getBgPath` and `downloadInfo` use.
        Glide.with(activity)
                .load(ResourceUrls.getOriginalBackgroundUrl(url, shopList.getName()))
                .into(bgImageView);

    }

    void saveInfoResource(MaterialInfo data) {
        // If a stored resource with this id exists, only its download flag is updated. Otherwise a
        // copy of the info row and this resource are both inserted.
        Resource resource = data.getResourceDto();
        resource.setDownState(true);
        Resource resourceSaved = DaoManager.getInstance().getResourceDao().load(resource.getResourceId());

        if (resourceSaved != null) {
            resourceSaved.setDownState(true);
            DaoManager.getInstance().update(resourceSaved);
        } else {
            MaterialInfo info = InfoCopier.copyInfo(data);
            DaoManager.getInstance().insert(info);
            DaoManager.getInstance().insert(resource);
        }
    }

    boolean isGroupValid(MaterialBgGroup group) {
        return GroupUtils.isTimeOut(group.getStartTime(), group.getUseDays());
    }

    private void requestBgList(SolneNexList shopListBean) {
        // Queries the list endpoint with the group id and type "01"; the response goes to
        // `BackGroundStringCallback` along with this activity.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.BG_LIST)
                .params("id", shopListBean.getId())
                .params("type", "01");
        request.execute(new BackGroundStringCallback(this));
    }


    private String getBgPath(MaterialInfo materialInfo) {
        // The file name comes from the same content URL that `downloadInfo` fetches, so existence
        // checks look for the file a download produces.
        String name = FileNameUtils.getFileName(ResourceUrls.getOriginalBackgroundUrl(materialInfo.getResourceDto().getContentUrl(), materialInfo.getGroupName()));
        return CacheManager.getExternalCache().getBgFilePath(activity, materialInfo.getGroupName(), name).toString();
    }

    void updateProgress(float per) {
        progress++;
        // Each call adds one item and recomputes the truncated percentage. With 3 items: 1 → 33%,
        // 2 → 66%, 3 → 100%.
        float per2 = ((float) progress) / ((float) materialBgs.size());
        int p = (int) (per2 * 100);
        permissionTypeView.setText(p + "%");
        if (p >= 100) {
            // At 100% the group is saved as fully downloaded, and a refresh runs 500 ms later on
            // the label view's queue.
            saveGroupRecord(bgGroup);
            permissionTypeView.postDelayed(new BackGroundRefreshRunnable(this), 500);
        }
    }

    private void insertGroupIfMissing(MaterialBgGroup group) {
        if (shopList != null) {
            // The group is marked bought and time-stamped and a copy is built, but it is inserted
            // only when no row exists for this id. An existing row is left untouched.
            MaterialGroup data = DaoManager.getInstance().load(MaterialGroup.class, shopList.getId());
            group.setBuy(true);
            group.setStartTime(System.currentTimeMillis());
            MaterialGroup insert = GroupCopier.copyGroup(group);
            if (data == null && group != null) {
                // A new row gets insert time 0.
                insert.setInsertTime(Long.valueOf("0"));
                DaoManager.getInstance().insert(insert);
            }
        }

    }


    private void saveGroupRecord(MaterialBgGroup group) {
        // Unlike `insertGroupIfMissing`, this also sets `downAll`, and an existing row is
        // overwritten with the new copy.
        MaterialGroup data = DaoManager.getInstance().getMaterialGroupDao().load(shopList.getId());
        group.setDownAll(true);
        group.setBuy(true);
        group.setStartTime(System.currentTimeMillis());
        MaterialGroup insert = GroupCopier.copyGroup(group);
        if (data == null && group != null) {
            DaoManager.getInstance().insert(insert);
        } else if (data != null) {
            DaoManager.getInstance().update(insert);
        }
    }

    private void downloadInfo(MaterialInfo data) {

        String url = ResourceUrls.getOriginalBackgroundUrl(data.getResourceDto().getContentUrl(), data.getGroupName());
        String dirStr = CacheManager.getExternalCache().getBgImageDir(activity, data.getGroupName()).toString();
        // The saved name gets a ".0" suffix; the target directory, name and item go to the
        // callback that handles the response.
        String name = FileNameUtils.getFileName(url) + ".0";
        OkGo.get(url)
                .execute(new BackGroundDownloadCallback(this, dirStr, name, data));
    }



    /**
     * Timed fallback armed by `onDownloadClick()` for permission "02" groups.
     */
    class PostEventRunnable implements Runnable {

        private long id;

        public PostEventRunnable(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Acts only if the loading dialog is still open after the delay: it posts
            // `FlaggedIdHolder` again with the same id and closes the dialog.
            if (LoadingDialogManager.getInstance().isShowing2()) {
                EventBus.getDefault().post(new FlaggedIdHolder(id));
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }

}
