package video.editor.daily.activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.MaterialBgGroup;
import com.fentalix.giphy.utils.GifSwap;
import com.fentalix.giphy.utils.WhetherShowGif;
import mobi.alriro.ffplayerlib.effect.AnimatablePart;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import video.editor.daily.R;
import video.editor.daily.event.EventManager;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.view.TouchEventView;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.EffectGroupView;
import video.editor.daily.widgets.OnItemClickListener;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.TouchGroupView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.VideoTouchProgressView;
import video.editor.daily.widgets.adapters.OnClickResListener;
import video.editor.daily.widgets.adapters.OnLongClickResListener;
import video.editor.daily.widgets.adapters.TouchGroupAdapter;

/**
 * Editor screen that plays the shared static project and hosts the effect and touch-magic
 * second-level menus. Because the project is static, several callbacks re-check it for null.
 */
public class VideoActivity extends BaseActivity {
    public static VideoProject videoProject;
    private VideoPlayView playView;
    private FrameLayout secondaryContent;  //二级菜单内容区

    /**
     * Current playback position in milliseconds; every effect start and end time below is taken
     * from it.
     */
    private long playNowTime; //时间

    private RelativeLayout rootLayout;

    private StickerSelectView stickerSelectView;

    private ShimmerFrameLayout freeGetRl;

    private EventManager eventManager ; //事件管理

    private VideoTouchProgressView videoTouchProgressView; // 触屏特效进度条显示

    private FrameLayout flTouchProgressView ; //触屏进度条区域
    private TouchGroupView touchGroupView;  // 触屏魔法view
    private TouchMagicSwipeWarnView touchMagicSwipeWarnView ;

    private EffectGroupView effectGroupView ;

    private ImageView delButton; //删除按钮
    private ImageView imgSecondMenuOk ;  //二级菜单确定按钮
    private ImageView playImage ;   //播放暂停按钮

    private WBRes touchGroupWbRes ;  //记录选中的触屏特效
    private boolean touchGroupIsShowAd ;  //  记录选中的触屏是否会展示广告。
    private boolean touchGroupIsClear = false;

    public static boolean effectGroupIsShowAd;  //记录选中的特效是否会展示广告。
    private boolean effectGroupIsClear = false;

    private Handler handler = new Handler();

    private boolean isPlay = true;

