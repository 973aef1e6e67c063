package video.editor.daily.activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.example.solnenex.utils.ToastUtil;
import java.text.SimpleDateFormat;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.codec.EncoderSizeChecker;
import mobi.alriro.ffplayerlib.core.AnimatedFilterPart;
import mobi.alriro.ffplayerlib.core.OutputResolution;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.view.TouchStickerView;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.BgGroupView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.EffectGroupView;
import video.editor.daily.widgets.MusicView;
import video.editor.daily.widgets.StickerLongTouchWarnView;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.TouchGroupView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.TransitionsView;
import video.editor.daily.widgets.VideoBottomView;
import video.editor.daily.widgets.VideoTouchProgressView;
import video.editor.daily.widgets.VolumeView;

/**
 * Editor screen. It owns the player view, the track previews and one second-level panel at a time,
 * and it shares the project with other screens through a static field.
 */
public class VideoActivity extends BaseActivity {
    private boolean isPlay = true;
    private boolean isPlayEndPauseFlag = false;
    private boolean isEnd = false;
    private RelativeLayout rootLayout;
    //控件
    private ImageView playImage;
    private TextView saveQuality;
    private TextView playtime;
    private ImageView delButton;
    private ImageView imgSecondMenuOk;
    private ShimmerFrameLayout freeGetRl;
    private VideoPlayView playView;//画面显示
    private FrameLayout flTouchProgressView;
    private VideoTouchProgressView videoTouchProgressView;
    private MainMultipleTracksView multipleTracksView;//滤镜轨道预览
    private FrameLayout bottomLayout;
    private FrameLayout bottomlayout2;
    private FrameLayout bottomLayoutSticker;
    private View topBar;
    private View secondaryMenu;//二级菜单
    private FrameLayout secondaryContent;//二级菜单
    private EditorStickerView editStickerView;//编辑贴纸
    private StickerSelectView stickerSelectView;//选择贴纸

    private VideoBottomView videoBottomView;//视频下部分
    private EffectGroupView effectGroupView;//特效View
    private BgGroupView bgGroupView;
    private TouchGroupView touchGroupView;//触摸页面
    private TransitionsView transitionsView;//转场效果选择
    private VolumeView volumeView;//音量调节
    private MusicView musicView;
    private AnimTextStyleView animTextStyleView;//字体选择

    private SimpleDateFormat formatter;
    private RewardedHandler rewardedHandler;
    private long playNowTime;
    /**
     * Static, so it outlives this instance. ShareActivity receives the same object in the reward
     * callback, and initPlayer returns early when this is null.
     */
    public static VideoProject videoProject;
    private boolean isFree = false;
    private boolean touchGroupIsClear = false;
    private boolean effectGroupIsClear = false;
    private boolean touchGroupIsShowAd;
    private Handler handler = new Handler();
    private StickerLongTouchWarnView longTouchWarnView;
    private TouchMagicSwipeWarnView touchMagicSwipeWarnView;
    private long groupId;
    private boolean isReleaseRes;
    private WBRes touchGroupWbRes;
    private EventManager eventManager;

