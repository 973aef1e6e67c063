package video.editor.daily.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.ErrorMaterial;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.views.dialog.DownloadMaterialDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.utils.PromptPopup;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.BgGroupView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.EffectGroupView;
import video.editor.daily.widgets.MusicView;
import video.editor.daily.widgets.PhotoEditBottomView;
import video.editor.daily.widgets.PhotoTimeAdjustView;
import video.editor.daily.widgets.SpeedView;
import video.editor.daily.widgets.StickerLongTouchWarnView;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.TouchGroupView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.TransitionsView;
import video.editor.daily.widgets.VideoBottomView;
import video.editor.daily.widgets.VideoEditBottomView;
import video.editor.daily.widgets.VideoTouchProgressView;
import video.editor.daily.widgets.VolumeView;
import video.editor.daily.widgets.adapters.OnClickResListener;

public class VideoActivity extends BaseActivity{
    private RewardedHandler rewardedHandler;
    /**
     * This is static so other screens can read the same project instance. ShareActivity receives
     * it by assignment.
     */
    public static VideoProject videoProject;
    public static final String PROJECT_TYPE_KEY="project_type_key";
    public static final int AUDIO=1;
    public static final int ADD_VIDEO=2;
    /**
     * Request codes and project types share one numbering sequence, so no two values clash.
     */
    public static final int STICKER_CUTOUT_PICK_IMAGE=3;
    public static final int PROJECT_FROM_DRAFT=4;
    public static final int PROJECT_FROM_NEW=5;
    private int projectType=PROJECT_FROM_NEW;
    private boolean isFree=false;
    public static final String ADD="add";
    public static final String VIDEO_TIME="video_time";

    private VideoPlayView playView;
    private boolean isCreate=true;
    private TextView totalTime;
    private Handler handler=new Handler();

    private ImageView playImage;
    private ImageView keyframeImage;
    private ImageView imgBtnPlay;
    private boolean isPlay=true;
    private boolean isPlayEndPauseFlag =false;
    private boolean isReleaseReverse =true;

    private MainMultipleTracksView multipleTracksView;
    private PromptPopup promptPop;
    private TextView playtime;

    private EventManager eventManager;
    private boolean isEnd=false;

    private TransitionsView transitionsView;
    private VideoBottomView videoBottomView;
    private SpeedView speedView;
    private VideoEditBottomView videoEditBottomView;
    private MusicView musicView;
    private PhotoEditBottomView photoEditBottomView;
    private VolumeView volumeView;
    private BgGroupView bgGroupView;
    private StickerSelectView stickerSelectView;
    private EffectGroupView effectGroupView;
    private AnimTextStyleView animTextStyleView;
    private EditorStickerView editStickerView;
    private int nowMove=0;
    private long playNowTime;
    private List<MediaItemInfo> selectMedias;
    private FrameLayout bottomlayout2;
    private FrameLayout bottomLayout;
    private FrameLayout controlbottomLayout;
    private FrameLayout bottomLayoutSticker;
    private FrameLayout txtLayout;
    private View secondaryMenu;
    private PhotoTimeAdjustView photoTimeAdjustView;
    private FrameLayout secondaryContent;
    private RelativeLayout rootLayout;
    private ImageView imgSecondMenuOk;
    private ImageView delButton;
    private FrameLayout flTouchProgressView;
    private VideoTouchProgressView videoTouchProgressView;//视频进度的控制View
    private StickerLongTouchWarnView longTouchWarnView;
    private TouchMagicSwipeWarnView frameSwipeWarnView;
    private TouchMagicSwipeWarnView touchMagicSwipeWarnView;
    public static final String LONG_FRAME_SWIPE_KEY="touch_frame_swipe_key";
    /**
     * Each code pairs with the key above or below it, and the four values are distinct.
     */
    public static final int LONG_FRAME_SWIPE_CODE=20201;
    public static final String LONG_EFFICE_SWIPE_KEY="touch_effice_swipe_key";
    public static final int LONG_EFFICE_SWIPE_CODE=20202;
    public static final String TOUCH_MAGIC_SWIPE_KEY="touch_magic_swipe_key";
    public static final int TOUCH_MAGIC_SWIPE_CODE=20203;
    public static final int LONG_TOUCH_STICKER_CODE=20204;
    public static final String LONG_TOUCH_STICKER_KEY="long_touch_sticker_key";
    private TouchGroupView touchGroupView;
    private WBRes touchGroupWbRes;
    private long groupId;
    private ShimmerFrameLayout freeGetRl;
    public static boolean effectGroupIsShowAd;
    private int maxMbps;
    private int minMbps=100_000;
    private float nowMbps;
    private float bitQualityScale=1;
    private boolean isReleaseRes;
    private boolean isPromptSticker =true;
    private SimpleDateFormat formatter;
    private AnimTextThread animTextThread;
    private List<ErrorMaterial> errorMaterialList =new ArrayList<>();
    private View topBar;
    private View backButton;
    private View shareButton;
    private DownloadMaterialDialog downLoadMaterialDialog;
    private boolean isPromptVideoZoom;
    private PowerManager.WakeLock wakeLock;
    private boolean touchGroupIsShowAd;
    private String userSelectScale;
    private View keyframeButton;
    private TextView saveQuality;
    private boolean touchGroupIsClear=false;
    private boolean effectGroupIsClear=false;

