/*
 * Shows one font from the shop: a list of its preview images topped by a header with its name and
 * license, plus a download button that walks through four states (0 not downloaded, 1 downloading,
 * 2 failed, 3 ready). A click checks the network and shows a loading dialog. A permission of "02"
 * first posts a FlaggedIdHolder and waits for a CountHolder event back, with a 5 s timeout; any
 * other permission calls startDownload at once. The download ends in updateProgress(100), then
 * onDownloadFinished, which marks the font bought, saves it through DaoManager and switches the
 * button to "use". The mSolneNexList, font and downLoadingState fields are shared by all of these
 * steps.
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
import com.example.materialshop.bean.MaterialFont;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.Resource;
import com.example.solnenex.holder.CountHolder;
import com.example.solnenex.holder.EmptyHolder;
import com.example.solnenex.holder.FlaggedIdHolder;
import com.example.solnenex.holder.SolneNexHolder;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.loader.FontLoadHelper;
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

public class FontDetailActivity extends BaseActivity {

    TextView titleView;//标题
    LinearLayout llDownload;
    private ImageView ivAd;
    private RadiusCardView rcardView;
    private TextView tvPermissionType;
    private RecyclerView rvImgList;
    private ImageView ivDownLoad;
    private MultiTypeAdapter adapter;
    private String startPage;
    private AlphaAnimation alphaAnimation;
    int padding = 0;
    private List<ImageMultiItem> list = new ArrayList<>();
    private List<MaterialBitmap> bitmapList = new ArrayList<>();
    SolneNexList mSolneNexList;//传递进来的字体信息
    /**
     * Dereferenced without a null check by onFontAction, ensureLocalInfo's insert path and
     * onDownloadFinished, so it must be set before the download flow reaches them.
     */
    MaterialFont font;
    //0 是没下载  1 是下载中 2 下载失败 3 下载成功
    int downLoadingState = 0;
    private int downLoadIndex = 0;
    boolean isDownLoading = false;//是否在下载中
    /**
     * Pending timeout task, kept so the next click can cancel it before scheduling a new one.
     */
    private DownLoadTimeoutTask runnable;
    private boolean isTouch = true;

    @Override
    public void initData() {
        // Converts 30 dp to pixels for the current screen density, e.g. 90 px at density 3.0.
        padding = DensityUtil.dip2px(activity,30);
        // The font passed in by start() under the "data" extra.
        mSolneNexList = (SolneNexList) getIntent().getSerializableExtra("data");
        startPage = getIntent().getStringExtra("startPage");
        if (mSolneNexList != null) {
            titleView.setText(mSolneNexList.getName());
        }
        list.clear();
        // One ALL-type item per preview image, in server order.
        for (int i = 0; i < mSolneNexList.getImageList().size(); i++) {
            ImageMultiItem imageMultiItem = new ImageMultiItem(mSolneNexList.getImageList().get(i), ImageMultiItem.ALL);
            list.add(imageMultiItem);
        }
        ImageMultiItem info = new ImageMultiItem("", ImageMultiItem.FONT_HEADER);
        info.setGroupName( mSolneNexList.getName());
        info.setLicense(mSolneNexList.getLicense());
        // The header is inserted at index 0, so the image items shift down by one and the adapter
        // always renders name and license first.
        list.add(0,info);
        //设置pic
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        loadFontData();
    }

    private void loadFontData() {
        // The load runs on an IO thread and FontDetailSubscriber receives its result on the main
        // thread, so that subscriber may touch views.
        Observable.create(new FontDetailLoadObservable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FontDetailSubscriber(this));
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.GONE);
        rcardView =  findViewById(R.id.rcard_view);
        tvPermissionType = findViewById(R.id.tv_permission_type);
        llDownload = findViewById(R.id.ll_down_load);
        ivDownLoad = findViewById(R.id.iv_down_load);
        rvImgList = findViewById(R.id.rv_img_list);
        ivAd =  findViewById(R.id.iv_ad);
        rvImgList.addOnScrollListener(new FontDetailScrollListener(this));
        // The adapter holds this same list object, so the notifyDataSetChanged in initData shows
        // the items added there.
        adapter = new MultiTypeAdapter(list, activity);
        rvImgList.setLayoutManager(new LinearLayoutManager(activity));
        rvImgList.setAdapter(adapter);
        adapter.setListener(new FontDetailItemClickListener(this));
        llDownload.setOnClickListener(new FontDetailClickListener(this));
    }

    /**
     * 标题返回点击事件
     */
    @Override
    public void onBack(View view) {
        if (mSolneNexList != null) {
            // Reports the viewed font name before leaving; onKeyDown does the same for the
            // hardware back key.
            ListenerDispatcher.getInstance().notifyFontLook(mSolneNexList.getName());
        }
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_detail);
        setStatusBar(activity);
        // initView must run first, since initData uses titleView and the adapter that it creates.
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * 回调在主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountHolder event) {
        // Reply to the FlaggedIdHolder posted by onDownloadClick; startDownload ignores it while a
        // download is already running.
        startDownload();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if ( handler != null){
            // Drops any pending DownLoadTimeoutTask so it cannot touch the dialog after this
            // screen is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSolneNexList != null) {
            ListenerDispatcher.getInstance().notifyFontLook(mSolneNexList.getName());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog when the screen leaves the foreground, so it does not stay
        // open over other screens.
        if (LoadingDialogManager.getInstance().isShowing2()) {
            LoadingDialogManager.getInstance().dismiss();
        }
    }


    /**
     * <br> 功能简述:更新下载按钮的状态
     */
    final void updateButtonState() {
        // All three views start hidden, so each case below shows only what its state needs.
        tvPermissionType.setVisibility(View.GONE);
        ivAd.setVisibility(View.GONE);
        ivDownLoad.setVisibility(View.GONE);
        switch (downLoadingState) {
            // Not downloaded: shows the "free" label on the background built by
            // ButtonBackgroundFactory.
            case 0:
                mSolneNexList.getPermission().equals("02");
                tvPermissionType.setText(R.string.free);
                tvPermissionType.setVisibility(View.VISIBLE);
                llDownload.setBackground(ButtonBackgroundFactory.create(this));
                break;
            // Downloading: the label holds the percentage text written by updateProgress.
            case 1:
                tvPermissionType.setVisibility(View.VISIBLE);
                llDownload.setBackgroundResource(R.drawable.shape_down_load);
                break;
            // Failed: only the icon is shown, with no label.
            case 2:
                llDownload.setBackgroundResource(R.drawable.shape_down_load);
                ivDownLoad.setVisibility(View.VISIBLE);
                break;
            // Downloaded: the label switches to "use" on the reload background.
            case 3:
                tvPermissionType.setText(R.string.use);
                tvPermissionType.setVisibility(View.VISIBLE);
                llDownload.setBackgroundResource(R.drawable.shape_re_load_bg);
                break;
            default:
                break;
        }
    }


    /**
     * <br> 功能简述:渐显标题
     */
    private Handler handler = new Handler();
    private boolean isExec = false;

    final void showTitle() {
        // Prevents restarting the fade-in on repeated calls; hideTitle clears the flag so the next
        // call fades in again.
        if (isExec) {
            return;
        }
        isExec = true;
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500); // 设置动画显示时间
        // Keeps the end alpha after the animation, since the view is not changed any other way.
        alphaAnimation.setFillAfter(true);
        titleView.startAnimation(alphaAnimation);
    }


    /**
     * <br> 功能简述:背景抖动一下
     */
    final void shakeCardView() {
        // Offsets are in pixels and shrink from ±50 to 0 over 2 s, so the card settles back at its
        // original position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rcardView, "translationY",
                0, -50, 50,
                -15, 15, -10, 10, -5, 5, 0)
                .setDuration(2000);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    final void hideTitle() {
        // Clearing the flag re-arms showTitle.
        isExec = false;
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500); // 设置动画显示时间
        alphaAnimation.setFillAfter(true);
        titleView.startAnimation(alphaAnimation);
    }

    private void startDownload() {
        // isDownLoading blocks a second request if the CountHolder reply and a direct call
        // overlap; onDownloadFinished clears it.
        if (!isDownLoading) {
            //开始下载了小动画
            downLoadingState = 1;
            updateButtonState();
            isDownLoading = true;
            requestFontLink(mSolneNexList);
            // Set after updateButtonState, so the label shows 0% until the first progress update.
            tvPermissionType.setText("0%");
            ivAd.setVisibility(View.GONE);
            llDownload.setBackgroundResource(R.drawable.shape_down_loading);
        }
    }

    /**
     * 使用字体
     */
    final void onUseClick() {
        // "homePage" is the value set by SolneNexHomeActivity.start(Context). Otherwise the
        // font name is reported back, EmptyHolder closes the shop home screen, and this screen
        // finishes.
        if (!TextUtils.isEmpty(startPage) && startPage.equals("homePage")) {
            AppNavigator.getInstance().sendName("ft",mSolneNexList.getName());
            AppNavigator.getInstance().showGalleryVideoActivity(activity);
        } else {
            ListenerDispatcher.getInstance().notifyFontUseName(mSolneNexList.getName());
            EmptyHolder event = new EmptyHolder();
           EventBus.getDefault().post(event);
            activity.finish();
        }
    }


    /**
     * <br> 功能简述:下载按钮
     */
    final void onDownloadClick() {
        // Offline: shows a toast and moves straight to the failed state without showing the
        // dialog.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, R.string.no_net_work_connection);
            downLoadingState = 2;
            updateButtonState();
            return;
        }
        LoadingDialogManager.getInstance().show(getSupportFragmentManager(), activity);
        // Cancels an earlier timeout so only the latest click can dismiss the dialog.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // For "02", the download waits for a CountHolder reply posted by SolneNexHomeActivity,
        // which only comes if that activity is still alive and registered with EventBus.
        if (mSolneNexList.getPermission().equals("02")) {
            runnable = new DownLoadTimeoutTask(mSolneNexList.getId());
            //5s 后仍在显示加载框则关闭
            handler.postDelayed(runnable, 5000);
            // SolneNexHomeActivity receives this and passes the id to its TapGuard.
            EventBus.getDefault().post(new FlaggedIdHolder(mSolneNexList.getId()));
        } else {
            startDownload();
        }
    }

    final void onDownloadFinished() {
        // The row is loaded before the font is changed, so the choice between insert and update
        // reflects what was stored before this download.
        MaterialInfo localResource = DaoManager.getInstance().getMaterialInfoDao().load(mSolneNexList.getId() + "");
        font.setFontPath(getFontPath(font));
        font.setBuy(true);
        font.setUnDownLoad(false);
        font.setStartTime(System.currentTimeMillis());
        //将字体详情存储到本地表
        MaterialInfo materialInfo = InfoCopier.copyInfo(font);
        mSolneNexList.setMaterialInfo(materialInfo);
        // A row created earlier by ensureLocalInfo leads to the update branch here, replacing its
        // unDownLoad=true copy.
        if (localResource == null && font != null) {
            DaoManager.getInstance().insert(materialInfo);
        } else if (localResource != null) {
            DaoManager.getInstance().update(materialInfo);
        }
        ListenerDispatcher.getInstance().notifyFontUse(mSolneNexList.getName());
        // State 3 changes the button to "use"; clearing isDownLoading allows a later
        // startDownload.
        downLoadingState = 3;
        updateButtonState();
        isDownLoading = false;
        // Other screens get the updated font through SolneNexHolder, and FontLoadHelper reloads
        // the font set so the new file is included.
        EventBus.getDefault().post(new SolneNexHolder(mSolneNexList));
        FontLoadHelper.loadFonts(activity);
    }


    /**
     * Captures the font id when it is scheduled. If the loading dialog is still up after 5 s, it
     * posts FlaggedIdHolder again for that id and closes the dialog.
     */
    class DownLoadTimeoutTask implements Runnable {
        private long indexId;

        public DownLoadTimeoutTask(long indexId) {
            this.indexId = indexId;
        }

        @Override
        public void run() {
            if (LoadingDialogManager.getInstance().isShowing2() ) {
                EventBus.getDefault().post(new FlaggedIdHolder(indexId));
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }

    /**
     * The "data" bean must be Serializable; startPage decides where onUseClick goes.
     */
    public static void start(Context context, SolneNexList bean, String startPage) {
        Intent starter = new Intent(context, FontDetailActivity.class);
        starter.putExtra("data", bean);
        starter.putExtra("startPage", startPage);
        context.startActivity(starter);
    }


    /**
     * Queries the material detail API with type "03" for this font id; FontDetailCallback gets
     * this activity to drive the next steps.
     */
    private void requestFontLink(SolneNexList bean) {
        ((GetRequest) OkGo.get(ApiUrls.MATERIAL_DETAIL)
                .params("id", bean.getId())
                .params("type", "03")).execute(new FontDetailCallback(this));
    }

    /**
     * <br> 功能简述: 内购字体是否可以用
     */
    boolean isFontReady(MaterialFont info) {
        // Usable only when it has been bought and the useDays window counted from startTime has
        // not run out.
        return !GroupUtils.isTimeOut(info.getStartTime(), info.getUseDays()) && info.isBuy();
    }

    private String getFontPath(MaterialInfo info) {
        // The local path is the font cache directory followed by the resource contentUrl, so the
        // same contentUrl always maps to the same file.
        return CacheManager.getExternalCache().getFontDir(activity) + info.getResourceDto().getContentUrl();
    }

    /**
     * <br> 功能简述:更新下载进度
     */

    void updateProgress(final float v) {
        // Fraction is truncated, e.g. 99.7 shows "99%". At 100 or more the download is finished
        // after 500 ms, so "100%" stays visible briefly.
        tvPermissionType.setText((int) v + "%");
        if (v >= 100) {
            tvPermissionType.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished();
                }
            }, 500);
        }
    }


    private void downloadFontFile(MaterialFont info) {
        // Downloads from the CDN form of contentUrl into the font cache directory under
        // contentUrl, the same path getFontPath builds.
        OkGo.get(ResourceUrls.toCdnUrl(info.getResourceDto().getContentUrl()))
                .execute(new FontDownloadCallback(this, CacheManager.getExternalCache().getFontDir(activity).toString(), info.getResourceDto().getContentUrl(), info));
    }


    final void saveResource(MaterialFont info) {
        Resource resource = info.getResourceDto();
        // The flag is set before the DAO call, so both the update and the insert store it as
        // downloaded.
        resource.setDownState(true);
        Resource copyResource = DaoManager.getInstance().getResourceDao().load(resource.getResourceId());
        // Updates an existing Resource row; otherwise it sets the font path and inserts a new one.
        if (copyResource != null) {
            DaoManager.getInstance().update(resource);
        } else {
            info.setFontPath(getFontPath(info));
            DaoManager.getInstance().insert(resource);
        }
    }


    /**
     * <br> 功能简述:索取物料的时候确保本地存有这个字体的基本信息
     */
    private void ensureLocalInfo() {
        MaterialInfo info =  DaoManager.getInstance().getMaterialInfoDao().load(mSolneNexList.getId() + "");
        // Inserts a placeholder row only when none exists, marked bought but not downloaded, with
        // startTime set to now.
        if (info == null && font != null) {
            font.setBuy(true);
            font.setUnDownLoad(true);
            font.setStartTime(System.currentTimeMillis());
            MaterialInfo materialInfo = InfoCopier.copyInfo(font);
            mSolneNexList.setMaterialInfo(materialInfo);
            DaoManager.getInstance().insert(materialInfo);
        }
    }

    /**
     * <br> 功能简述:字体下载具体实现
     */
    final void onFontAction() {
        ensureLocalInfo();
        // Resource row for this font, looked up by its resource id.
        Resource resource = DaoManager.getInstance().load(Resource.class, font.getResourceId());
        // Both the stored flag and the file must agree before the download is skipped;
        // updateProgress(100) still goes through onDownloadFinished after 500 ms.
        if (resource != null && resource.isDownloaded() && FileUtils3.exists(getFontPath(font))) {
            updateProgress(100);
        } else {
            // File present but the row missing or not flagged: the row is repaired instead of
            // downloading again.
            if (FileUtils3.exists(getFontPath(font))) {
                saveResource(font);
                updateProgress(100);
            } else {
                downloadFontFile(font);
            }
        }
    }

    MaterialFont toMaterialFont(MaterialInfo info) {
        String json = info.getJson();
        // Returns null for a missing or empty JSON string.
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, MaterialFont.class);
        }
        return null;
    }


    void downloadFontById(final long id) {
        // Offline, it only shows a toast: no dialog and no request.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showDialog();
            requestFontById(id);
        } else {
            ToastUtil.show(activity, R.string.no_net_work_connection);
        }
    }


    /**
     * Same detail request as requestFontLink, but FontDetailStringCallback receives the id.
     */
    private void requestFontById(final long id) {
        ((GetRequest) OkGo.get(ApiUrls.MATERIAL_DETAIL).params("id", id).params("type", "03"))
                .execute(new FontDetailStringCallback(this,id));
    }

    /**
     * 本地已有字体信息时重置按钮状态
     */
    final void onFontInfoLoaded(long id, String response) {
        MaterialInfo info = DaoManager.getInstance().getMaterialInfoDao().load("" + id);
        // Expects a stored row for this id; only a row with JSON resets the button to state 0 and
        // attaches the info to the bean.
        if (!TextUtils.isEmpty(info.getJson())) {
            downLoadingState = 0;
            updateButtonState();
            mSolneNexList.setMaterialInfo(info);
        }
    }
}
