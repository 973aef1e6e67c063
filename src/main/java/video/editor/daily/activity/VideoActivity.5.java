package video.editor.daily.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.example.solnenex.utils.ToastUtil;
import java.util.Iterator;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.shimmer.ShimmerFrameLayout;
import mobi.alriro.videotracks.MultipleTracksView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.utils.PromptPopup;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.BgGroupView;
import video.editor.daily.widgets.EffectGroupView;
import video.editor.daily.widgets.MusicView;
import video.editor.daily.widgets.PhotoEditBottomView;
import video.editor.daily.widgets.PhotoTimeAdjustView;
import video.editor.daily.widgets.SpeedView;
import video.editor.daily.widgets.TouchGroupView;
import video.editor.daily.widgets.TransitionsView;
import video.editor.daily.widgets.VideoEditBottomView;
import video.editor.daily.widgets.VideoTouchProgressView;
import video.editor.daily.widgets.VolumeView;
import video.editor.daily.widgets.WaterDialog;

public class VideoActivity extends BaseActivity {
    /**
     * Static, so the project is shared by any code that reaches this class, not only this
     * instance.
     */
    public static VideoProject videoProject;

    //主要布局
    private RelativeLayout rootLayout;
    //播放窗口
    private VideoPlayView playView;
    //顶栏布局
    private View topBar;
    //播放时间和总时间
    private TextView playtime, totalTime, saveQuality;
    private ImageView imgSecondMenuOk;
    private View backButton;
    //播放暂停按钮,播放按钮,删除按钮
    private ImageView imgBtnPlay, playImage, delButton;
    private FrameLayout flTouchProgressView;//编辑轨迹布局
    private VideoTouchProgressView videoTouchProgressView;//编辑轨迹布局
    private ShimmerFrameLayout freeGetRl;
    //分享按钮
    private View shareButton;

    //编辑轨迹
    private MainMultipleTracksView multipleTracksView;
    //屏蔽编辑上层布局
    private View secondaryMenu;
    private FrameLayout secondaryContent;//二级菜单内容栏

    //底部菜单列布局
    private FrameLayout bottomLayout, bottomlayout2, bottomLayoutSticker;
    //添加文字整体布局
    private FrameLayout txtLayout;
    private FrameLayout controlbottomLayout;//播放暂停过度布局
    //背景效果(滤镜)
    private EffectGroupView effectGroupView;
    //触屏动画
    private TouchGroupView touchGroupView;
    //背景
    private BgGroupView bgGroupView;
    //音乐层
    private MusicView musicView;
    //变速层
    private SpeedView speedView;
    //音量值层
    private VolumeView volumeView;
    //视频转场
    private TransitionsView transitionsView;
    private PhotoTimeAdjustView photoTimeAdjustView;
    //图片编辑底部菜单
    private PhotoEditBottomView photoEditBottomView;
    //视频编辑底部菜单
    private VideoEditBottomView videoEditBottomView;

    /**
     * Created on the thread that builds the activity, so posted tasks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Playback starts out as playing, so the first tap on the play button pauses.
     */
    private boolean isPlay = true;
    private boolean isPlayEndPauseFlag = false;

    private long playNowTime;

    //消息类
    private EventManager eventManager;

    private boolean isEnd = false;//视频是否播放结束
    private AnimTextThread animTextThread;

    private boolean isReleaseRes;
    private PromptPopup promptPop;
    private RewardedHandler rewardedHandler;


