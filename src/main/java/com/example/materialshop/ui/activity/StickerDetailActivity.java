/*
 * Shows a sticker group's detail page from the SolneNexList in the "data" extra and drives its
 * download. initView must run before initData, which fills the adapter and title that initView
 * creates. loadStickerData resolves the stored status on an io thread and hands it to
 * StickerDetailObserver on the main thread. A download starts in startDownloading, which requests
 * the group detail; processBitmaps saves the group and walks bitmaps, and updateProgress counts
 * each finished resource until 100% saves the group as fully downloaded and posts
 * StickerRefreshRunnable. downloadState is the shared state that updateDownloadButton draws, and
 * the loading flag keeps a second download from starting.
 */
package com.example.materialshop.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;
import com.example.materialshop.adapter.MultiTypeAdapter;
import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.ImageMultiItem;
import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.Resource;
import com.example.solnenex.holder.CountHolder;
import com.example.solnenex.holder.EmptyHolder;
import com.example.solnenex.holder.FlaggedIdHolder;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.InfoCopier;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.views.ButtonBackgroundFactory;
import com.example.materialshop.views.RadiusCardView;
import com.example.materialshop.views.dialog.LoadingDialogManager;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import mobi.alriro.lib.sysutillib.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资源详情页面
 */
public class StickerDetailActivity extends BaseActivity {

    /**
     * 30 dp converted to pixels in initData.
     */
    int marginPx = 0;
    TextView titleView;
    RecyclerView imageListView;
    LinearLayout downloadLayout;
    private ImageView adView;
    private ImageView downloadIcon;
    private TextView permissionTypeView;
    /**
     * Adapter rows: a header at index 0, then one row per preview image.
     */
    private List<ImageMultiItem> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    SolneNexList solneNexList;
    MaterialBitmapGroup bitmapGroup;
    /**
     * Resources of the group being downloaded; the list size is the denominator of the progress
     * percentage.
     */
    List<MaterialBitmap> bitmaps = new ArrayList<>();
    //0:未下载 1：下载中 2：下载失败  3：下载成功 4:重新下载
    int downloadState = 0;
    /**
     * Resources counted as finished in the current download, reset to 0 when startDownloading runs
     * and when processBitmaps begins.
     */
    private int loadedCount = 0;
    /**
     * Set by startDownloading, which ignores further calls while it is true.
     */
    boolean loading = false;
    private boolean firstLoad = true;
    private String startPage;
    private RadiusCardView cardView;
    private Handler handler = new Handler();
    /**
     * Guard flags so showTitle and hideTitle start a fade only when visibility changes, not on
     * every call.
     */
    private boolean titleShown = false;
    private boolean titleHidden = false;
    private AlphaAnimation fadeAnimation;
    /**
     * Pending dialog timeout from onDownloadClick, kept so a later click can cancel it.
     */
    private ShowDismissRunnable delayedRunnable;

    /**
     * Reads the extras written by start, sets the title, builds the image rows, and always starts
     * the status load, even with no images.
     */
    @Override
    public void initData() {
        marginPx = DensityUtil.dip2px(activity, 30);
        solneNexList = (SolneNexList) getIntent().getSerializableExtra("data");
        startPage = getIntent().getStringExtra("startPage");
        if (solneNexList != null) {
            titleView.setText(solneNexList.getName());
        }
        items.clear();
        List<String> imgList = solneNexList.getImageList();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                ImageMultiItem imageMultiItem = null;
                // Row type follows position: first image TOP, last BOTTOM, others CONTENT. A
                // single image gets only TOP, because i == 0 is checked first.
                if (i == 0) {//头条
                    imageMultiItem = new ImageMultiItem(imgList.get(i), ImageMultiItem.TOP);
                } else if (i == imgList.size() - 1) {//脚页
                    imageMultiItem = new ImageMultiItem(imgList.get(i), ImageMultiItem.BOTTOM);
                } else {//中间item
                    imageMultiItem = new ImageMultiItem(imgList.get(i), ImageMultiItem.CONTENT);
                }
                items.add(imageMultiItem);
            }
            //头部
            ImageMultiItem header = new ImageMultiItem("", ImageMultiItem.STICKER_HEADER);
            header.setGroupName(solneNexList.getName());
            header.setStickerCount(solneNexList.getCount() + " " + getResources().getString(R.string.items));
            // The header goes in front, e.g. three images give [header, TOP, CONTENT, BOTTOM]; its
            // count text is the count plus the items string.
            items.add(0, header);
            if (items != null && items.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
        loadStickerData();
    }