    private View.OnClickListener shareListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pause();
            if(videoProject!=null){
                // This is cleared before finish(), while the project is handed to ShareActivity
                // through its static field rather than the intent.
                isReleaseRes=false;
                ShareActivity.videoProject=videoProject;
                // weaker phones get a lower level
                int level=RightVideoApplication.isMediumPhone?6:10;
                // The low-phone flag is checked after the medium one, so a phone flagged as both
                // gets 4.
                int finalLevel=RightVideoApplication.isLowPhone?4:level;
                videoProject.setPerformanceLevel(finalLevel);
                eventManager.sendSaveEvent();
                Intent intent=new Intent(VideoActivity.this,ShareActivity.class);
                intent.putExtra("coding_type_key",1);
                intent.putExtra("project_type_key",projectType);
                startActivity(intent);
                // The editor is finished after starting ShareActivity, so it is not left on the
                // back stack. With no project, a click only pauses.
                finish();
            }
        }
    };

    /**
     * This scales the banner to 110% around its centre over 200. It calls a() now and b() 1500
     * later on the main-thread handler.
     */
    private void FreeTips(){
        AnimationSet set=new AnimationSet(true);
        ScaleAnimation animation=new ScaleAnimation(1.0f,1.1f,1.0f,1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(200);
        set.addAnimation(animation);
        freeGetRl.startAnimation(set);
        freeGetRl.setRepeatCount(1);
        freeGetRl.a();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freeGetRl.b();
            }
        },1500);
    }

    /**
     * This builds a new background picker each time it is called. It pauses, hides both bars and
     * locks sticker touch on the player.
     */
    private void addBgView(){
        pause();
        hideBottomBar();
        hideTopBar();
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(true);
        bgGroupView=new BgGroupView(this);
        bgGroupView.setClickListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes res, boolean isSelected) {
                eventManager.setBgTouch();
                // Clicks that arrive after the activity starts finishing, or after the background
                // view is gone, are ignored.
                if(!activity.isFinishing()&&bgGroupView!=null&&bgGroupView.getSelectedResState()){
                    // The order matters here. A paid resource shows the free-get banner and hides
                    // the OK button, but a deselected resource always ends with OK visible and the
                    // banner hidden.
                    if(res.getBuyName()!=null){
                        freeGetRl.setVisibility(View.VISIBLE);
                        imgSecondMenuOk.setVisibility(View.GONE);
                    }else {
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    if(!isSelected){
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
                    if(res instanceof BackgroundRes){
                        playView.changeBackground((BackgroundRes)res);
                    }
                    if(bgGroupView!=null){
                        bgGroupView.refreshView();
                    }
                }
            }

            @Override
            public void onRefreshBgGroup(MaterialBgGroup group) {

            }
        });
        secondaryContent.addView(bgGroupView);
        showSecondaryMenu();
        // The touch progress view is filled only when a project exists.
        if(videoProject!=null){
            videoTouchProgressView.setData(videoProject,playNowTime);
        }
    }

    /**
     * This pauses first, then does nothing else when there is no project or part. Image parts get
     * the photo bar and all others get the video bar. The second constructor argument is true when
     * the project has exactly one part.
     */
    private void addEditBottomView(final VideoPart videoPart){
        pause();
        if(videoProject==null){
            return;
        }
        if(videoPart==null){
            return;
        }
        totalTime.setVisibility(View.GONE);
        playtime.setVisibility(View.GONE);
        multipleTracksView.IsShowTime(true);
        multipleTracksView.updateSelectPartTime();
        hideBottomBar();
        View editBottomView;
        if(videoPart instanceof ImageVideoPart){
            photoEditBottomView = new PhotoEditBottomView(RightVideoApplication.context,videoProject.getVideoPartCount()==1);
            photoEditBottomView.setVideoPart(videoPart);
            editBottomView=photoEditBottomView;
        }else {
            videoEditBottomView = new VideoEditBottomView(RightVideoApplication.context,videoProject.getVideoPartCount()==1);
            videoEditBottomView.setVideoPart(videoPart);
            // The cut button is enabled only while the playhead is more than 50 inside both ends
            // of the part. For a part spanning 1000 to 3000, that means 1051 to 2949, so a split
            // can never leave a piece of 50 or less.
            if(videoPart.getStartTime()+50< playNowTime && playNowTime <videoPart.getEndTime()-50){
                videoEditBottomView.changeCutEnable(true);
            }else {
                videoEditBottomView.changeCutEnable(false);
            }
            editBottomView=videoEditBottomView;
        }


        bottomlayout2.addView(editBottomView);
        // The two-finger zoom prompt shows once per activity instance, because the flag is not
        // saved.
        if(!isPromptVideoZoom){
            isPromptVideoZoom=true;
            promptPop.showPopup(multipleTracksView,false,false,R.string.two_finger_video, DensityUtil.dip2px(this, 25.0f));
        }

        showBottomLayout();
        editBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_time) {
                    pause();
                    if(videoPart instanceof ImageVideoPart){

                        final ImageVideoPart imageVideoPart=(ImageVideoPart)videoPart;
                        addPhotoTime(imageVideoPart);
                    }
                } else if(v.getId()==R.id.btn_copy){
                    pause();
                    VideoPart part=videoPart.clone();
                    int videoPartIndex=videoProject.indexOfVideoPart(videoPart);
                    // The clone is inserted directly after the original.
                    multipleTracksView.addVideoPart(videoPartIndex+1,part);
                    delEditBottomView();
                    setTotaltime();
                } else if(v.getId()==R.id.btn_delete){
                   pause();
                   eventManager.clickDelete(videoPart);
                   // The last remaining part cannot be deleted. The delete event above is still
                   // sent, but nothing else happens.
                   if(videoProject.getVideoPartCount()!=1){

                       multipleTracksView.delVideoPart(videoPart);
                       if(videoProject.getAddMusicPartCount()!=0){//获取到所有的音乐的部分，如果没有的话跳过
                           // This loops over a copy, so removeAddMusicPart never changes the list
                           // being iterated.
                           List<AddMusicPart> addMusicParts=new ArrayList<>();
                           addMusicParts.clear();
                           addMusicParts.addAll(videoProject.getAddMusicParts());
                           for(AddMusicPart addMusicPart:addMusicParts){
                               // Music parts that start at or after the new total duration are
                               // removed. A part that starts earlier but runs past the end is
                               // kept. If the total drops to 8000, a part starting at 8000 goes
                               // and one starting at 7999 stays.
                               if(addMusicPart.getStartTime()>=videoProject.getTotalDuration()){
                                   videoProject.removeAddMusicPart(addMusicPart);
                               }
                           }
                       }

                       setTotaltime();
                       delEditBottomView();
                   }
                } else if(v.getId()==R.id.btn_mirror){
                    pause();
                    videoPart.setMirror(!videoPart.isMirror());
                    // The scale update is posted, so it runs after this click handler returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playView.updateVideoShowScale();
                        }
                    });
                } else if(v.getId()==R.id.btn_rotate){
                    pause();

                    if(videoPart!=null){
                        // Each tap adds 90 to the rotation.
                        videoPart.setRotate(videoPart.getRotate()+90);
                        if(videoProject.getVideoPartCount()==1&&videoProject.isCanvasScaleFollowVideo()){
                            // With a single part and the canvas following the video, each quarter
                            // turn inverts the canvas scale. For example, 0.5625 becomes about
                            // 1.778, and two turns restore it.
                            videoProject.setVideoScale(1/videoProject.getVideoScale());
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playView.updateVideoShowScale();
                        }
                    });

                    // This runs right away, while the posted updateVideoShowScale runs only after
                    // this click handler returns.
                    playView.updateVideoLocation();
                } else if(v.getId()==R.id.btn_cut){
                    pause();
                    eventManager.setSplitValue(true, videoPart.getStartTime());
                    // The split event is recorded before these checks. The split happens only when
                    // the edited part is the one under the playhead, and it splits at the
                    // playhead's frame.
                    if(videoPart == null || multipleTracksView == null ||  videoPart != playView.getNowPart()){
                        return;
                    }
                    multipleTracksView.splitVideoPart(videoPart,playView.getNowPartFrameNumber());

                    delEditBottomView();

                }else if(v.getId()==R.id.btn_time_fx){
                    pause();
                    addSpeedView(videoPart);
                }else if(v.getId()==R.id.img_edit_back){
                    delEditBottomView();
                }else {
                    delEditBottomView();
                }
            }
        });
    }

    /**
     * This opens or reuses the sticker and text editor below the player. It hides the tracks and
     * top bar and pauses playback when it builds a new editor.
     */
    private void addEditStickerView(final VideoSticker videoSticker, StickerMultipleTracksView.ViewType viewType){
        // The move prompt shows once per activity instance, and only when an existing sticker is
        // opened.
        if(isPromptSticker &&videoSticker!=null){
                float[] src = new float[]{0,0,videoSticker.getWidth(),videoSticker.getHeight()};
                float [] dec =new float[4];
                Matrix matrix =videoSticker.getShowMatrix(playNowTime);
                matrix.mapPoints(dec,src);
                // dec[3] is the mapped y of the sticker's (width, height) corner at the current
                // time. The prompt is raised that far plus 17dp. At y 400 with 17dp equal to 34px,
                // the offset is -434.
                float posY = dec[3];
                int offsetY = -(Math.round(posY) +DensityUtil.dip2px(this,17.0f));
                promptPop.showPopup(playView.getOesPlayView(),true,false,R.string.move_sticker,offsetY);
                isPromptSticker =false;
        }
        // If the sticker editor is already open, this only reselects the sticker and syncs
        // progress. The prompt above still runs first.
        if(editStickerView!=null){
            editStickerView.setPause();
            editStickerView.setProgress(playNowTime);
            bottomLayoutSticker.setVisibility(View.VISIBLE);
            playView.getTouchStickerView().playTime(playNowTime);
            editStickerView.selectVideoSticker(videoSticker);
            return;
        }
        multipleTracksView.setVisibility(View.GONE);
        hideTopBar();
        pause();

        // Sticker touch on the player is unlocked for every type except text.
        if(viewType!=StickerMultipleTracksView.ViewType.TEXT){

            playView.setStickerLockTouch(false);
        }

        if(videoSticker!=null){
            playView.onClickStickerPart(videoSticker);
        }

        editStickerView=new EditorStickerView(this);
        editStickerView.addVideoSticker(videoSticker);
        editStickerView.setData(videoSticker,videoProject,viewType,playNowTime);
        if(videoSticker!=null){
            playView.getTouchStickerView().playTime(playNowTime);
            editStickerView.selectVideoSticker(videoSticker);
            if(editStickerView!=null){
                editStickerView.setProgress(playNowTime);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reads playNowTime when it runs, 100 after posting. It steps the touch
                    // view through offsets 0, 100, 200, 300 and 400, and only for stickers longer
                    // than 500.
                    if(playView!=null&&videoSticker.getDuration()>500){
                        for (int i = 0; i < 5; i++) {
                            playView.getTouchStickerView().playTime(playNowTime + i * 100);
                        }
                    }

                }
            },100);

        }
        editStickerView.setPause();
        editStickerView.setListener(new EditorStickerView.OnEditStickerListener() {
            @Override
            public void onDel(TimelinePart timelinePart) {

                if(timelinePart instanceof VideoSticker){
                    playView.delVideoSticker((VideoSticker)timelinePart);
                }
                editStickerView.delSticker(timelinePart);
                saveMementosToDraft();
            }

            @Override
            public void cancelSelect() {
                playView.cancelSelectVideoSticker();
            }

            @Override
            public void onClickPart(TimelinePart vsPart) {

                long startTime=vsPart.getStartTime();
                long endTime=vsPart.getEndTime();
                if(vsPart instanceof VideoSticker){
                    playView.onClickStickerPart((VideoSticker)vsPart);
                }
                // If the playhead is not strictly inside the clicked part, the preview jumps to
                // 300 after its start. For a part spanning 2000 to 5000 with the playhead at 6000,
                // the preview goes to 2300.
                if(playNowTime>startTime&&playNowTime<endTime){

                }else {
                    playView.setPreviewFrameNumber(videoProject.getFrameIndexAtTime(startTime+300));
                if(editStickerView!=null){
                    editStickerView.setProgress(startTime+300);
                }
                }
                playView.invalidate();
            }

            @Override
            public void moveToTime(long time) {
                if(videoProject==null||playView==null){
                    return;
                }
                playView.setPreviewFrameNumber(videoProject.getFrameIndexAtTime(time));
                if(editStickerView!=null){
                    editStickerView.setProgress(time);
                }
            }

            @Override
            public void onAdd(StickerMultipleTracksView.ViewType type) {

                if(type==StickerMultipleTracksView.ViewType.TEXT){
                    if(playView!=null){
                        playView.cancelSelectVideoSticker();
                        playView.invalidate();

                    }
                    if(editStickerView!=null){
                        editStickerView.cancelSelect();
                    }
                    addTextView(null);
                }else if(type==StickerMultipleTracksView.ViewType.STICKER){
                    delEditStickerView();
                    addStickerSeletView();
                }
            }

            @Override
            public void moveFrameNumber(int nowMove) {
                // The outer field is set explicitly, because the parameter has the same name.
                VideoActivity.this.nowMove=nowMove;
                playView.setPreviewFrameNumber(nowMove);
                pause();
                if(editStickerView!=null){
                    editStickerView.setPause();
                }
            }

            @Override
            public void changeCutEnable(boolean enable) {

            }

            @Override
            public void onAudioProgressChange(int progress) {

            }

            @Override
            public void done(long playTime) {
                // The time is stored before the editor is removed, so later screens start from it.
                playNowTime=playTime;
                delEditStickerView();

                pause();

                playView.getTouchStickerView().reTouchStickerActionType();
                eventManager.sendTextEvent(videoSticker);
            }
            //点击播放暂停按钮进行操作
            @Override
            public void onPlay() {
                // isPlay tracks the state, and the icon shows img_play while paused.
                if(isPlay){
                    isPlay=false;
                    playView.pause();
                    if(playImage!=null){
                        playImage.setImageResource(R.mipmap.img_play);
                    }
                    if(editStickerView!=null){
                        editStickerView.setPause();
                    }
                }else {
                    isPlay=true;
                    playView.play();
                    if(playImage!=null){
                        playImage.setImageResource(R.mipmap.img_stop);
                    }
                    if(editStickerView!=null){
                        editStickerView.setPlay();
                    }
                }
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onPausePlay() {
                pause();
                if(editStickerView!=null){
                    editStickerView.setPause();
                }
            }

            @Override
            public void reEdit(TimelinePart timelinePart) {

                // The editor is closed first. Animated text then reopens in its style view.
                delEditStickerView();
                if(timelinePart instanceof VideoSticker){
                    playView.onClickStickerPart((VideoSticker)timelinePart);
                }
                if(timelinePart instanceof AnimTextSticker){
                    addAnimTextStyleView((AnimTextSticker) timelinePart);
                }
            }
        });
        // The editor is attached only after its listener is set, so no callback arrives without a
        // handler.
        bottomLayoutSticker.addView(editStickerView);
        bottomLayoutSticker.setVisibility(View.VISIBLE);
    }
}
