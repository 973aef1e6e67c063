package video.editor.daily.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.ErrorMaterial;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.network.NetworkUtils;
import com.example.materialshop.views.dialog.DownloadFailedDialog;
import com.example.materialshop.views.dialog.DownloadMaterialDialog;
import com.example.materialshop.views.dialog.DownLoadingDialog;

import d.a.c_2;
import d.a.g_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.animtext.mementos.AnimTextStickerMemento;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.VideoResolution;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.TouchWebpVideoStickerMemento;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.StickerLongTouchWarnView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.VideoQualityDialog;

/**
 * Editor screen that loads media or a saved draft into the shared static videoProject, checks
 * stickers for missing material files and offers to download them before starting the player.
 */
public class VideoActivity extends BaseActivity {
    public static VideoProject videoProject;
    private SimpleDateFormat formatter;
    private long playNowTime;
    private boolean isReleaseRes;
    private List<MediaItemInfo> selectMedias;
    private FrameLayout bottomLayoutSticker;
    private FrameLayout bottomlayout2;
    private View secondaryMenu;
    private TextView saveQuality;
    private int projectType = 5;
    private List<ErrorMaterial> errorMaterialList = new ArrayList<>();
    private DownloadMaterialDialog downLoadMaterialDialog;
    private String userSelectScale;
    private TextView totalTime;
    private EditorStickerView editStickerView;
    private RelativeLayout rootLayout;
    private TouchMagicSwipeWarnView frameSwipeWarnView;
    private StickerLongTouchWarnView longTouchWarnView;
    private TouchMagicSwipeWarnView touchMagicSwipeWarnView;
    private MainMultipleTracksView multipleTracksView;
    private View topBar;
    private EventManager eventManager;