    /**
     * 特效菜单
     */
    private void addEffectGroupView() {
        //引导页
        showFrameWarn("touch_frame_swipe_key", 20201);
        playView.setStickerLockTouch(true);
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        // In this menu, touches on the player start and stop effects, so touch events are enabled
        // and any touch-magic animation is cleared.
        playView.setTouchEventEnabled(true);
        playView.setTouchAnim(null);
        if (null != videoProject) {
            // Notifications stay off while effects are recorded here; the touch-magic menu turns
            // them back on.
            videoProject.setNotifyEnabled(false);
        }

        hideTopBar() ;
        pause();


        effectGroupView = new EffectGroupView(this) ;
        effectGroupView.setOnItemClick(new EffectGroupView.OnClickItemListener() {
            @Override
            public void onClick(WBRes res, boolean isShowAd) {
                effectGroupIsShowAd = isShowAd;
                effectGroupView.refreshView();
            }
        });

        // A long-press records an effect: it starts at press time with an open end and is closed
        // on release in itemUp.
        effectGroupView.setEffectOnItemTouchListener(new OnItemClickListener() {
            private FramePart newPart;
            private FilterPart filterPart;
            private boolean isTouchGroupAnim = false ;
            // Set only when a long-press passed the remaining-time check; itemUp ignores releases
            // without it.
            private boolean doLongClick = false ;

            @Override
            public void itemClick(WBRes wbRes) {
            }
            @Override
            public void itemUp(WBRes wbRes) {
                pause() ;
                if(doLongClick && effectGroupView != null){
                    effectGroupView.setScrollEnabled(true);
                    long endTime = 0;
                    // Within 100 ms of the end the effect is stretched to the full length. For
                    // example, total 10000 and position 9950 give an end of 10000.
                    if (videoProject.getTotalDuration() - playNowTime < 100) {
                        //当前特效的结束时间就为视频的总长
                        endTime = videoProject.getTotalDuration();
                        //否则的话就为当前的播放时间
                    } else {
                        endTime = playNowTime ;
                    }

                    if(wbRes != null){
                        //如果特效组是收费的
                        if(effectGroupIsShowAd && !wbRes.isFreeUse()){
                            if(wbRes.getBuyName() != null){
                                //加锁
                                freeGetRl.setVisibility(View.VISIBLE);
                                imgSecondMenuOk.setVisibility(View.GONE);
                                effectGroupIsClear = true;
                            }
                        }

                        if (wbRes instanceof FilterRes) {
                            //这里根据获取的当前的 FilterPart
                            FilterPart curFilterPart = playView.getNowFilterPart() ;
                            if(curFilterPart != null){
                                curFilterPart.setEndTime(endTime);
                                playView.changeEffectPart(curFilterPart) ;
                            }
                        }
                        doLongClick = false ;

                        if(newPart != null){
                            newPart.setEndTime(endTime); //设置结束时间
                        }
                        if(isTouchGroupAnim){
                            playView.stopFrameAnim(); //停止触屏特效动画
                        }
                        if(filterPart!=null){
                            filterPart.setEndTime(endTime);
                            playView.changeEffectPart(filterPart);
                        }
                        playView.setFilterPartHandlerType(GPUFilterType.MAGOVIDEO_NONE);

                        if(videoTouchProgressView.getSeletDelPart() != null){
                            delButton.setVisibility(View.VISIBLE);
                        }else{
                            delButton.setVisibility(View.GONE);
                        }
                    }
                    if(videoTouchProgressView.getSeletDelPart() != null){
                        eventManager.addEffectType(wbRes,videoTouchProgressView.getSeletDelPart());
                    }
                }

            }
            @Override
            public void effectItenLongClick(WBRes wbRes) {
                if (wbRes.getBuyName() != null && !wbRes.isFreeUse()) {
                    freeGetRl.setVisibility(View.VISIBLE);
                    imgSecondMenuOk.setVisibility(View.GONE) ;
                } else if (wbRes.getBuyName() == null || wbRes.isFreeUse()) {
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.VISIBLE) ;
                }

                //如果当前event广告、锁的默认状态
                if(effectGroupIsShowAd && effectGroupIsClear){
                    reduceEffect();
                    effectGroupIsClear = false;
                }

                // With less than 100 ms left nothing is started, and doLongClick stays false, so
                // the following release does nothing.
                if(videoProject.getTotalDuration() - playNowTime < 100){
                    return;
                }

                doLongClick = true ;
                //设置effectGroupView的view不能上下滑动
                effectGroupView.setScrollEnabled(false);

                //如果未在播放则开始播放
                if (!isPlay) {
                    play();
                }
                // Positions up to 100 ms snap to 0 so the effect covers the very start. For
                // example, 80 gives 0 and 150 gives 150.
                long startTime = 0 ;
                //如果当前播放距离视频开始大于100ms
                if (playNowTime > 100) {
                    //那开始时间就为 当前的播放时间
                    startTime = playNowTime ;
                }

                if(wbRes instanceof FilterRes){
                    GPUFilterType gpuFilterType = ((FilterRes) wbRes).getGpuFilterType();
                    isTouchGroupAnim = false ;
                    if(playView != null){
                        // Long.MAX_VALUE keeps the part open until the release sets its real end
                        // time.
                        filterPart = playView.createFilterPart(gpuFilterType, startTime, Long.MAX_VALUE);
                    }
                }else if(wbRes instanceof GifFrameRes){
                    newPart = playView.createFramePart((GifFrameRes) wbRes, startTime, Long.MAX_VALUE);
                    //特技图
                    isTouchGroupAnim = false ;
                }else if(wbRes instanceof TouchAnimRes){
                    // Cleared so the release does not set an end time on an earlier frame part;
                    // touch animations are ended through stopFrameAnim instead.
                    newPart = null;
                    //触屏特效
                    AbsTouchAnimPart absAnimPart  = playView.startFrameAnim(((TouchAnimRes) wbRes).getaClass());
                    // The animation part is also stored as a frame part of the project, so
                    // deleting it has to remove it from both lists.
                    videoProject.addFramePart((TimelinePart) absAnimPart);
                    isTouchGroupAnim = true ;
                }
            }

            @Override
            public void effectChildItemLongClick(WBRes wbRes, int groupPosition, int childPosition) {
            }
        }) ;
        //初始化触屏监听器
        playView.setTouchEventViewListener(new TouchEventView.TouchListener() {
            // Finger-on-screen counterpart of the long-press listener above. It has its own part
            // fields, so the two never share state.
            private FramePart newPart;
            private FilterPart filterPart;
            private boolean isTouchGroupAnim = false ;
            @Override
            public void onMove(float x, float y) {
                // Only animatable filters take touch points; for other parts a move is ignored.
                if (filterPart instanceof AnimatablePart) {
                    //将触摸坐标换算为相对显示区域的坐标
                    float w = playView.getShowWidth();
                    float h = playView.getShowHeight();
                    // The video is centred in the view. X is normalized by the view width, and Y
                    // is flipped to bottom-up and measured in width units. For example, a
                    // 1080x1920 view with no offset maps (540, 960) to (0.5, 0.889).
                    float offsetX = (w - playView.getShowVideoWidth()) / 2;
                    float offsetY = (playView.getShowVideoHeight() - h) / 2;

                    ((AnimatablePart) filterPart).addTouchPoint(
                            (x - offsetX) / w,
                            (h - y - offsetY) / h * (h / w),
                            playNowTime + 10);
                    // The point is stamped 10 ms after the current position, and the filter is
                    // redrawn at the current position.
                    playView.updateTouchFilterPart(playNowTime) ;
                }
            }

            @Override
            public void onDown() {
                // Touches while this menu is gone, or without a project, do nothing.
                if(effectGroupView == null || videoProject == null){
                    return;
                }

                //距视频结束的剩余时间
                long remainTime = videoProject.getTotalDuration() - playNowTime ;
                if (!isPlay) {
                    play();
                }
                // With under 100 ms left no effect starts, although playback has already been
                // resumed.
                if(remainTime >= 100){
                    long startTime = 0 ;
                    if (playNowTime > 100) {
                        startTime =  playNowTime ;
                    }

                    // Frame parts use >= while filters use >, so at exactly 100 ms a filter starts
                    // at 0 but a frame part starts at 100.
                    long frameStartTime = 0;
                    if (playNowTime >= 100) {
                        frameStartTime = playNowTime ;
                    }

                    //获取当前所选中的资源
                    WBRes res = effectGroupView.getSelectedRes();
                    if(res != null){
                        if(res.getBuyName() == null || res.isFreeUse()){
                            freeGetRl.setVisibility(View.GONE);
                            imgSecondMenuOk.setVisibility(View.VISIBLE) ;
                        }
                        //如果当前event广告、锁的默认状态
                        if(effectGroupIsShowAd && effectGroupIsClear){
                            reduceEffect();
                            effectGroupIsClear = false;
                        }
                    }
                     //判断当前所选中的资源类型
                    if(res instanceof FilterRes){
                        GPUFilterType gpuFilterType = ((FilterRes) effectGroupView.getSelectedRes()).getGpuFilterType();
                        if(playView != null){
                            playView.createFilterPart(gpuFilterType,startTime,Long.MAX_VALUE);
                        }
                    }
                    else if(res instanceof TouchAnimRes){
                        // Cleared so the release does not end an earlier frame part; the touch
                        // animation is stopped instead.
                        newPart = null ;
                        AbsTouchAnimPart absAnimPart = playView.startFrameAnim(((TouchAnimRes) res).getaClass()) ;
                        videoProject.addFramePart((TimelinePart) absAnimPart);
                        isTouchGroupAnim = true ;
                    }

                    if(res instanceof GifFrameRes){
                        //创建特技图的framePart
                        newPart = playView.createFramePart((GifFrameRes)res, frameStartTime, Long.MAX_VALUE);
                        isTouchGroupAnim = false ;
                    }
                }
            }
            @Override
            public void onUp() {
                // Releasing always pauses, even if no effect was started.
                pause() ;
                if(effectGroupView != null) {
                    WBRes res = effectGroupView.getSelectedRes();
                    if (res != null){

                        //如果特效组是收费的
                        if(effectGroupIsShowAd && !res.isFreeUse()){
                            if(res.getBuyName() != null){
                                //加锁
                                freeGetRl.setVisibility(View.VISIBLE);
                                imgSecondMenuOk.setVisibility(View.GONE);
                                effectGroupIsClear = true;
                            }
                        }

                        if(videoProject != null) {
                            long endTime = 0;
                            if (videoProject.getTotalDuration() - playNowTime < 100) {
                                //当前特效的结束时间就为视频的总长
                                endTime = videoProject.getTotalDuration();
                                //否则的话就为当前的播放时间
                            } else {
                                endTime = playNowTime;
                            }
                            WBRes selectedRes = effectGroupView.getSelectedRes();
                            // The end time is applied only to the part type that matches the
                            // current selection. A filter is found through the player rather than
                            // a stored field.
                            if (selectedRes instanceof FilterRes) {
                                //这里根据获取的当前的 FilterPart
                                FilterPart curFilterPart = playView.getNowFilterPart() ;
                                if(curFilterPart != null){
                                    curFilterPart.setEndTime(endTime);
                                    playView.changeEffectPart(curFilterPart) ;
                                }
                                playView.setFilterPartHandlerType(GPUFilterType.MAGOVIDEO_NONE);
                            } else if (selectedRes instanceof TouchAnimRes || selectedRes instanceof GifFrameRes) {
                                if (newPart != null) {
                                    newPart.setEndTime(endTime); //设置结束时间
                                }
                                if (isTouchGroupAnim) {
                                    playView.stopFrameAnim(); //停止触屏特效动画
                                }
                            }

                            // The effect type is logged only when the progress view has a selected
                            // part.
                            if(videoTouchProgressView.getSeletDelPart() != null){
                                eventManager.addEffectType(res,videoTouchProgressView.getSeletDelPart());
                            }
                        }
                    }
                }
            }
        });
        secondaryContent.addView(effectGroupView);
        hideBottomBar();