    /**
     * Closes the music panel. The view is removed 300 ms after the hide animation starts. Until
     * then musicView stays non-null, so playTime still treats a panel as open.
     */
    private void delMusicBar() {
        restShareButton();
        playView.setStickerLockTouch(false);
        delButton.setImageResource(R.mipmap.img_del);
        imgSecondMenuOk.setVisibility(View.GONE);
        playImage.setVisibility(View.VISIBLE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        if (musicView != null) {
            hideSecondaryMenu();
            addVideoBottomView();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondaryContent.removeView(musicView);
                    musicView = null;
                }
            }, 300);
        }
        saveMementosToDraft();
    }
    /**
     * The view is removed, then released, then set to null. This makes a second call do nothing.
     */
    private void delTouchMagicWarn() {
        if (touchMagicSwipeWarnView != null) {
            rootLayout.removeView(touchMagicSwipeWarnView);
            touchMagicSwipeWarnView.release();
            touchMagicSwipeWarnView = null;
        }
    }
    private void delLongTouchWarn() {
        if (longTouchWarnView != null) {
            rootLayout.removeView(longTouchWarnView);
            longTouchWarnView.release();
            longTouchWarnView = null;
        }
    }
    /**
     * The animation is only attached, not started, and the children are removed at once.
     */
    private void delVideoBottomView() {
        if (videoBottomView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.setAnimation(animation);
            bottomLayout.removeAllViews();
            videoBottomView = null;
        }
    }
    /**
     * Unlike the other close paths, this one also turns off touch events on the player. The panel
     * is released and removed after 300 ms.
     */
    private void deleffectGroupView() {
        restShareButton();
        playView.setStickerLockTouch(false);
        playView.setTouchEventEnabled(false);
        imgSecondMenuOk.setVisibility(View.GONE);
        freeGetRl.setVisibility(View.GONE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        playView.setTouchAnim(null);
        addVideoBottomView();
        hideSecondaryMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (effectGroupView != null) {
                    effectGroupView.hidePromptPopup();
                    effectGroupView.release();
                    secondaryContent.removeView(effectGroupView);
                    effectGroupView = null;
                }
            }
        }, 300);
        saveMementosToDraft();
    }

    /**
     * Same teardown as the effect panel, but touch events on the player stay enabled.
     */
    private void delGroupTouchView() {
        restShareButton();
        playView.setStickerLockTouch(false);
        imgSecondMenuOk.setVisibility(View.GONE);
        freeGetRl.setVisibility(View.GONE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        playView.setTouchAnim(null);
        addVideoBottomView();
        hideSecondaryMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (touchGroupView != null) {
                    touchGroupView.release();
                    secondaryContent.removeView(touchGroupView);
                    touchGroupView = null;
                }
            }
        }, 300);
        saveMementosToDraft();
    }
    /**
     * Tears down the sticker picker only. Callers decide what to show next.
     */
    private void delStickerSeletView() {
        restShareButton();
        playImage.setVisibility(View.VISIBLE);
        bottomLayoutSticker.setVisibility(View.GONE);
        bottomLayoutSticker.removeAllViews();
        if (stickerSelectView != null)
            stickerSelectView.dispose();
        stickerSelectView = null;
    }
    /**
     * After the picker closes, the screen goes back to the bottom bar when no sticker was added,
     * or to the sticker editor when one was.
     */
    private void delStickerSelectView() {
        delStickerSeletView();
        if (!isAddSticker()) {
            addVideoBottomView();
        } else {
            addEditStickerView(null, StickerMultipleTracksView.ViewType.STICKER);
        }
    }
    private void hideSecondaryMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        secondaryMenu.clearAnimation();
        secondaryMenu.startAnimation(animation);
        secondaryMenu.setVisibility(View.GONE);
    }
    /**
     * videoBottomView must be non-null here.
     */
    private void hideBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        videoBottomView.clearAnimation();
        videoBottomView.startAnimation(animation);
        videoBottomView.setVisibility(View.GONE);
    }
    private void hideLayoutSticker() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        bottomLayoutSticker.clearAnimation();
        bottomLayoutSticker.startAnimation(animation);
        bottomLayoutSticker.setVisibility(View.GONE);
    }

    /**
     * Uses the non-alpha hide animation, unlike the other hide helpers.
     */
    private void hideBottomLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
        bottomlayout2.clearAnimation();
        bottomlayout2.startAnimation(animation);
        bottomlayout2.setVisibility(View.GONE);
    }
    private void hideTopBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        topBar.clearAnimation();
        topBar.startAnimation(animation);
        topBar.setVisibility(View.GONE);
    }

    /**
     * 初始化广告处理
     */
    private void initAd() {
        // Reward callbacks are routed back to this activity. The watermark callback does nothing
        // once playView is gone.
        rewardedHandler = RewardedHandler.getInstance(this, new RewardedHandler
                .RewardedHandlerListener() {
            @Override
            public void buy(BuyMaterial material) {
                VideoActivity.this.buy(material);
            }

            @Override
            public void cancelBuy(BuyMaterial material) {
                VideoActivity.this.cancelBuy(material);
            }

            @Override
            public void cancelWatermark() {
                if (playView != null) {
                    ToastUtil.show(activity, R.string.watermark_removed);
                    playView.cancelWatermark();
                }
            }

            @Override
            public void buy() {
                // Called when an ad reward is granted. Every open paid panel is switched to its
                // VIP state, and its confirm button replaces the free-get bar.
                ToastUtil.show(activity, R.string.watch_ad_success_title);
                if (videoProject != null) {
                    isReleaseRes = false;
                    ShareActivity.videoProject = videoProject;
                    int speedLevel;
                    // Medium phones get 6 and others 10. The low-phone check comes after, so a
                    // phone flagged both low and medium ends up with 4.
                    if (RightVideoApplication.isMediumPhone) {
                        speedLevel = 6;
                    } else {
                        speedLevel = 10;
                    }
                    if (RightVideoApplication.isLowPhone) {
                        speedLevel = 4;
                    }
                    videoProject.setSpeedLevel(speedLevel);

                    if (transitionsView != null) {
                        transitionsView.setVIPPro();
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    // The pending-ad flags are reset whether or not their panels are open.
                    isFree = false;
                    if (touchGroupView != null) {
                        touchGroupIsShowAd = touchGroupView.setVIPPro();
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    touchGroupIsClear = false;
                    if (effectGroupView != null) {
                        effectGroupView.setVIPPro();
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    effectGroupIsClear = false;
                    if (bgGroupView != null) {
                        bgGroupView.setVIPPro();
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    if (stickerSelectView != null) {
                        freeGetRl.setVisibility(View.GONE);
                        // The sticker panel hides the confirm button too. The watched group is
                        // refreshed once, and groupId is reset to 0 afterwards.
                        imgSecondMenuOk.setVisibility(View.GONE);
                        stickerSelectView.updateSelectTab();
                        StickerMenuManager.getInstance(RightVideoApplication.context).refreshWatchAdSticker(groupId);
                        groupId = 0;
                    }

                }
            }
        });
    }
    /**
     * 初始化视频编辑
     */
    private void initPlayer() {
        // The static field is read once into a local, and that object's monitor is taken. The
        // field is checked again inside the lock because another caller can clear it meanwhile.
        // After that point the code reads the static field, not the local.
        VideoProject project = videoProject;
        if (project == null)
            return;
        synchronized (project) {
            if (videoProject == null) {
                finish();
                return;
            }
            if (playView == null) {
                finish();
                return;
            }

            // A project with no video parts returns here. No player listeners are set, the
            // resolution label is not chosen and setTotaltime is not called.
            if (videoProject.getVideoPartCount() == 0) {
                return;
            }
            List<FilterPart> filterParts = videoProject.getFilterParts();
            if (filterParts != null) {
                // Animated filter parts are prepared before the project is handed to the track and
                // player views.
                for (FilterPart fp : filterParts) {
                    if (fp instanceof AnimatedFilterPart) {
                        ((AnimatedFilterPart) fp).prepare();
                    }
                }
            }

            multipleTracksView.iniTracks(videoProject);
            playView.setVideoProject(videoProject);
            playView.setPlayedStartPause(true);
            playView.setVideoPlayListener(new PlayerListenerAdapter() {
                @Override
                public void playTimeInPart(int part, double fPercent) {

                }

                @Override
                public void playTime(long playTime, String strTimeText) {
                    playNowTime = playTime;
                    playtime.setText(formatter.format(playTime));
                    if (playView != null && !playView.isPreview()) {
                        if (editStickerView != null) {
                            editStickerView.setProgress(playTime);
                        } else {
                            // While any editing panel is open, a playback that ended in stop()
                            // (isEnd) restarts from frame 0. Otherwise only the touch progress bar
                            // follows the time.
                            if (musicView != null || volumeView != null || effectGroupView != null || touchGroupView != null || bgGroupView != null) {
                                if (isEnd) {
                                    playView.pause();
                                    playView.setPlayFrameNumber(0);
                                    playView.play();
                                    isEnd = false;
                                } else {
                                    videoTouchProgressView.setProgress(playTime);
                                }
                            } else {
                                if (multipleTracksView != null) {
                                    multipleTracksView.setProgress(playTime);
                                }

                            }
                        }
                    }
                    if (editStickerView != null) {
                        editStickerView.setPlayNowTime(playTime);
                    }
                }

                @Override
                public void stop() {
                    if (playView != null && effectGroupView != null) {
                        playView.pause();
                    }
                    if (playView != null && touchGroupView != null) {
                        playView.pause();
                    }
                    // If a touch recording is running, it is stopped and playback rewinds. This
                    // returns before the end-of-play pause logic runs.
                    if (playView != null && playView.getTouchStickerView() != null && playView.getTouchStickerView().isRecording()) {
                        playView.getTouchStickerView().stopTouchRecord();
                        playView.playBack();
                        return;
                    }
                    // When the end-pause flag is set, playback rewinds and pauses, and the play
                    // button is rebound. isEnd is set so that the next playTime tick under an open
                    // panel restarts from frame 0.
                    if (isPlayEndPauseFlag) {
                        if (playView != null) {
                            playView.playBack();
                            isPlay = false;
                            if (playView != null)
                                playView.pause();
                            playImage.setImageResource(R.mipmap.img_play);
                            playImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    play();
                                }
                            });
                            isEnd = true;
                        }
                    } else {
                        if (playView != null)
                            playView.playBack();
                    }
                }
            });

            playView.setTouchAnimListener(new VideoPlayView.TouchListener() {
                @Override
                public void onPause() {
                    pause();
                }

                @Override
                public void onPlay() {
                    play();
                }

                @Override
                public void onShowReward() {
                    if (videoTouchProgressView.getSeletDelPart() != null) {
                        eventManager.addTouchAnimParts(videoTouchProgressView.getSeletDelPart());
                    }
                    if (touchGroupView != null) {
                        // touchGroupWbRes must be set whenever touchGroupView exists. A material
                        // with a buy name and a pending ad shows the free-get bar and marks the
                        // group as not yet cleared.
                        if (touchGroupWbRes.getBuyName() != null) {
                            if (touchGroupIsShowAd) {
                                freeGetRl.setVisibility(View.VISIBLE);
                                imgSecondMenuOk.setVisibility(View.GONE);
                                touchGroupIsClear = true;
                            } else {
                                freeGetRl.setVisibility(View.GONE);
                                imgSecondMenuOk.setVisibility(View.VISIBLE);
                                touchGroupIsClear = false;
                            }
                        }
                    }
                }
            });

            playView.setStickerListener(new TouchStickerView.TouchStickerListener() {
                // The last seen state is kept so that updateKeyframeImage runs only when the
                // keyframe, touch-path or visibility state changes. It does not run on every
                // callback.
                boolean lastKeySelected = true;
                boolean lastTouchFlag = true;
                boolean lastShowFlag = false;

                @Override
                public void keyframeSelected(VideoSticker videoSticker) {
                    StickerShowState nowSelectKeyframe = videoSticker.getNowSelectKeyframe();
                    boolean isKeySelected = nowSelectKeyframe != null;
                    boolean isShowControlPoint = videoSticker.contains(playNowTime);

                    boolean isTouch = videoSticker instanceof TouchVideoSticker;
                    if (isTouch) {
                        TouchVideoSticker touchVideoSticker = (TouchVideoSticker) videoSticker;
                        // A touch sticker counts as touch only while it has a selected path map.
                        isTouch = touchVideoSticker.getSelectPathMap() != null;
                    }

                    if (lastKeySelected != isKeySelected || lastTouchFlag != isTouch || lastShowFlag != isShowControlPoint) {
                        updateKeyframeImage(videoSticker);
                    }
                    lastKeySelected = isKeySelected;
                    lastTouchFlag = isTouch;
                    lastShowFlag = isShowControlPoint;
                }

                @Override
                public void selectSticker(VideoSticker videoSticker) {
                    // The player is paused even when the same text sticker is tapped again. That
                    // case then returns without rebuilding any panel.
                    pause();
                    if (animTextStyleView != null && animTextStyleView.getAnimTextSticker() == videoSticker) {
                        return;
                    } else {
                        delAnimTextStyleView();
                    }
                    // An open edit panel of the same type is reused. Switching between text and
                    // sticker deletes the panel first and builds one of the other type.
                    if (editStickerView != null) {
                        if (editStickerView.getViewType() == StickerMultipleTracksView.ViewType.TEXT) {
                            if (videoSticker instanceof AnimTextSticker) {
                                addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.TEXT);
                            } else {
                                delEditStickerView();
                                addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.STICKER);
                            }
                        } else {
                            if (videoSticker instanceof AnimTextSticker) {
                                delEditStickerView();
                                addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.TEXT);
                            } else {
                                addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.STICKER);
                            }
                        }
                    } else {
                        if (videoSticker instanceof AnimTextSticker) {
                            addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.TEXT);
                        } else {
                            addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.STICKER);
                        }
                    }
                }

                @Override
                public void onClickEdit(AnimTextSticker animTextSticker) {
                    eventManager.setTextRewrite("Double-tap the screen");
                    addTextView(animTextSticker);
                }

                @Override
                public void onPause() {
                    if (editStickerView != null) {
                        if (isPlay) {
                            pause();
                            editStickerView.setPause();
                        }
                    }
                }

                @Override
                public void onPlay() {
                    if (editStickerView != null) {
                        if (!isPlay) {
                            play();
                            editStickerView.setPlay();
                        }
                    }
                }

                @Override
                public void stopRecord() {
                    // Posted to the handler, so the track refresh runs after this callback
                    // returns. editStickerView is read again at that time because it may have been
                    // removed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (editStickerView != null) {
                                editStickerView.updateMultipleTracks();
                            }
                        }
                    });
                }

                @Override
                public void cancelSelectSticker() {
                    if (editStickerView != null)
                        editStickerView.cancelSelect();
                }

                @Override
                public void updateStickerTime() {
                    if (editStickerView != null)
                        editStickerView.invalidate();
                }

                @Override
                public void updateKeyframeShow() {
                    if (editStickerView != null) {
                        editStickerView.updateMultipleTracks();
                        // The keyframe long-press flag is set only while the edit panel is open.
                        EventManager.getEventManagerInstance().setKeyFrameLongPress(true);
                    }
                }
            });
            if (videoProject != null) {
                multipleTracksView.iniTracks(videoProject);
                // Each output resolution is tested in index order, and a later match overwrites
                // the label. The text that stays is the highest index the encoder accepts within
                // the screen-width limit. Index 0 and index 1 both show "320P".
                int gearCount = OutputResolution.values().length;
                Log.e("TAG", "initPlayer: "+gearCount );
                EncoderSizeChecker checker = new EncoderSizeChecker();
                for (int i = 0; i < gearCount; i++) {
                    OutputResolution p = OutputResolution.values()[i];
                    int w;
                    int h;
                    // A scale above 1 fixes the height at baseSize and widens the frame. Otherwise
                    // the width is fixed and the height grows. Only the height is aligned, so the
                    // width may not be a multiple of 16.
                    if (videoProject.getVideoScale() > 1) {
                        w = Math.round(p.baseSize * videoProject.getVideoScale());
                        h = p.baseSize;
                    } else {
                        w = p.baseSize;
                        h = Math.round(p.baseSize / videoProject.getVideoScale());
                    }
                    // Height is rounded down to a multiple of 16
                    if (h % 16 > 0) {
                        h = (int) Math.abs(h / 16.0f) * 16;
                    }
                    // Except at index 0, a resolution counts only if the screen is wider than its
                    // threshold (320, 480, 640 or 960 px) and the encoder accepts the size.
                    if (i == 0 && checker.isSupported(w, h)) {
                        saveQuality.setText("320P");
                    } else if (DensityUtil.getScreenWidth(this) > 320 && i == 1 && checker.isSupported(w, h)) {
                        saveQuality.setText("320P");
                    } else if (DensityUtil.getScreenWidth(this) > 480 && i == 2 && checker.isSupported(w, h)) {
                        saveQuality.setText("480P");
                    } else if (DensityUtil.getScreenWidth(this) > 640 && i == 3 && checker.isSupported(w, h)) {
                        saveQuality.setText("640P");
                    } else if (DensityUtil.getScreenWidth(this) > 960 && i == 4 && checker.isSupported(w, h)) {
                        saveQuality.setText("720P");
                    }
                }
                // The checker is released once, after every size has been tested.
                checker.release();
                eventManager.initialization(videoProject);
                Intent intent = getIntent();
                eventManager.galleryImportedVideo(intent, videoProject);
            }

            setTotaltime();

        }
    }
}