    private void initWidget() {
        controlbottomLayout = (FrameLayout) findViewById(R.id.progress_fl);

        imgSecondMenuOk = (ImageView) findViewById(R.id.img_second_menu_ok);


        imgBtnPlay = (ImageView) findViewById(R.id.btn_touch_play);
        imgBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the branch. The button shows the stop icon while playing
                // and the play icon while paused.
                isPlay = !isPlay;
                if (isPlay) {
                    play();
                    imgBtnPlay.setImageResource(R.mipmap.img_stop);
                } else {
                    pause();
                    imgBtnPlay.setImageResource(R.mipmap.img_play);

                }
            }
        });

        //底部布局
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_fl);//底部布局
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        playView = (VideoPlayView) findViewById(R.id.video_play_view);
        topBar = findViewById(R.id.top_bar);
        playtime = (TextView) findViewById(R.id.video_playtime_tv);
        playtime.setTypeface(RightVideoApplication.TextFont);
        totalTime = (TextView) findViewById(R.id.video_total_time_tv);
        totalTime.setTypeface(RightVideoApplication.TextFont);
        multipleTracksView = (MainMultipleTracksView) findViewById(R.id.main_multiple_tracks_view);
        flTouchProgressView = (FrameLayout) findViewById(R.id.fl_touch_progress_view);
        videoTouchProgressView = (VideoTouchProgressView) findViewById(R.id.video_touch_progress_view);
        videoTouchProgressView.setListener(new VideoTouchProgressView.TouchViewListener() {
            @Override
            public void back() {
            }

            @Override
            public void moveFrameNumber(int prviewFrameNumber) {
                playView.setPreviewFrameNumber(prviewFrameNumber);
                pause();
            }

            @Override
            public void del() {
                if (videoTouchProgressView.getSeletDelPart() != null) {
                    delButton.setVisibility(View.VISIBLE);
                } else {
                    delButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void moveNowTime(String time) {
                // Moving the progress back before the end clears the end flag so playback can
                // resume.
                if (playNowTime < videoProject.getTotalDuration()) {
                    isEnd = false;
                }
            }

            @Override
            public void onPlaySeek(long millis) {

                // Seek converts a time in milliseconds to a frame index and shows that frame
                // paused.
                if (videoProject != null) {
                    int frameNumber = videoProject.getFrameIndexAtTime(millis);
                    playView.setPreviewFrameNumber(frameNumber);
                    pause();
                }
            }

        });
        playImage = (ImageView) findViewById(R.id.btn_play);
        delButton = (ImageView) findViewById(R.id.btn_del);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(shareListener);
        saveQuality = (TextView) findViewById(R.id.save_quality);
        saveQuality.setTypeface(RightVideoApplication.TextFont);
        saveQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuality();
            }
        });
        freeGetRl = (ShimmerFrameLayout) findViewById(R.id.free_get_rl);
        freeGetRl.setOnClickListener(view -> {
            boolean wiFiEnable = RightVideoApplication.isWiFiEnable(VideoActivity.this);
            boolean mobileEnable = RightVideoApplication.isMobileEnable(VideoActivity.this);
            // Either Wi-Fi or mobile data is enough. When no ad handler exists yet, the first tap
            // only sets one up and shows no dialog.
            if (wiFiEnable || mobileEnable) {
                if (rewardedHandler == null){
                    initAd();
                }else {
                    rewardedHandler.showUesRewardedDialog(true);
                }
            } else {
                ToastUtil.showToast(VideoActivity.this, R.string.open_net_work);
            }
        });
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> {
            // Marked before the cancel dialog so the release step knows the user is leaving.
            isReleaseRes = true;
            dialogCancel();
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        //底部菜单窗口布局
        bottomlayout2 = (FrameLayout) findViewById(R.id.bottom_fl_2);
        // An empty listener makes the layout consume taps, so they do not reach the views beneath
        // it.
        bottomlayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        bottomLayoutSticker = (FrameLayout) findViewById(R.id.bottom_sticker_fl);
        txtLayout = (FrameLayout) findViewById(R.id.botton_txt_fl);
        // Consumes taps for the same reason as the bottom menu layout.
        txtLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        secondaryMenu = findViewById(R.id.fl_secondary_menu);
        // Consumes taps so the editing area under the secondary menu cannot be touched.
        findViewById(R.id.view_no_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        secondaryContent = (FrameLayout) findViewById(R.id.fl_secondary_content);
        // Consumes taps inside the secondary content.
        secondaryContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        playView.setWatermarkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.pause();
                WaterDialog waterDialog = new WaterDialog(VideoActivity.this);
                waterDialog.show();
                waterDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.get_water_pro_rl) {
                            // Without an ad handler the watermark is removed at once and a toast
                            // is shown.
                            if (rewardedHandler != null){
                                rewardedHandler.showCancelWatermarkRewardedAd(false);
                            }else {
                                ToastUtil.showToast(activity,R.string.watermark_removed);
                                playView.cancelWatermark();
                            }
                            waterDialog.dismiss();
                        } else if (v.getId() == R.id.get_water_free_rl) {
                            waterDialog.dismiss();
                        } else if (v.getId() == R.id.img_cancel) {
                            waterDialog.dismiss();
                        }
                    }
                });

            }
        });

        multipleTracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            @Override
            public void moveFrameNumber(int frameNumber) {
                playView.setPreviewFrameNumber(frameNumber);
                pause();


                // While the speed panel is open, dragging the timeline leaves it in place.
                // Otherwise any open photo or video edit menu closes.
                if (speedView == null && (photoEditBottomView != null || videoEditBottomView != null)) {
                    delEditBottomView();
                }
            }

            @Override
            public void onCancelSelect() {
                pause();

                delEditBottomView();
            }

            @Override
            public void onClickTransition(VideoPart videoPart) {
                delEditBottomView();

                // Clicking the transition of the part already shown closes the panel. Clicking a
                // different part swaps the panel to that part.
                if (null != transitionsView) {
                    if (transitionsView.getVideoPart() == videoPart) {
                        delTransView();
                    } else {
                        delTransView();
                        addTransView(videoPart);
                    }
                } else {
                    addTransView(videoPart);
                }
            }

            @Override
            public void onClickVideoPart(VideoPart timelinePart) {
                // Toggles the edit menu. A null part means the menu opens for the part at the
                // current play position.
                if (videoEditBottomView == null && photoEditBottomView == null) {
                    if (timelinePart == null) {
                        addEditBottomView(playView.getNowPart());
                    } else {
                        addEditBottomView(timelinePart);
                    }
                } else {
                    delEditBottomView();
                }


            }

            @Override
            public void changePartTime(long t) {
//片段时间改变
            }

            @Override
            public void onPausePlay() {
            }


            @Override
            public void onAddVideoClick() {
                Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                // Opens the gallery with type 2. The same value 2 is the request code for the
                // result.
                intent.putExtra("gallery_type_key", 2);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onClickPart(TimelinePart timelinePart) {
            }

            public void showZoomPrompt() {

            }

            @Override
            public void moveToTime(long time) {

                if (videoProject != null && playView != null) {
                    pause();
                    // Pauses first, then shows the frame at the given time and moves the tracks to
                    // the same time.
                    playView.setPreviewFrameNumber(videoProject.getFrameIndexAtTime(time));
                    multipleTracksView.setProgress(time);
                }

            }

            public void showEditPartPrompt(int videoType) {

            }

            @Override
            public void changeCutEnable(boolean canCut) {

                // Cut is enabled only when the part in the edit menu is the part at the play
                // position and lasts at least 1000 ms. For example, an 800 ms part disables cut.
                if (videoEditBottomView != null) {
                    if (playView.getNowPart() != videoEditBottomView.getVideoPart()) {
                        videoEditBottomView.changeCutEnable(false);
                    } else {
                        if (videoEditBottomView.getVideoPart() != null && videoEditBottomView.getVideoPart().getLengthInTime() < 1000) {
                            videoEditBottomView.changeCutEnable(false);
                        } else {
                            videoEditBottomView.changeCutEnable(true);
                        }
                    }
                }
            }

        });
        addVideoBottomView();
        initSecondMenu();
        promptPop = new PromptPopup(VideoActivity.this);

    }

    private void initSecondMenu() {
        // The confirm button closes whichever secondary panels are open. Each check is
        // independent, so several can close in one tap.
        imgSecondMenuOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (effectGroupView != null) {
                    eventManager.effectType();
                    deleffectGroupView();
                }
                if (touchGroupView != null) {
                    eventManager.touchType();
                    delGroupTouchView();
                }
                if (bgGroupView != null) {
                    eventManager.backgroundType();
                    delBgView();
                }
                if (musicView != null) {
                    delMusicBar();
                }
                if (transitionsView != null) {
                    eventManager.sendTransType();
                    delTransView();
                }

                if (photoTimeAdjustView != null) {
                    photoTimeAdjustView.setOk();
                    delPhotoTime();
                }
                // Speed changes alter the total length, so the music is re-fitted before the speed
                // view is removed.
                if (speedView != null) {
                    if (videoProject.getMusic() != null) {
                        adjustTime(videoProject.getMusic());
                    }
                    removeSpeedView();
                    eventManager.sendSpeed();
                }
                // Confirming volume returns to the music bar instead of closing the secondary
                // menu.
                if (volumeView != null) {
                    imgSecondMenuOk.setImageResource(R.mipmap.img_second_menu_ok);
                    secondaryContent.removeView(volumeView);
                    volumeView = null;
                    addMusicBar();
                }
            }
        });
    }

    private void initVideoProject() {
        if (videoProject == null) {
            return;
        }
        // A project with no parts gets neither an aspect ratio nor a default background.
        if (videoProject.getVideoPartCount() == 0) {
            return;
        }
        // An aspect ratio of -1 means none is set yet. It is filled in once here, and any ratio
        // already stored in the project is kept.
        if (videoProject.getAspectRatio() == -1.0f) {
            if (videoProject.getVideoPartCount() != 1) {
                //片段比例不一致时使用1:1
                boolean differentRatio = false;
                float ratio = -1.0f;
                Iterator<VideoPart> iterator = videoProject.getVideoParts().iterator();
                // The first part's ratio becomes the reference. Any part whose ratio differs makes
                // the project 1:1. A source whose own ratio is -1 counts as unset, so the next
                // part becomes the reference instead.
                while (iterator.hasNext()) {
                    VideoPart part = iterator.next();
                    if (ratio == -1.0f) {
                        ratio = part.getVideoSource().getAspectRatio();
                        continue;
                    }
                    if (ratio != part.getVideoSource().getAspectRatio()) {
                        differentRatio = true;
                        break;
                    }
                }
                if (differentRatio) {
                    videoProject.setAspectRatio(1.0f);
                } else {
                    videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                }
            } else {
                videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
            }
        }
        // Fallback for a ratio that is still zero or negative after the block above. It applies
        // the first part's ratio again.
        if (videoProject.getAspectRatio() <= 0.0f && videoProject.getVideoPartCount() > 0) {
            videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
        }
        // A default background is added only when none is set. Low-end phones get plain black
        // instead of a blur.
        if (videoProject.getBackgroundRes() == null) {
            BackgroundRes backgroundRes;
            if (RightVideoApplication.isLowPhone) {
                ColorBackgroundRes colorRes = new ColorBackgroundRes();
                colorRes.setColor(Color.BLACK);
                backgroundRes = colorRes;
            } else {
                backgroundRes = new BlurBackgroundRes();
            }
            videoProject.setBackgroundRes(backgroundRes);
        }
    }


    /**
     * Deletes the part selected in the touch progress view. The delete event is sent whatever the
     * part type is.
     */
    private void reduceEffect() {
        TimelinePart part = videoTouchProgressView.getSeletDelPart();

        eventManager.delEffectType();
        // Filter parts also reset the preview to no filter. All other parts are removed as frame
        // parts, and touch animation parts are removed from their own list too.
        if (part instanceof FilterPart) {
            videoProject.removeFilterPart((FilterPart) part);

            playView.invalidate();
            videoTouchProgressView.invalidate();
            playView.setVideoEffect(GPUFilterType.NOFILTER);
            if (videoTouchProgressView.getSeletDelPart() == null) {
                delButton.setVisibility(View.GONE);
            }
        } else {
            videoProject.removeFramePart(part);
            if (part instanceof AbsTouchAnimPart) {
                videoProject.removeTouchAnimPart((AbsTouchAnimPart) part);
            }
        }

        playView.invalidate();

        videoTouchProgressView.invalidate();
        // The delete button hides once nothing remains selected.
        if (videoTouchProgressView.getSeletDelPart() == null) {
            delButton.setVisibility(View.GONE);
        }
    }

    /**
     * The tracks are rebuilt before progress is restored to playNowTime. Total time and the draft
     * are updated after speedView is cleared.
     */
    private void removeSpeedView() {
        imgSecondMenuOk.setVisibility(View.GONE);
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        multipleTracksView.updateMultipleTracks();
        multipleTracksView.setProgress(playNowTime);
        speedView = null;
        setTotaltime();
        saveMementosToDraft();
    }

    /**
     * Clears the end-of-play pause flag, shows the top bar again and hides the delete button.
     */
    private void restShareButton() {
        isPlayEndPauseFlag = false;
        showTopBar();
        delButton.setVisibility(View.GONE);
    }

    private ImageVideoPart loadPhoto(MediaItemInfo pic) {
        if (videoProject != null) {

            MediaItemInfo mediaInfo = pic;
            String path = mediaInfo.getPath();
            ImageSource imageHolder = new ImageSource();
            imageHolder.setPath("file://" + path);
            System.gc();

            ImageVideoPart picPart = new ImageVideoPart(imageHolder, 5000L);
            if (videoProject != null) {
                videoProject.addPicPart(picPart);
            }
            return picPart;
        }
        return null;
    }

    /**
     * Unlike loadPhoto, this creates the project when it is missing. The part spans the whole
     * source, from 0 to its duration.
     */
    private VideoPart loadVideo(VideoItemInfo video) {
        if (null == videoProject) {
            videoProject = new VideoProject();
        }

        DecodingSource videoHolder = new DecodingSource();
        // High resolution decoding is used only on screens at least 1080 px wide.
        videoHolder.setHighResolution(DensityUtil.getScreenWidth(VideoActivity.this) >= 1080);
        String sPath = video.getPath();
        videoHolder.setPath(sPath);

        int duration = videoHolder.getDuration();
        VideoPart videoPart = new VideoPart(videoHolder, 0, duration);

        if (videoProject != null) {
            videoProject.addVideoPart(videoPart);
        }
        return videoPart;

    }

    /**
     * Any running thread is only signalled through isRun, not waited for. Its replacement starts
     * 100 ms later on the handler.
     */
    private void runAnimTextThread(AnimTextSticker sticker) {

        if (animTextThread != null) {
            animTextThread.isRun = false;
        }
        handler.postDelayed(() -> {
            animTextThread = new AnimTextThread("anim_thread",sticker);
            animTextThread.start();
        }, 100L);
    }


}