        showSecondaryMenu();
        //删除按钮
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting clears the lock state before removing the effect.
                freeGetRl.setVisibility(View.GONE);
                imgSecondMenuOk.setVisibility(View.VISIBLE);

                reduceEffect();
                pause();
            }
        });


        if(videoProject != null){
            if(videoProject == null){
                return;
            }
            // The progress bar shows the project's filter parts from the current position. The
            // delete button appears only when a part is selected.
            videoTouchProgressView.setData(videoProject, playNowTime);
            videoTouchProgressView.setFilter();
            if(videoTouchProgressView.getSeletDelPart() != null){
                delButton.setVisibility(View.VISIBLE);
            }else{
                delButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 触屏魔法
     */
    private void addGroupTouchView() {
         //引导页
        showTouchMagicWarn("touch_magic_swipe_key", 20203);
        playView.setStickerLockTouch(true);
        // Here the player's touch-event listener is off and notifications are on, the opposite of
        // the effect menu.
        playView.setTouchEventEnabled(false);
        if(null!=videoProject){
            videoProject.setNotifyEnabled(true);
        }
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE) ;
        hideTopBar() ;

        touchGroupView = new TouchGroupView(this);
        secondaryContent.addView(touchGroupView);
        hideBottomBar();

        showSecondaryMenu() ;

        //设置组点击事件
        touchGroupView.setGroupListener(new TouchGroupAdapter.OnGroupClickListener() {
            @Override
            public void groupClick(int position) {
                if(touchGroupView != null){
                    WBRes res = touchGroupView.getSelectedRes() ;
                    if (res != null){
                        // Every resource in this view is treated as a TouchAnimRes; a null
                        // selection clears the animation.
                        Class aClass =  ((TouchAnimRes)res).getaClass();
                        playView.setTouchAnim(aClass);
                    }else{
                        playView.setTouchAnim(null);
                    }
                }
                pause();
            }
        });

        //设置点击事件
        touchGroupView.setClickListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes wbRes, boolean isShowAd) {
                touchGroupWbRes = wbRes;
                touchGroupIsShowAd = isShowAd;

                Class aClass =  ((TouchAnimRes)wbRes).getaClass();
                playView.setTouchAnim(aClass);
                pause();
                if(wbRes.getBuyName() == null){
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.VISIBLE);
                }

                // When an ad-gated item replaces a locked one, the previous touch part is removed
                // from both the frame and touch-animation lists first.
                if(isShowAd && touchGroupIsClear){
                    //删除触屏特效
                    eventManager.delTouchType();
                    //删除之前的TouchAnimPart
                    eventManager.delTouchAnimParts();
                    TimelinePart delSource = videoTouchProgressView.getSeletDelPart();
                    videoProject.removeFramePart(delSource);

                    if(delSource instanceof AbsTouchAnimPart){
                        videoProject.removeTouchAnimPart((AbsTouchAnimPart) delSource);
                    }
                    playView.invalidate();
                    videoTouchProgressView.invalidate();

                    if(videoTouchProgressView.getSeletDelPart() == null){
                        delButton.setVisibility(View.GONE);
                    }
                    touchGroupIsClear = false;
                }
                touchGroupView.refreshView();
                eventManager.addTouchType(wbRes);
            }

            @Override
            public void onRefreshBgGroup(MaterialBgGroup materialBgGroup) {

            }
        });

        //设置触摸长点击事件
        touchGroupView.setLongClickListener(new OnLongClickResListener() {
            @Override
            public void onLongClickRes(int resPosition) {
                // A new warning overlay is added on every long-press; tapping it calls
                // delTouchMagicWarn.
                touchMagicSwipeWarnView = new TouchMagicSwipeWarnView(VideoActivity.this);
                touchMagicSwipeWarnView.setWarnText(R.string.swipe_on_the_screen);
                rootLayout.addView(touchMagicSwipeWarnView, -1, -1);
                touchMagicSwipeWarnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delTouchMagicWarn();
                    }
                });
            }
        });

        //删除按钮
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除素材
                eventManager.delTouchType();
                eventManager.delTouchAnimParts();
                TimelinePart delSource = videoTouchProgressView.getSeletDelPart();
                videoProject.removeFramePart(delSource);

                if(delSource instanceof AbsTouchAnimPart){
                    videoProject.removeTouchAnimPart((AbsTouchAnimPart) delSource);
                }
                playView.invalidate();
                videoTouchProgressView.invalidate();

                if(videoTouchProgressView.getSeletDelPart() == null){
                    delButton.setVisibility(View.GONE);
                }
                pause();
            }
        });

        if(videoProject != null){
            pause();
            if(videoProject == null){
                return;
            }
            videoTouchProgressView.setData(videoProject, playNowTime);
            videoTouchProgressView.setPartList(videoProject.getTouchAnimParts());

            if(videoTouchProgressView.getSeletDelPart() != null){
                delButton.setVisibility(View.VISIBLE);
            }else{
                delButton.setVisibility(View.GONE);
            }

            // When a project exists, this listener replaces the one set just above. It removes
            // only touch-animation parts and does not pause.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(freeGetRl.getVisibility() == View.VISIBLE){
                       freeGetRl.setVisibility(View.GONE);
                       imgSecondMenuOk.setVisibility(View.VISIBLE) ;
                    }
                    //删除触屏特效
                    eventManager.delTouchType();
                    //删除之前的TouchAnimPart
                    eventManager.delTouchAnimParts();
                    TimelinePart delSource = videoTouchProgressView.getSeletDelPart();
                    if (delSource instanceof AbsTouchAnimPart) {
                        videoProject.removeTouchAnimPart((AbsTouchAnimPart) delSource);
                        videoTouchProgressView.delPart(delSource);
                        videoTouchProgressView.invalidate();
                        playView.invalidate();
                        if (videoTouchProgressView.getSeletDelPart() == null) {
                            delButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void addGiphySticker() {
        hideTopBar();
        playImage.setVisibility(View.GONE);
        if (stickerSelectView != null) {
            stickerSelectView.addDataGiphySticker();
            // Only the first chosen GIF is added. The list is then dropped so it is consumed once.
            if (GifSwap.resList != null && WhetherShowGif.ShowGif) {
                if(GifSwap.resList.size() > 0){
                    VideoSticker addSource = null;
                    addSource = addVideoSticker(GifSwap.resList.get(0));
                    delStickerSeletView();
                    if (addSource != null) {
                        addEditStickerView(addSource, StickerMultipleTracksView.ViewType.STICKER);
                    }
                }
                GifSwap.resList = null;
            }
        }
    }

    /**
     * 添加音乐
     *
     * @param musicRes
     */
    private void addMusic(final MusicRes musicRes) {
        if (videoProject == null) {
            return;
        }
        // Playback restarts from 0 once the music is added.
        playView.setPlayProgress(0);
        //暂停播放
        pause();

        // The music is applied 320 ms after pausing. The project is checked again because the
        // static field may have been cleared in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoProject != null) {
                    adjustTime(musicRes);
                    //添加音乐事件
                    eventManager.musicAdd(musicRes.getMusicType());
                    play();//开始播放
                    saveMementosToDraft();
                }
            }
        }, 320);
    }
}
