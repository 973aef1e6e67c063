/*
 * Home screen of the video editor. onCreate closes duplicate launches, inflates the home layout,
 * builds the horizontal draft strip and wires its buttons to the gallery, settings, works, shop
 * and recommendation screens. On M or higher it attaches a PermissionsHelper for wake lock and
 * write storage. Both onPermissionsSatisfied and each onResume post refreshDraftData, which
 * rebuilds draftList from ProjectDraftManager and hands it to the adapter. onResume also copies
 * bundled music assets to dir and, once write permission is granted, runs the database, sticker
 * and font setup behind a static flag; material shop events go to EventMethods through a
 * dispatcher registered at creation.
 */
package video.editor.daily.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.solnenex.listener.MaterialActionListener;
import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.loader.FontLoadHelper;

import java.util.ArrayList;
import java.util.List;

import app.tools.utils.launch.AppHelper;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.lib.ad.AdManager;
import mobi.alriro.lib.ad.AppOpenManager;
import mobi.alriro.lib.rate.RateManager;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventMethods;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.utils.DataReportUtils;
import video.editor.daily.utils.FileUtils;
import video.editor.daily.utils.PermissionsHelper;
import video.editor.daily.widgets.RecommendDialog;
import video.editor.daily.widgets.UpdateWarnView;
import video.editor.daily.widgets.adapters.HomeBottomDraftAdapter;

public class HomeActivity extends BaseActivity implements PermissionsHelper.PermissionsListener {

    public static final String UPDATE_KEY = "update_key";
    public static final int UPDATE_KEY_CODE = 2020417;

    /**
     * Built once when the class loads, as the external storage root plus "/mgvideo/.music/";
     * onResume copies the "music" assets here.
     */
    public static final String dir = Environment.getExternalStorageDirectory().getPath() + "/mgvideo/.music/";
    private RelativeLayout btnHomePic;
    private LinearLayout btnHomeVideo;
    private RelativeLayout btn_home_pic;
    private LinearLayout btn_home_video;
    private LinearLayout home_my_draft;
    private ImageView home_setting;
    private LinearLayout new_home;
    private UpdateWarnView updateWarnView;
    private TextView video_cut_ad;

    /**
     * Set true by onPermissionsSatisfied, by a passing checkPermissions in onResume, or on M or
     * higher when no helper exists; set false on failure. Only onResume reads it, to skip the
     * recheck.
     */
    private boolean mPermissionsSatisfied = false;
    private PermissionsHelper mPermissionsHelper;
    private boolean isCreate = true;
    private ImageView homeSetting;
    private RelativeLayout homeMyDraft;
    private RelativeLayout relativeLayoutBg;
    private TextView videoCutAD;

    private ImageView home_vlog_img, home_vlog_img_replace;

    /**
     * Holds only non-null, undamaged drafts whose current memento passes checkValid.
     * setBottomMyDraft clears and refills this same list before it is passed to the adapter.
     */
    private List<ProjectDraft> draftList = new ArrayList<>();
    private ProjectDraftManager draftManager;
    private RecyclerView homeRecyclerView;
    private TextView tv_draft_count;
    private HomeBottomDraftAdapter homeBottomDraftAdapter;

    ImageView img_home_project_add;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread after the current callback returns.
     */
    private Handler handler = new Handler();

    /**
     * Tap feedback that fades the view from 0.7 to full opacity over 1000 ms; it does not delay
     * the navigation that follows.
     */
    private void clickStatus(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
        alphaAnimation.setDuration(1000);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Needs homeRecyclerView from initView and must run before initListener, which sets the item
     * listener on homeBottomDraftAdapter.
     */
    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeRecyclerView.setLayoutManager(manager);
        homeBottomDraftAdapter = new HomeBottomDraftAdapter();
        homeRecyclerView.setAdapter(homeBottomDraftAdapter);
    }

    /**
     * The static flag is set only after every loader has run, so the setup happens once per
     * process. Without write permission it returns early and leaves the flag false, so a later
     * onResume retries.
     */
    private void initGreenDao() {
        if (RightVideoApplication.isOpenWriteSdPermission)
            return;
        if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)
            return;
        DaoManager.init(getApplicationContext());
        StickerMenuManager.getInstance(getApplicationContext()).initData(getApplicationContext(), null);

        // Read after initData has run, so the count comes from the sticker manager after its data
        // step.
        CacheDirHolder.retryCount = StickerMenuManager.getInstance(RightVideoApplication.context).getTotalDefaultCount();