    /**
     * Binds views and attaches the scroll, item-click and action listeners. It must run before
     * initData, which uses titleView and adapter.
     */
    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.GONE);
        permissionTypeView = (TextView) findViewById(R.id.tv_permission_type);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_down_load);
        downloadIcon = (ImageView) findViewById(R.id.iv_down_load);
        imageListView = (RecyclerView) findViewById(R.id.rv_img_list);
        adView = (ImageView) findViewById(R.id.iv_ad);
        cardView = findViewById(R.id.rcard_view);
        imageListView.addOnScrollListener(new StickerScrollListener(this));
        adapter = new MultiTypeAdapter(items, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        imageListView.setLayoutManager(layoutManager);
        imageListView.setAdapter(adapter);
        adapter.setListener(new StickerItemClickListener(this));
        downloadLayout.setOnClickListener(new StickerActionClickListener(this));
    }

    /**
     * Hides the label, ad and icon first, then shows only what downloadState needs. State 0 shows
     * the free label on the factory background, 1 the label that carries the percentage, 2 and 4
     * only the icon, and 3 the use label. Any other value leaves all three hidden.
     */
    final void updateDownloadButton() {
        permissionTypeView.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        switch (downloadState) {
            case 0:
                solneNexList.getPermission().equals("02");
                permissionTypeView.setText(R.string.free);
                permissionTypeView.setVisibility(View.VISIBLE);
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

    /**
     * Notifies listeners with the group name before closing, as the hardware back key does in
     * onKeyDown.
     */
    @Override
    public void onBack(View view) {
        if (solneNexList != null) {
            ListenerDispatcher.getInstance().notifyScrollComplete(solneNexList.getName());
        }
        finish();
    }

    /**
     * Views exist before initData fills them, and EventBus registration comes last, so onEvent can
     * fire only after setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        setStatusBar(activity);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Clearing pending callbacks cancels a scheduled ShowDismissRunnable, so it cannot run
            // after the page is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * A CountHolder event starts the download. The permission "02" path in onDownloadClick does
     * not call startDownloading itself and depends on this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountHolder form) {
        startDownloading();
    }

    /**
     * 按下物理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (solneNexList != null) {
                ListenerDispatcher.getInstance().notifyScrollComplete(solneNexList.getName());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Stop时关闭正在显示的加载对话框
        if (LoadingDialogManager.getInstance().isShowing2()) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Fades the title out over 300 ms and keeps alpha at 0 through fillAfter; repeated calls
     * before showTitle do nothing.
     */
    final void hideTitle() {
        if (titleHidden) {
            return;
        }
        titleShown = false;
        titleHidden = true;
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
        titleView.startAnimation(fadeAnimation);
    }

    private void loadStickerData() {
        StickerDetailSubscriber subscriber = new StickerDetailSubscriber(this);
        // The status query runs on the io scheduler, and StickerDetailObserver receives it on the
        // main thread, where views may be changed.
        Observable.create(subscriber)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StickerDetailObserver(this));
    }


    /**
     * Retry path: without a network only a toast is shown and downloadState stays unchanged;
     * otherwise the dialog appears and downloading starts.
     */
    final void startDownload() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.no_net_work_connection);
            return;
        }
        LoadingDialogManager.getInstance().show(getSupportFragmentManager(), activity);
        startDownloading();
    }

    /**
     * 更新下载进度，全部完成后保存资源组。
     */
    final void updateProgress() {
        loadedCount++;
        // The float cast keeps the percentage from truncating to 0 before the last item. Example:
        // with 4 bitmaps the third call gives 3/4*100 = 75, and the fourth gives 100, which saves
        // the group and posts StickerRefreshRunnable after 500 ms.
        int progress = (int) ((float) loadedCount / bitmaps.size() * 100.0f);
        permissionTypeView.setText(progress + "%");
        if (progress >= 100) {
            saveBitmapGroup(bitmapGroup);
            permissionTypeView.postDelayed(new StickerRefreshRunnable(this), 500L);
        }
    }

    /**
     * Fades the title in over 300 ms; repeated calls while it is shown do nothing.
     */
    final void showTitle() {
        if (titleShown) {
            return;
        }
        titleShown = true;
        titleHidden = false;
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
        titleView.startAnimation(fadeAnimation);
    }

    /**
     * Moves the card up and down through shrinking offsets, back to 0, over 2 s with a bounce
     * interpolator.
     */
    final void shakeCardView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY",
                0.0f, -50.0f, 50.0f, -15.0f, 15.0f, -10.0f, 10.0f, -5.0f, 5.0f, 0.0f).setDuration(2000L);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    private void startDownloading() {
        // Skipped while loading is set, so taps and CountHolder events cannot start a second
        // download.
        if (!loading) {
            downloadState = 1;
            updateDownloadButton();
            loading = true;
            loadedCount = 0;
            fetchGroupDetail(solneNexList);
            permissionTypeView.setText("0%");
            adView.setVisibility(View.GONE);
            // Set after updateDownloadButton, so this downloading background replaces the one that
            // case 1 sets.
            downloadLayout.setBackgroundResource(R.drawable.shape_down_loading);
        }
    }

    /**
     * From the "homePage" start page it passes the group name on and opens the gallery video
     * screen. Otherwise it stores the id in CacheDirHolder.timestamp, posts EmptyHolder and closes
     * this page.
     */
    final void onUseClick() {
        if (!TextUtils.isEmpty(startPage) && startPage.equals("homePage")) {
            AppNavigator.getInstance().sendName("st", solneNexList.getName());
            AppNavigator.getInstance().showGalleryVideoActivity(activity);
        } else {
            CacheDirHolder.timestamp = solneNexList.getId();
            AppNavigator.getInstance().updateStickerCurrentItem();
            EventBus.getDefault().post(new EmptyHolder());
            activity.finish();
        }
    }

    /**
     * Without a network it sets state 2 and redraws. Otherwise it shows the dialog and cancels any
     * earlier timeout; status 4, or a permission other than "02", starts downloading at once.
     */
    final void onDownloadClick() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.no_net_work_connection);
            downloadState = 2;
            updateDownloadButton();
        } else {
            LoadingDialogManager.getInstance().show(getSupportFragmentManager(), activity);
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
            }
            if (solneNexList.getStatus() == 4) {
                startDownloading();
            } else if (solneNexList.getPermission().equals("02")) {
                //超时后关闭对话框
                delayedRunnable = new ShowDismissRunnable(solneNexList.getId());
                handler.postDelayed(delayedRunnable, 5000L);
                EventBus.getDefault().post(new FlaggedIdHolder(solneNexList.getId()));
            } else {
                startDownloading();
            }
        }
    }

    /**
     * 检查资源下载状态
     */
    final void processBitmaps() {
        // The group row is stored before any resource is handled, so a row exists while files
        // download.
        saveGroupLocally(bitmapGroup);
        if (bitmaps != null && bitmaps.size() > 0) {
            loadedCount = 0;
            for (int i = 0; i < bitmaps.size(); i++) {
                MaterialBitmap bitmap = bitmaps.get(i);
                // Sort follows list order, starting at 0.
                bitmap.setSort(i);
                Resource resource = DaoManager.getDaoSession().load(Resource.class, bitmap.getResourceId());
                // A resource recorded as downloaded and present on disk counts at once. One on
                // disk but unrecorded is saved first and then counted. Any other resource is
                // downloaded.
                if (resource != null && resource.isDownloaded() && FileUtils3.exists(getResourcePath(bitmap))) {
                    updateProgress();
                } else if (FileUtils3.exists(getResourcePath(bitmap))) {
                    saveResource(bitmap);
                    updateProgress();
                } else {
                    downloadResource(bitmap);
                }
            }
        }
    }

    /**
     * 启动Activity。
     *
     * @param activity 当前页面。
     * @param data     资源组数据。
     */
    public static void start(Context activity, SolneNexList data, String startPage) {
        // The extra keys "data" and "startPage" are the ones initData reads back.
        Intent intent = new Intent(activity, StickerDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("startPage", startPage);
        activity.startActivity(intent);
    }

    /**
     * 保存资源组信息至数据库。
     *
     * @param group 资源组。
     */
    private void saveBitmapGroup(MaterialBitmapGroup group) {
        // Final save once every resource is done: marks the group downAll and bought with a new
        // start time, inserts a row if none exists for the id, and updates it otherwise.
        if (solneNexList == null) {
            return;
        }
        MaterialGroup localGroup = DaoManager.getDaoSession().getMaterialGroupDao().load(Long.valueOf(solneNexList.getId()));
        group.setDownAll(true);
        group.setBuy(true);
        group.setStartTime(System.currentTimeMillis());
        MaterialGroup groupN = GroupCopier.copyGroup(group);
        if (localGroup == null && group != null) {
            DaoManager.getDaoSession().insert(groupN);
        } else if (localGroup != null) {
            DaoManager.getDaoSession().update(groupN);
        }
    }

    /**
     * 判断群组是否到了销毁期。
     *
     * @param group 资源组。
     * @return 是否销毁。
     */
    boolean isGroupReady(MaterialBitmapGroup group) {
        // Returns GroupUtils.isTimeOut for the group's start time and use days.
        return GroupUtils.isTimeOut(group.getStartTime(), group.getUseDays());
    }

    /**
     * 获取资源组详情。
     *
     * @param data 资源组数据。
     */
    private void fetchGroupDetail(SolneNexList data) {
        // Requests the group detail with the list id and type "14"; StickerGroupCallback receives
        // the response.
        OkGo.<String>get(ApiUrls.MATERIAL_GROUP_DETAIL)
            .params("id", data.getId())
            .params("type", "14")
            .execute(new StickerGroupCallback(this));
    }


    /**
     * 下载单个资源。
     *
     * @param info 资源。
     */
    private void downloadResource(MaterialInfo info) {
        String url = info.getResourceDto().getContentUrl();
        url = ResourceUrls.toPictureUrl(url);
        // The file goes into the group's source directory under the URL's file name plus ".0";
        // StickerFileCallback also receives the info.
        OkGo.<File>get(url).execute(new StickerFileCallback(this, CacheManager.getExternalCache().getSourceDir(activity, info.getGroupName()).toString(), FileNameUtils.getFileName(url) + ".0", info));
    }

    /**
     * 获取资源本地地址。
     *
     * @param info 资源。
     * @return 本地路径
     */
    String getResourcePath(MaterialInfo info) {
        // Builds the expected local path from the same picture URL, group name and source type, so
        // processBitmaps can test whether the file is already present.
        String url = info.getResourceDto().getContentUrl();
        url = ResourceUrls.toPictureUrl(url);
        return CacheManager.getExternalCache().getImageFilePath(activity, FileNameUtils.getFileName(url), info.getGroupName(), info.getResourceDto().getSourceType());
    }

    /**
     * 保存资源至数据库。
     *
     * @param info
     */
    void saveResource(MaterialInfo info) {
        // Marks the passed resource downloaded. An existing row has only its flag updated;
        // otherwise copies of the info and the resource are both inserted.
        Resource resource = info.getResourceDto();
        resource.setDownState(true);
        Resource first = DaoManager.getDaoSession().getResourceDao().load(resource.getResourceId());
        if (first != null) {
            first.setDownState(true);
            DaoManager.getDaoSession().update(first);
        } else {
            //拷贝资源
            MaterialInfo materialInfo = InfoCopier.copyInfo(info);
            DaoManager.getDaoSession().insert(materialInfo);
            DaoManager.getDaoSession().insert(resource);
        }
    }

    /**
     * 保存资源组至数据库。
     *
     * @param bitmapGroup
     */
    private void saveGroupLocally(MaterialBitmapGroup bitmapGroup) {
        if (solneNexList == null) {
            return;
        }
        // Inserts a first row with insertTime 0 only when none exists for this id; an existing row
        // is left unchanged, though buy and start time are set on bitmapGroup either way.
        MaterialGroup first = DaoManager.getDaoSession().getMaterialGroupDao().load(Long.valueOf(solneNexList.getId()));
        bitmapGroup.setBuy(true);
        bitmapGroup.setStartTime(System.currentTimeMillis());
        MaterialGroup group = GroupCopier.copyGroup(bitmapGroup);
        if (first == null && bitmapGroup != null) {
            //insertTime置为0
            group.setInsertTime(Long.valueOf("0"));
            DaoManager.getDaoSession().insert(group);
        }
    }

    /**
     * Timeout for the permission "02" path, holding the id captured when it was scheduled; it acts
     * only while the loading dialog is still showing.
     */
    class ShowDismissRunnable implements Runnable {

        private long groupId;

        public ShowDismissRunnable(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void run() {
            if (LoadingDialogManager.getInstance().isShowing2()) {
                EventBus.getDefault().post(new FlaggedIdHolder(groupId));
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }
}
