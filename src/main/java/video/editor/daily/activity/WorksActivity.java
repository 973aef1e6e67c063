/*
 * Shows the user's drafts and finished videos on a two-page ViewPager driven by DraftsPageAdapter,
 * with a bottom bar for select-all, batch delete and cancel. Adapter callbacks send edit, play,
 * share and bad-draft actions to this activity. The delete callbacks only store the current lists,
 * which draftBatchDel later scans for checked items. onCreate runs initView, initData, initAdapter
 * and initListener in that order because the adapter needs the pager and titles and the listeners
 * need the adapter. onResume reloads the drafts and re-enables the edit tap.
 */
package video.editor.daily.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;

import video.editor.daily.R;
import video.editor.daily.utils.StudioInfoProvider;
import video.editor.daily.widgets.AdminRecyclerView;
import video.editor.daily.widgets.DraftBadDialog;
import video.editor.daily.widgets.DraftDelDialog;
import video.editor.daily.widgets.adapters.DraftsPageAdapter;

public class WorksActivity extends BaseActivity implements View.OnClickListener{
    private ImageView works_back;
    private List<String> titleList;
    /**
     * Set on the first edit tap so repeated taps open the editor only once. It is cleared in
     * onResume, or when no editor is opened.
     */
    private boolean isFastClick=false;
    private DraftsPageAdapter draftsPageAdapter;
    private ViewPager viewPager;
    private LinearLayout works_bottom_select,works_delete,works_select_all;
    private          ImageView works_img_cancel;
    /**
     * Select-all state for the current page; each select-all tap flips it, and changing page or
     * cancelling resets it to false.
     */
    private   boolean         isSelect         = false;
    /**
     * These three are null until the adapter reports a delete tap; the batch delete methods do
     * nothing while they are null or empty.
     */
    private List<VideoItemInfo> callbackVideoItemInfoList;
    private StudioInfoProvider callbackStudioInfoProvider;
    private List<ProjectDraft>  callbackProjectDraftList;

    @Override
    protected void initData() {
        titleList = new ArrayList<>();
        // Title order fixes the page indices, 0 for drafts and 1 for works, which draftBatchDel
        // relies on.
        titleList.add(this.getResources().getString(R.string.works_studio_drafts));
        titleList.add(this.getResources().getString(R.string.works_studio_works));

    }

    @Override
    protected void initView() {
        works_back= (ImageView) findViewById(R.id.works_back);
        viewPager= (ViewPager) findViewById(R.id.works_view_pager);
        works_bottom_select= (LinearLayout) findViewById(R.id.works_bottom_select);
        works_delete= (LinearLayout) findViewById(R.id.works_delete);
        works_select_all= (LinearLayout) findViewById(R.id.works_select_all);
        works_img_cancel= (ImageView) findViewById(R.id.works_img_cancel);

    }

    private void initAdapter() {
        draftsPageAdapter=new DraftsPageAdapter(this, titleList);
        viewPager.setAdapter(draftsPageAdapter);
    }