        FontLoadHelper.loadFonts(getApplicationContext());
        RightVideoApplication.isOpenWriteSdPermission = true;
    }


    private void initListener() {
        homeBottomDraftAdapter.setHomeDraftItemListener(new HomeBottomDraftAdapter.HomeDraftItemListener() {
            @Override
            public void onClickDraftItem(ProjectDraft draft) {
                // A draft tap does nothing while VideoActivity.videoProject is non-null.
                if (VideoActivity.videoProject != null)
                    return;

                ProjectMemento memento = draft.getNowMemento();
                Intent intent = null;
                // Only drafts whose current memento has a first video path open, a slideshow in
                // its own screen and any other in the editor; any other draft is ignored.
                if (memento.firstVideoPath() != null) {
                    intent = new Intent(HomeActivity.this, memento.isSlideshow() ? CropPicActivity.class : VideoActivity.class);
                }
                if (intent != null) {
                    // The draft goes through the static ProjectDraftHolder rather than the intent;
                    // the extras carry only the type code 4.
                    intent.putExtra("project_type_key", 4);
                    ProjectDraftHolder.SetProjectDraft(draft);
                    startActivity(intent);
                }
            }
        });
        homeSetting.setOnClickListener(view -> {
            clickStatus(view);
            startActivity(new Intent(HomeActivity.this, SettingActivity.class));
        });

        homeMyDraft.setOnClickListener(view -> {
            clickStatus(view);
            startActivity(new Intent(HomeActivity.this, WorksActivity.class));

        });
        findViewById(R.id.btn_home_video).setOnClickListener(view -> {
            // The add icon dims to 0.7 and the handler restores it after 300 ms. The gallery opens
            // with type 1 and a "home" event with key Gallery is reported.
            img_home_project_add.setAlpha(0.7f);
            Intent intent = new Intent(HomeActivity.this, MixGalleryActivity.class);
            intent.putExtra("gallery_type_key", 1);
            startActivity(intent);

            Bundle bundle = new Bundle();
            bundle.putString("Gallery", "Gallery");
            DataReportUtils.getInstance().report("home", bundle);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_home_project_add.setAlpha(1f);
                }
            }, 300);
        });


        findViewById(R.id.btn_home_pic).setOnClickListener(view -> {
            // With SysConfig.isChina set, the button marks the app as rated and reports Rate.
            // Otherwise it opens the named external app's HomeActivity if installed, else shows
            // RecommendDialog type 1, and reports Recommend in both cases.
            if (SysConfig.isChina) {
                RateManager.setRated(HomeActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Rate", "rate");
                DataReportUtils.getInstance().report("home", bundle);
            } else {
                if (AppHelper.isAppInstalled(HomeActivity.this, "videoeditor.vlogeditor.youtubevlog.vlogstar")) {
                    AppHelper.openApp(HomeActivity.this, "videoeditor.vlogeditor.youtubevlog.vlogstar", "videoeditor.vlogeditor.youtubevlog.vlogstar.activity.HomeActivity");
                } else {
                    new RecommendDialog(HomeActivity.this, 1).show();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Recommend", "Recommend");
                DataReportUtils.getInstance().report("home", bundle);
            }
        });
    }


    /**
     * Rescans native drafts and keeps only usable ones; with a count of zero it returns with the
     * list empty. Example: three drafts, one null and one damaged, leave one entry, while the
     * count label built from getCount() still shows (3).
     */
    private void setBottomMyDraft() {
        draftList.clear();
        draftManager = ProjectDraftManager.getInstance();
        draftManager.searchNativeDrafts();
        if (draftManager.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < draftManager.getCount(); i++) {
            ProjectDraft draft = draftManager.getDraft(i);
            if (draft != null && !draft.checkDamage()) {
                ProjectMemento memento = draft.getNowMemento();
                if (memento.checkValid()) {
                    draftList.add(draft);
                }
            }
        }
    }

    /**
     * 获取权限
     */
    private void setupPermissions() {
        // Attaching with this activity makes it the PermissionsListener that receives the
        // satisfied and failed callbacks; onCreate calls this only on M or higher.
        mPermissionsHelper = PermissionsHelper.attach(this);
        mPermissionsHelper.setRequestedPermissions(Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }


    @Override
    protected void initView() {
        btnHomeVideo = findViewById(R.id.btn_home_video);
        btnHomePic = findViewById(R.id.btn_home_pic);
        homeSetting = findViewById(R.id.home_setting);
        homeMyDraft = findViewById(R.id.home_my_draft);

        relativeLayoutBg = findViewById(R.id.new_home);
        videoCutAD = findViewById(R.id.video_cut_ad);

        home_vlog_img = findViewById(R.id.home_vlog_img);
        home_vlog_img_replace = findViewById(R.id.home_vlog_img_replace);
        tv_draft_count = findViewById(R.id.tv_draft_count);
        homeRecyclerView = findViewById(R.id.home_recycler);
        img_home_project_add = findViewById(R.id.img_home_project_add);
        ll_shop_home = findViewById(R.id.ll_shop_home);
        // The shop entry opens SolneNexHomeActivity with the activity field inherited from
        // BaseActivity.
        ll_shop_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolneNexHomeActivity.start(activity);
            }
        });
    }

    private RelativeLayout ll_shop_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so it applies to the window created there.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);

        // A new instance brought to front, or a launcher MAIN intent that is not the task root,
        // closes at once and skips all setup, leaving the existing task's home screen in place.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Views must exist before the font is set and before the adapter and listeners are wired.
        // draftList is filled here, but the adapter first receives it when refreshDraftData runs.
        setContentView(R.layout.view_new_home2);
        setStatusBar(activity);
        initView();
        videoCutAD.setTypeface(RightVideoApplication.TextFont);
        setBottomMyDraft();
        if (PermissionsHelper.isMorHigher()) {
            setupPermissions();
        }
        initAdapter();
        initListener();
        AdManager.getInstance(this);
        initListener();
        addMaterialShareListener();
    }

    private void addMaterialShareListener() {
        MaterialActionListener actionListener = new MaterialActionListener() {
            @Override
            public void bgDetailPages(String bgName) {
                EventMethods.solneNexBackgroundViewType(bgName);

            }

            @Override
            public void bgDownload(String bgName) {
                EventMethods.solneNexBackgroundDownloadType(bgName);

            }

            public void effectBrowse(String label) {
                EventMethods.solneNexEffectViewType(label);
            }

            public void effectDownload(String label) {
                EventMethods.solneNexEffectDownloadType(label);

            }

            @Override
            public void fontLook(String label) {
                EventMethods.solneNexFontViewType(label);

            }

            @Override
            public void fontUse(String label) {
                EventMethods.solneNexFontDownloadType(label);

            }

            @Override
            public void materialToUse(String label) {
                EventMethods.solneNexStickerDownloadType(label);
            }

            @Override
            public void scrollComplete(String label) {
                EventMethods.solneNexStickerViewType(label);


            }

            public void touchBrowse(String label) {
                EventMethods.solneNexTouchViewType(label);
            }

            public void touchDownload(String label) {
                EventMethods.solneNexEffectDownloadType(label);
            }
        };
        // Routes material shop browse, download and use events from the shop module to
        // EventMethods.
        ListenerDispatcher.getInstance().setListener(actionListener);
    }

    /**
     * Does nothing until the adapter exists. Otherwise it reloads the drafts, refreshes the
     * adapter and shows the manager's total count in parentheses.
     */
    private Runnable refreshDraftData = new Runnable() {
        @Override
        public void run() {
            if (homeBottomDraftAdapter != null) {
                setBottomMyDraft();
                homeBottomDraftAdapter.refresh(draftList);
                tv_draft_count.setText("(" + draftManager.getCount() + ")");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static AppOpenManager.showingAd flag when this screen is destroyed.
        AppOpenManager.showingAd = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // appExit from the base class runs on back, and the event still goes to super, so the
        // default back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            appExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPermissionsFailed(String[] failedPermissions) {
        // Denying any requested permission shows a toast and closes the home screen.
        mPermissionsSatisfied = false;
        Toast.makeText(this, "shadercam needs all permissions to function, please try again.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onPermissionsSatisfied() {
        mPermissionsSatisfied = true;

        // Posting rather than calling directly lets the refresh run after the permission callback
        // has returned.
        handler.post(refreshDraftData);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On API 20 or lower the root layout gets a fixed background colour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            relativeLayoutBg.setBackgroundColor(Color.parseColor("#FF8F8F"));

        // Outside China the vlog image shows, and the cut ad is hidden when the external app is
        // installed. In China the replacement image shows and the ad stays hidden.
        if (!SysConfig.isChina) {
            home_vlog_img_replace.setVisibility(View.GONE);
            home_vlog_img.setVisibility(View.VISIBLE);
            if (AppHelper.isAppInstalled(this, "videoeditor.vlogeditor.youtubevlog.vlogstar")) {
                videoCutAD.setVisibility(View.GONE);
            } else {
                videoCutAD.setVisibility(View.VISIBLE);
            }
            AdManager.getInstance(this);
        } else {
            videoCutAD.setVisibility(View.GONE);
            home_vlog_img.setVisibility(View.GONE);
            home_vlog_img_replace.setVisibility(View.VISIBLE);
        }


        // On M or higher, until success is recorded, checkPermissions decides. A missing helper
        // counts as satisfied.
        if (PermissionsHelper.isMorHigher() && !mPermissionsSatisfied) {
            if (mPermissionsHelper != null) {
                if (mPermissionsHelper.checkPermissions()) {
                    mPermissionsSatisfied = true;
                }
            } else
                mPermissionsSatisfied = true;
        }

        // Runs on each resume, copying the "music" assets into dir.
        FileUtils.getInstance(getApplicationContext()).copyAssetsToSD("music", dir);

        if (isCreate) isCreate = false;

        // Initialization comes first, so the draft refresh posted next runs after it.
        initGreenDao();
        handler.post(refreshDraftData);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