    /**
     * projectType 5 builds a new project from selectMedias, and 4 reopens the held draft. The
     * process dialog shown here is closed by showVideoProject or by the download prompt.
     */
    private void runLoad() {
        //加载
        showProcessDialog();
        c_2
                .a(new d.a.e_2<List<ErrorMaterial>>() {
                    @Override
                    public void subscribe(d.a.d_2<List<ErrorMaterial>> emitter) throws Exception {
                        videoProject = new VideoProject();
                        if (projectType == 5) {
                            if (selectMedias == null) {
                                return;
                            }
                            for (MediaItemInfo mediaItemInfo : selectMedias) {
                                //判断是否是视频
                                if (mediaItemInfo instanceof VideoItemInfo) {
                                    VideoItemInfo videoItemInfo = (VideoItemInfo) mediaItemInfo;
                                    loadVideo(videoItemInfo);
                                } else {
                                    loadPhoto(mediaItemInfo);
                                }
                            }
                            if (videoProject == null) {
                                return;
                            }
                            initVideoProject();

                            //初始化草稿箱
                            ProjectDraftHolder.SetProjectDraft(ProjectDraft.CreateNewDraft());
                            if (videoProject != null) {
                                ProjectDraftHolder.GetProjectDraft().pushMemento(videoProject.createMemento());
                                emitter.onComplete();
                            }
                        } else if (projectType == 4) {
                            ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                            // With no draft, or an empty one, nothing is emitted.
                            if (draft == null || draft.getDraftCount() <= 0) {
                                return;
                            }
                            if (videoProject == null)
                                videoProject = new VideoProject();

                            List<VideoStickerMemento> videoStickerAsList = draft.getNowMemento().getVideoStickerMementos();
                            // Cleared so that a second load does not keep entries from an earlier
                            // run.
                            errorMaterialList.clear();
                            for (int i = 0; i < videoStickerAsList.size(); i++) {
                                VideoStickerMemento stickerMemento = videoStickerAsList.get(i);
                                // Animated text stickers have no source file to check.
                                if (stickerMemento instanceof AnimTextStickerMemento) continue;
                                String strPath = "";
                                if (stickerMemento instanceof TouchWebpVideoStickerMemento) {
                                    if (TextUtils.isEmpty(stickerMemento.getSrcFilePath())) {
                                        strPath = ((TouchWebpVideoStickerMemento) stickerMemento).getPath();
                                        // Touch webp stickers without srcFilePath keep their file
                                        // in getPath(). The path is copied into the draft's
                                        // current memento so that later reads of srcFilePath find
                                        // it.
                                        draft.getNowMemento().getVideoStickerMementos().get(i).setSrcFilePath(strPath);
                                    } else {
                                        strPath = stickerMemento.getSrcFilePath();
                                    }
                                } else {
                                    strPath = videoStickerAsList.get(i).getSrcFilePath();
                                }
                                if (!TextUtils.isEmpty(strPath)) { //路径非空 判断
                                    // "stickers/" is nine characters. This prefix marks stickers
                                    // bundled in the app's assets, which are opened with
                                    // getAssets() instead of being checked on disk.
                                    if (strPath.substring(0, 9).equals("stickers/")) { //自带的
                                        // Bundled gif emoji stickers are skipped and never
                                        // recorded.
                                        if (strPath.contains("gif_emoji") || strPath.contains("gif_qmoji")) {
                                            continue;
                                        }
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = getAssets().open(strPath);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // Every bundled sticker is recorded, whether it was found
                                        // or not, and setExist tells the two apart. Disk paths
                                        // below are recorded only when the file is missing.
                                        ErrorMaterial errorMaterial = new ErrorMaterial();
                                        if (inputStream == null) {
                                            errorMaterial.setExist(false);
                                        } else {
                                            errorMaterial.setExist(true);
                                        }
                                        String[] split = strPath.split("/");
                                        StringBuffer sc = new StringBuffer();
                                        for (int j = 0; j < split.length; j++) {
                                            sc.append(split[j]);
                                            sc.append("_");
                                        }
                                        // The join leaves a trailing underscore, and "stickers_"
                                        // is nine characters, so both are dropped here while the
                                        // extension stays. Example: "stickers/cat/a.png" becomes
                                        // "stickers_cat_a.png_" and then "cat_a.png".
                                        errorMaterial.setResourceName(sc.substring(9, sc.lastIndexOf("_")));
                                        errorMaterial.setMaterialId(stickerMemento.getMaterialId());
                                        errorMaterial.setOldPath(strPath);
                                        errorMaterialList.add(errorMaterial);
                                    } else {
                                        boolean exist = FileUtils3.fileExists(strPath);
                                        if (!exist) {//不存在
                                            ErrorMaterial errorMaterial = new ErrorMaterial();
                                            String resourceName = strPath;
                                            // The resource name is set only when there is no
                                            // material id. With an id, the name stays unset and
                                            // the id identifies the material.
                                            if (TextUtils.isEmpty(stickerMemento.getMaterialId())) {//没有materialId
                                                if (strPath.contains(".image/assets/stickers/")) {
                                                    // ".image/assets/stickers/" is 23 characters, so
                                                    // this cuts from just after it to the last dot. It
                                                    // assumes the first dot in the path is the one that
                                                    // opens ".image". Example:
                                                    // "/x/.image/assets/stickers/cat/a.png" gives
                                                    // "cat/a", and then "cat_a".
                                                    resourceName = strPath.substring(strPath.indexOf(".") + 23, strPath.lastIndexOf("."));
                                                    resourceName = resourceName.replaceAll("/", "_");
                                                }
                                                errorMaterial.setResourceName(resourceName);
                                            }
                                            errorMaterial.setOldPath(strPath);

                                            errorMaterial.setMaterialId(stickerMemento.getMaterialId());
                                            errorMaterialList.add(errorMaterial);
                                        }
                                    }
                                }
                            }
                            // onNext carries the stickers whose material needs attention, and
                            // onComplete means there is nothing to download. The early returns
                            // above do neither.
                            if (errorMaterialList != null && errorMaterialList.size() > 0) {
                                emitter.onNext(errorMaterialList);
                            } else {
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .b(d.a.f.e_2.a())
                .a(d.a.a.b.b_2.a())
                .a(new g_2<List<ErrorMaterial>>() {
                    @Override
                    public void onSubscribe(d.a.b.b_2 d) {

                    }

                    @Override
                    public void onNext(List<ErrorMaterial> value) {
                        //显示下载弹窗
                        dismissProcessDialog();
                        // With no network at load time the prompt opens in style 3, otherwise in
                        // style 1.
                        boolean networkAvailable = NetworkUtils.isNetworkAvailable(RightVideoApplication.context);
                        if (!networkAvailable) {
                            showDownLoadMaterialDialog(3);
                            return;
                        } else {
                            showDownLoadMaterialDialog(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //显示草稿箱
                        showVideoProject();
                    }
                });

    }

    private void saveMementosToDraft() {
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }

    private void saveQuality() {
        //获取TextView上的分辨率
        String quality = saveQuality.getText().toString().trim();
        VideoQualityDialog qualityDialog = new VideoQualityDialog(this, videoProject, R.style.dialog, quality);
        qualityDialog.show();
        qualityDialog.setOnClickListener(v -> {
            qualityDialog.setSelectQuality(v);
            // The label set here is what updateVideoProject reads back to choose the resolution,
            // so these strings must match the ones there.
            if (v.getId() == R.id.btn_320p) {
                qualityDialog.showMbps(VideoResolution.DPI_320);
                saveQuality.setText("320P");
            } else if (v.getId() == R.id.btn_480p) {
                qualityDialog.showMbps(VideoResolution.DPI_480);
                saveQuality.setText("480P");
            } else if (v.getId() == R.id.btn_640p) {
                qualityDialog.showMbps(VideoResolution.DPI_640);
                saveQuality.setText("640P");
            } else if (v.getId() == R.id.btn_720p) {
                qualityDialog.showMbps(VideoResolution.DPI_720);
                saveQuality.setText("720P");
            } else if (v.getId() == R.id.btn_1080p) {
                qualityDialog.showMbps(VideoResolution.DPI_1080);
                saveQuality.setText("1080P");
            }
            if (qualityDialog != null) {
                qualityDialog.dismiss();
            }
        });
    }

    private void setHideAnimToView(View view) {
        // setAnimation only attaches the animation; it plays when the view next draws, and
        // visibility is left unchanged.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
        view.clearAnimation();
        view.setAnimation(anim);
    }

    private void setScaleBack() {
        ImageView imgBack = findViewById(R.id.img_back);

        //镜像翻转图片的方法
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_mago_top_back);
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bmp.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Scaling by -1 mirrors around x = 0, which puts the image at negative x. With a width of
        // 48, a point at x = 10 maps to -10 and then, after the translation, to 38.
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);    //镜像水平翻转

        matrix.postTranslate(bmp.getWidth(), 0);//将镜像后的图片向右平移一个宽度，否则图片位置是在屏幕外的
        canvas.drawBitmap(bmp, matrix, paint);
        imgBack.setImageBitmap(bitmap);
    }

    private void setShowAnimToView(View view) {
        if (view != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.show_anim);
            view.clearAnimation();
            view.setAnimation(anim);
        }
    }

    private void setTotaltime() {
        if (videoProject != null) {
            totalTime.setText(formatter.format(videoProject.getTotalDuration()));
        }
    }

    private void showBottomLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
        bottomlayout2.clearAnimation();
        bottomlayout2.startAnimation(animation);
        bottomlayout2.setVisibility(View.VISIBLE);
    }

    private void showDownLoadFailedDialog() {
        isReleaseRes = true;
        DownloadFailedDialog downloadFailedDialog = new DownloadFailedDialog();
        downloadFailedDialog.setStyle(0, R.style.ActionSheetDialogStyle);
        downloadFailedDialog.show(getSupportFragmentManager(), "");
        downloadFailedDialog.setListener(new DownloadFailedDialog.Listener() {
            // Both a click and a dismissal end by showing the project. A click first drops the
            // missing materials.
            @Override
            public void onClick() {
                clearAllErrorMaterial();
                showVideoProject();
            }

            @Override
            public void onDismiss() {
                showVideoProject();
            }
        });
    }

    private void showDownLoadMaterialDialog(final int style) {
        downLoadMaterialDialog = new DownloadMaterialDialog();
        downLoadMaterialDialog.setStyle(0, R.style.ActionSheetDialogStyle);
        Bundle bundle = new Bundle();
        bundle.putInt("dialogStyle", style);
        downLoadMaterialDialog.setArguments(bundle);
        downLoadMaterialDialog.show(getSupportFragmentManager(), "");
        downLoadMaterialDialog.setListener(new DownloadMaterialDialog.Listener() {
            @Override
            public void downloadAll() {
                // Style 1 is the first prompt, opened with network. If the network is gone by the
                // time of the click, it switches to style 2. Styles 2 and 3 go to the failed
                // dialog when still offline.
                if (style == 1) {
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(RightVideoApplication.context);
                    if (!networkAvailable) {
                        showDownLoadMaterialDialog(2);
                    } else {
                        showDownLoadingDialog(style, errorMaterialList);
                    }
                } else if (style == 2 || style == 3) {
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(RightVideoApplication.context);
                    if (!networkAvailable) {
                        showDownLoadFailedDialog();
                    } else {
                        showDownLoadingDialog(style, errorMaterialList);
                    }
                }
                // This runs whichever dialog was opened above, including the failed one.
                videoProject.updateVideoSizeSupport();
                eventManager.downLoadMaterial();
            }

            @Override
            public void clearAll() {
                clearAllErrorMaterial();
                showVideoProject();
                eventManager.clearMaterial();
            }

            @Override
            public void onDismiss() {
                showVideoProject();
            }
        });
    }

    private void showDownLoadingDialog(final int style, List<ErrorMaterial> errorMaterials) {
        final DownLoadingDialog downLoadingDialog = new DownLoadingDialog();
        downLoadingDialog.setStyle(0, R.style.ActionSheetDialogStyle);
        Bundle bundle = new Bundle();
        // errorMaterialList is an ArrayList, so the cast holds for the list that callers pass
        // here.
        bundle.putSerializable("list", (Serializable) errorMaterials);
        downLoadingDialog.setArguments(bundle);
        downLoadingDialog.show(getSupportFragmentManager(), "");
        downLoadingDialog.setListener(new DownLoadingDialog.Listener() {
            @Override
            public void downLoadSuccess(List<ErrorMaterial> successErrorMaterial, List<ErrorMaterial> errorErrorMaterial, List<MaterialInfo> successMaterialInfo) {
                // Style 2 is the retry round: successes are applied and the project is shown even
                // if some downloads still failed, so no further prompt follows. Styles 1 and 3
                // reopen the prompt in style 2 when any download failed.
                if (style == 2) {
                    updateVideoStickMementos(successErrorMaterial);
                    showVideoProject();
                } else if (style == 1 || style == 3) {
                    updateVideoStickMementos(successErrorMaterial);
                    if (errorErrorMaterial != null && errorErrorMaterial.size() > 0) {
                        dismissProcessDialog();
                        showDownLoadMaterialDialog(2);
                    } else {
                        showVideoProject();
                    }
                }
                if (successMaterialInfo != null && successMaterialInfo.size() > 0) {
                    //刷新素材列表
                    StickerMenuManager.getInstance(RightVideoApplication.context).refreshSystemData();
                }
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // throws when the callback runs after the activity has saved its state.
                downLoadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCancel(List<ErrorMaterial> successErrorMaterial, List<MaterialInfo> successMaterialInfo) {
                downLoadingDialog.dismissAllowingStateLoss();
                if (successErrorMaterial != null && successErrorMaterial.size() > 0) {
                    updateVideoStickMementos(successErrorMaterial);
                }
                showVideoProject();
                if (successMaterialInfo != null && successMaterialInfo.size() > 0) {
                    //刷新素材列表
                    StickerMenuManager.getInstance(RightVideoApplication.context).refreshSystemData();
                }
            }
        });
    }

    private void showFrameWarn(String pageKey, int key) {
        // The overlay appears only when the value stored for pageKey differs from key, and key is
        // then stored. So it shows once per key value, and passing a new key shows it again. -1,
        // -1 are MATCH_PARENT, so the overlay covers the root layout.
        int frameDialogCount = PreferencesUtil.getInt(this, "frame", pageKey);
        if (frameDialogCount != key) {
            PreferencesUtil.putInt(this, "frame", pageKey, key);
            frameSwipeWarnView = new TouchMagicSwipeWarnView(this);
            frameSwipeWarnView.setWarnText(R.string.effect_warnt);
            rootLayout.addView(frameSwipeWarnView, -1, -1);
            frameSwipeWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFrameWarn();
                }
            });
        }
    }

    private void showLayoutSticker() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        bottomLayoutSticker.clearAnimation();
        bottomLayoutSticker.startAnimation(animation);
        bottomLayoutSticker.setVisibility(View.VISIBLE);
    }