    private void initListener() {
        works_back.setOnClickListener(view -> {
            onBackPressed();
        });
        works_delete.setOnClickListener(this);
        works_select_all.setOnClickListener(this);
        works_img_cancel.setOnClickListener(this);

        draftsPageAdapter.setDraftsAdapterListener(new AdminRecyclerView.DraftsAdapterListener() {
            @Override
            public void onClickHomeDraftEdit(ProjectDraft draft) {
                if (!isFastClick) {
                    isFastClick=true;
                    setDraftEdit(draft);
                }
            }

            @Override
            public void onClickHomeDraftDel(ProjectDraft draft, int pType, List<ProjectDraft> draftList) {
                // Only the list is kept; the checked drafts in it are removed later by setDraftDel
                // once the batch delete is confirmed.
                callbackProjectDraftList=draftList;
            }

            @Override
            public void onClicDelBadDraft(ProjectDraft draft) {
                delBadDraft(draft);
            }

            @Override
            public void onClickPlayVideo(VideoItemInfo info) {
                playVideo(info);
            }

            @Override
            public void onClickShareVideo(VideoItemInfo info, int pos) {
                shareVideo(info, pos);
            }

            @Override
            public void setShowWorksBottomSelect() {
                // Each call flips the bottom bar between shown and gone.
                if (works_bottom_select.getVisibility()== View.VISIBLE) {
                    works_bottom_select.setVisibility(View.GONE);
                }else{
                    works_bottom_select.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickDelVideo(VideoItemInfo videoItemInfo, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> videoItemInfoList) {
                // The list and the provider are kept together because delVideo() deletes each
                // checked item through this provider.
                callbackVideoItemInfoList=videoItemInfoList;
                callbackStudioInfoProvider=studioInfoProvider;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index tells the adapter which list to act on, and isSelect is cleared
                // so the next select-all tap on the new page selects.
                draftsPageAdapter.setType(i);
                isSelect=false;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 设置编辑
     */
    private void setDraftEdit(ProjectDraft projectDraft) {
        Intent intent = null;
        // A draft without a first video path opens nothing, and isFastClick is cleared so later
        // taps still work.
        if(projectDraft.getNowMemento().firstVideoPath() != null){
            // Slideshow drafts reopen in CropPicActivity, all others in VideoActivity.
            intent = new Intent(this, projectDraft.getNowMemento().isSlideshow() ? CropPicActivity.class : VideoActivity.class);
        }
        if (intent != null) {
            intent.putExtra("project_type_key", 4);
            // The draft is handed to the editor through the static holder, set before the activity
            // starts.
            ProjectDraftHolder.SetProjectDraft(projectDraft);
            startActivity(intent);
        } else {
            isFastClick=false;
        }
    }
    /**
     * 刷新草稿
     */
    private void refreshDraftData() {
        // Called from onResume so the list reflects drafts changed in the editor.
        draftsPageAdapter.initData();
    }

    /**
     * 设置删除
     */
    private void setDraftDel(ProjectDraft projectDraft, int posi) {
        // Confirms a single draft delete; nothing happens until the ok button is tapped.
        DraftDelDialog draftDelDialog = new DraftDelDialog(WorksActivity.this);
        draftDelDialog.show();
        draftDelDialog.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.btn_exit_cancel:
                    draftDelDialog.dismiss();
                    break;
                case R.id.btn_exit_ok:
                    if (projectDraft != null) {
                        // The draft's own data is removed first, then its manager entry, then the
                        // adapter drops it from the page.
                        projectDraft.delProjectDraft();
                    }
                    ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                    draftDelDialog.dismiss();
                    draftsPageAdapter.refreshData(projectDraft);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 设置删除
     */
    private void setDraftDel() {
        // Only drafts marked checked in the stored list are removed, each through the same three
        // steps as a single delete.
        if(callbackProjectDraftList!=null&&callbackProjectDraftList.size()>0){
            for (int i=0;i<callbackProjectDraftList.size();i++){
                ProjectDraft projectDraft=callbackProjectDraftList.get(i);
                if(projectDraft.isChecked()){
                    projectDraft.delProjectDraft();
                    ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                    draftsPageAdapter.refreshData(projectDraft);
                }
            }
        }
    }

    /**
     * 批量删除视频
     */
    private void delVideo() {
        // Only checked items are removed, each through the provider captured in onClickDelVideo.
        if(callbackVideoItemInfoList!=null&&callbackVideoItemInfoList.size()>0){
            for (int i=0;i<callbackVideoItemInfoList.size();i++){
                VideoItemInfo videoItemInfo=callbackVideoItemInfoList.get(i);
                if(videoItemInfo.isChecked()){
                    callbackStudioInfoProvider.deleteVideoItemInfo(videoItemInfo);
                    draftsPageAdapter.refreshData(videoItemInfo);
                }
            }
        }
    }

    /**
     * 删除单个
     */
    private void delVideo(VideoItemInfo videoItemInfo, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> videoItemInfoList) {
        DraftDelDialog draftDelDialog = new DraftDelDialog(this);
        draftDelDialog.show();
        // The shared delete dialog gets video-specific title and message texts.
        draftDelDialog.setTitleContext(getResources().getString(R.string.dialog_video_del_title));
        draftDelDialog.setReminderContext(getResources().getString(R.string.delete_work));
        draftDelDialog.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.btn_exit_cancel:
                    draftDelDialog.dismiss();
                    break;
                case R.id.btn_exit_ok:
                    studioInfoProvider.deleteVideoItemInfo(videoItemInfo);
                    draftDelDialog.dismiss();
                    draftsPageAdapter.refreshData(videoItemInfo);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 播放
     */
    private void playVideo(VideoItemInfo videoItemInfo) {
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        try {
            File shareFile = new File(videoItemInfo.getPath());
            // The file is exposed through the app's FileProvider authority; below API 23 a plain
            // file URI is used instead.
            Uri fileUri = FileProvider.getUriForFile(this, "video.editor.daily.fileprovider", shareFile);
            if (Build.VERSION.SDK_INT < 23) {
                fileUri = Uri.fromFile(shareFile);
            }
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(fileUri, "video/*");
            startActivity(shareIntent);
        } catch (Exception e) {
            // Failures, such as a path outside the provider's roots or no app able to play video,
            // are only logged.
            e.printStackTrace();
        }
    }

    /**
     * 删除错误草稿
     */
    private void delBadDraft(ProjectDraft projectDraft) {
        // In this dialog the cancel-id button removes the broken draft and the ok-id button only
        // dismisses, the reverse of the other delete dialogs.
        DraftBadDialog draftDelDialog = new DraftBadDialog(WorksActivity.this);
        draftDelDialog.show();
        draftDelDialog.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.btn_exit_cancel:
                    if (projectDraft != null) {
                        projectDraft.delProjectDraft();
                    }
                    ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                    draftDelDialog.dismiss();
                    draftsPageAdapter.refreshData(projectDraft);
                    break;
                case R.id.btn_exit_ok:
                    draftDelDialog.dismiss();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 分享视频
     */
    private void shareVideo(VideoItemInfo videoItemInfo, int pos) {
        try {
            File shareFile = new File(videoItemInfo.getPath());
            Uri fileUri = FileProvider.getUriForFile(this, "video.editor.daily.fileprovider", shareFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // setFlags replaces any flags with the read grant so the receiving app can open the
            // content URI.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard here lets a draft be opened again after returning from the editor.
        isFastClick=false;
        refreshDraftData();
    }

    /**
     * 批量删除
     */
    private void draftBatchDel() {
        // Page 0 holds drafts and gets the default dialog texts; any other page deletes videos
        // with the video texts. In both cases the dialog is dismissed before the checked items are
        // deleted.
        if(viewPager.getCurrentItem()==0){
            DraftDelDialog draftDelDialog = new DraftDelDialog(WorksActivity.this);
            draftDelDialog.show();
            draftDelDialog.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.btn_exit_cancel:
                        draftDelDialog.dismiss();
                        break;
                    case R.id.btn_exit_ok:
                        draftDelDialog.dismiss();
                        setDraftDel();
                        break;
                    default:
                        break;
                }
            });
        }else{
            DraftDelDialog draftDelDialog = new DraftDelDialog(this);
            draftDelDialog.show();
            draftDelDialog.setTitleContext(getResources().getString(R.string.dialog_video_del_title));
            draftDelDialog.setReminderContext(getResources().getString(R.string.delete_work));
            draftDelDialog.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.btn_exit_cancel:
                        draftDelDialog.dismiss();
                        break;
                    case R.id.btn_exit_ok:
                        draftDelDialog.dismiss();
                        delVideo();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        setStatusBar(activity);
        // Views are looked up before the adapter and listeners that use them are set up.
        initView();
        initData();
        initAdapter();
        initListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.works_delete:
                draftBatchDel();
                break;
            case R.id.works_select_all:
                int currentItem1=viewPager.getCurrentItem();
                // The flipped state is applied to the current page, so a second tap clears the
                // selection.
                isSelect=!isSelect;
                draftsPageAdapter.refreshItem(currentItem1,isSelect);
                break;
            case R.id.works_img_cancel:
                int currentItem2=viewPager.getCurrentItem();
                // Cancel hides the bar, resets select-all and asks the adapter to restore the
                // current page's items.
                works_bottom_select.setVisibility(View.GONE);
                isSelect=false;
                draftsPageAdapter.refreshReduction(currentItem2);
                break;
        }
    }
}