    /**
     * Same once-per-key rule, under the "Tag" preference. Returns true only when the warning was
     * shown.
     */
    private boolean showLongTouchWarn(String pageKey, int key) {
        int touchMagicDialogCount = PreferencesUtil.getInt(this, "Tag", pageKey);
        if (touchMagicDialogCount != key) {
            PreferencesUtil.putInt(this, "Tag", pageKey, key);
            longTouchWarnView = new StickerLongTouchWarnView(this);
            rootLayout.addView(longTouchWarnView, -1, -1);
            longTouchWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delLongTouchWarn();
                }
            });
            return true;
        }
        return false;
    }

    private void showSecondaryMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        secondaryMenu.clearAnimation();
        secondaryMenu.startAnimation(animation);
        secondaryMenu.setVisibility(View.VISIBLE);
    }

    private void showTopBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        topBar.clearAnimation();
        topBar.startAnimation(animation);
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Same once-per-key rule, under the "touch" preference.
     */
    private void showTouchMagicWarn(String pageKey, int key) {
        int touchMagicDialogCount = PreferencesUtil.getInt(this, "touch", pageKey);
        if (touchMagicDialogCount != key) {
            PreferencesUtil.putInt(this, "touch", pageKey, key);
            touchMagicSwipeWarnView = new TouchMagicSwipeWarnView(this);
            touchMagicSwipeWarnView.setWarnText(R.string.swipe_on_the_screen);
            rootLayout.addView(touchMagicSwipeWarnView, -1, -1);
            touchMagicSwipeWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delTouchMagicWarn();
                }
            });
        }
    }

    /**
     * Restores the held draft's current memento into the project, then starts the player. The
     * progress dialog opened by runLoad is closed last.
     */
    private void showVideoProject() {
        //更新视频工程
        updateVideoProject(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        initPlayer();
        dismissProcessDialog();
    }

    private void toMailFeedback(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@mail.example"};
            String[] ccs = {};
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback  from magovideo ");
            intent.setType("message/rfc822");
            Intent.createChooser(intent, "Choose Email Client");
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void updateKeyframeImage(VideoSticker stickerObj) {
        // The touch-specific keyframe buttons are used when the selected keyframe is a
        // TouchScaleState or the touch sticker has a path selection. Otherwise the plain keyframe
        // buttons are used.
        boolean isInKeyframe = stickerObj.getNowSelectKeyframe() != null;
        boolean hasMultileSelect = stickerObj instanceof TouchVideoSticker && ((TouchVideoSticker) (stickerObj)).getSelectPathMap() != null;
        boolean shouldDisableK = stickerObj.getNowSelectKeyframe() instanceof TouchVideoSticker.TouchScaleState;
        if (editStickerView != null) {
            // Keyframe buttons show only while the playhead is inside the sticker's time range.
            if (stickerObj.contains(playNowTime)) {
                editStickerView.keyButtonVisible();
                if (shouldDisableK || hasMultileSelect) {
                    if (isInKeyframe) {
                        eventManager.keyframeTouch(stickerObj);
                        editStickerView.selectDelKeyframeTouch();
                    } else {
                        editStickerView.selectAddKeyframeTouch();
                    }
                } else {
                    if (isInKeyframe) {
                        eventManager.keyframe(stickerObj);
                        eventManager.stickerKeyFrameSizeCount();
                        editStickerView.selectDelKeyframe();
                    } else {
                        editStickerView.selectAddKeyframe();
                    }
                }
            } else {
                editStickerView.keyButtonGone();
            }
        }
        // The long-press and touch flags are reset on every call, even when there is no sticker
        // editor.
        eventManager.setKeyFrameLongPress(false);
        eventManager.setKeyFrameTouch(false);
        multipleTracksView.invalidate();
    }

    private void updateVideoProject(ProjectMemento projectMemento) {
        if (projectMemento == null) return;
        videoProject.restoreFromMemento(projectMemento);
        if (videoProject == null) return;
        // A project with no video parts stops here, skipping the size, scale and time updates.
        if (videoProject.getVideoPartCount() == 0) return;
        videoProject.updateVideoSizeSupport();
        // A null or "0" selection keeps the scale restored from the memento.
        if (userSelectScale != null && !userSelectScale.equals("0"))
            videoProject.setVideoScale(Float.parseFloat(userSelectScale));
        videoProject.updateTimeFormat();
        //获取TextView上的分辨率
        String quality = saveQuality.getText().toString().trim();
        // Only these five labels are recognised. Any other text leaves the bitrate display
        // unchanged.
        if (quality.equals("320P")) {
            showMbps(VideoResolution.DPI_320);
        } else if (quality.equals("480P")) {
            showMbps(VideoResolution.DPI_480);
        } else if (quality.equals("640P")) {
            showMbps(VideoResolution.DPI_640);
        } else if (quality.equals("720P")) {
            showMbps(VideoResolution.DPI_720);
        } else if (quality.equals("1080P")) {
            showMbps(VideoResolution.DPI_1080);
        }
    }
}
