/*
 * Runs the main editing screen for a video project built from picked clips and photos, or restored
 * from a saved draft. onCreate reads the picked media from preferences. The first onResume then
 * either loads them on an io thread in runLoad, which also checks draft stickers for missing files
 * and offers downloads, or reuses the static videoProject; showVideoProject and initPlayer then
 * bind the project to the preview and track views. The player's playTime callback keeps
 * playNowTime current, and new stickers, text, effects, cuts and copies are placed at that time.
 * Each tool opens as a panel held in its own field, and most panel closes write a memento to the
 * draft through saveMementosToDraft, while isReleaseRes decides whether onDestroy releases the
 * project.
 */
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
import com.fentalix.giphy.utils.GifSwap;
import com.fentalix.giphy.utils.WhetherShowGif;
import mobi.alriro.ffplayerlib.anim.AnimatablePart;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;
import video.editor.daily.view.TouchEventView;
import video.editor.daily.widgets.OnItemClickListener;
import video.editor.daily.widgets.adapters.OnLongClickResListener;
import video.editor.daily.widgets.adapters.TouchGroupAdapter;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import com.fentalix.giphy.utils.GifInstance;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;
import java.util.ListIterator;
import mobi.alriro.animtext.EditTextDialog;
import mobi.alriro.animtext.mementos.AnimTextStickerMemento;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.stickerborder.AbsStickerSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import video.editor.daily.stickerborders.MagoStickerSelectBorder;
import video.editor.daily.stickerborders.MagoTextSelectBorder;
import video.editor.daily.widgets.StickerSelectGridFragment;
import com.example.materialshop.utils.ToastUtil;
import mobi.alriro.ffplayerlib.codec.EncoderSizeChecker;
import mobi.alriro.ffplayerlib.core.AnimatedFilterPart;
import mobi.alriro.ffplayerlib.core.DpiType;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.view.TouchStickerView;
import android.graphics.Color;
import java.util.Iterator;
import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.videotracks.MultipleTracksView;
import video.editor.daily.widgets.WaterDialog;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.net.NetworkUtils;
import com.example.materialshop.views.dialog.DownloadFailedDialog;
import com.example.materialshop.views.dialog.DownLoadingDialog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.TouchWebpVideoStickerMemento;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import video.editor.daily.widgets.VideoQualityDialog;
import android.graphics.Typeface;
import android.support.rastermill.FrameSequenceHolder;
import android.widget.Toast;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.TouchGifVideoSticker;
import mobi.alriro.ffplayerlib.resource.TouchWebpVideoSticker;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import pl.droidsonroids.gif.GifDrawable;
import video.editor.daily.utils.CheckUseProMaterial;
import video.editor.daily.widgets.ExitDialog;
import video.editor.daily.widgets.adapters.MusicListAdapter;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.KeyEvent;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.solnenex.listener.NameListener;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import java.util.TimeZone;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import org.json.JSONException;
import org.json.JSONObject;
import video.editor.daily.utils.StickerSwap;

/**
 * addX methods create and attach a panel view and delX methods detach it and set its field back to
 * null. Back (onKeyDown) and the OK button (initSecondMenu) decide what to close by checking which
 * of these fields are set, so a panel field must be nulled whenever its view goes away.
 */
public class VideoActivity extends BaseActivity{
    /**
     * Created by initAd in onCreate. When it is still null, a tap on the unlock banner calls
     * initAd instead of showing a dialog. The activity passes its pause, resume and destroy on to
     * it.
     */
    private RewardedHandler rewardedHandler;
    /**
     * Static so that ShareActivity and a later instance of this screen see the same project.
     * runLoad replaces it with a new project on the io thread. onDestroy releases its sources and
     * sets it to null only when isReleaseRes is true.
     */
    public static VideoProject videoProject;
    /**
     * Name of the intent extra that carries the project type; onCreate and the share intent use
     * the same literal string.
     */
    public static final String PROJECT_TYPE_KEY="project_type_key";
    /**
     * Request codes for startActivityForResult. AUDIO serves both the local music library and the
     * online music screen, ADD_VIDEO adds one item from the gallery, and STICKER_CUTOUT_PICK_IMAGE
     * is the image picker that leads to the cutout screen.
     */
    public static final int AUDIO=1;
    public static final int ADD_VIDEO=2;
    public static final int STICKER_CUTOUT_PICK_IMAGE=3;
    /**
     * Values of the project type extra: a draft is rebuilt from its latest memento, and a new
     * project is built from the media picked in the gallery.
     */
    public static final int PROJECT_FROM_DRAFT=4;
    public static final int PROJECT_FROM_NEW=5;
    /**
     * Stays PROJECT_FROM_NEW when the intent lacks the extra. It picks runLoad's branch and
     * dialogCancel's exit behaviour.
     */
    private int projectType=PROJECT_FROM_NEW;
    /**
     * Set true when a paid sticker or a paid transition is picked without being unlocked. While it
     * is true the sticker picker's Back does nothing, and delTransView strips pro material from
     * the project.
     */
    private boolean isFree=false;
    public static final String ADD="add";
    /**
     * Extra name for the project's total duration sent to the music screens; it matches the
     * literal used in addMusicBar.
     */
    public static final String VIDEO_TIME="video_time";

    private VideoPlayView playView;
    /**
     * True until the first onResume, which does the one-time layout and loading; later resumes
     * only restore the GPU resources freed in onPause.
     */
    private boolean isCreate=true;
    private TextView totalTime;
    private Handler handler=new Handler();

    private ImageView playImage;
    private ImageView keyframeImage;
    private ImageView imgBtnPlay;
    /**
     * Whether playback was last asked to run. play() and pause() set it, and the play buttons and
     * the sticker editor's listeners toggle on it.
     */
    private boolean isPlay=true;
    private boolean isPlayEndPauseFlag =false;
    private boolean isReleaseReverse =true;

    private MainMultipleTracksView multipleTracksView;
    private PromptPopup promptPop;
    private TextView playtime;

    private EventManager eventManager;
    /**
     * Set by the player's stop callback when playback ends with the end-pause flag. The next
     * playTime tick while a secondary panel is open restarts from frame 0, and a strip move before
     * the end clears it.
     */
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
    private EditorStickerView editStickerView;     // 编辑界面的View
    /**
     * Last frame number reported by the sticker editor's scrubbing.
     */
    private int nowMove=0;
    /**
     * Current playback time in milliseconds, written by the player's playTime callback and by the
     * sticker editor's done(). New stickers, text, effects and the cut check are placed relative
     * to it.
     */
    private long playNowTime;
    /**
     * Media picked in the gallery, read from preferences in onCreate and turned into photo and
     * clip parts by runLoad.
     */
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
    /**
     * Preference keys and codes for the one-time swipe hints. showFrameWarn and showTouchMagicWarn
     * store the code under the key, so a hint shows again only while the stored value differs from
     * the code passed in.
     */
    public static final String LONG_FRAME_SWIPE_KEY="touch_frame_swipe_key";
    public static final int LONG_FRAME_SWIPE_CODE=20201;
    public static final String LONG_EFFICE_SWIPE_KEY="touch_effice_swipe_key";
    public static final int LONG_EFFICE_SWIPE_CODE=20202;
    public static final String TOUCH_MAGIC_SWIPE_KEY="touch_magic_swipe_key";
    public static final int TOUCH_MAGIC_SWIPE_CODE=20203;
    /**
     * Used by showLongTouchWarn in the same way, in its own preference group.
     */
    public static final int LONG_TOUCH_STICKER_CODE=20204;
    public static final String LONG_TOUCH_STICKER_KEY="long_touch_sticker_key";
    private TouchGroupView touchGroupView;
    /**
     * Touch animation last clicked in the touch panel. onShowReward reads its buy name to decide
     * whether to show the unlock banner.
     */
    private WBRes touchGroupWbRes;
    /**
     * Sticker group of the last paid sticker tapped. A reward success refreshes that group in the
     * sticker menu and resets this to 0.
     */
    private long groupId;
    private ShimmerFrameLayout freeGetRl;
    /**
     * Whether the effect group last clicked is ad-gated. It is static, so it keeps its value
     * across instances of this screen.
     */
    public static boolean effectGroupIsShowAd;
    /**
     * Bitrate range for export. showMbps takes maxMbps from the chosen DpiType and places the
     * result between minMbps and it by bitQualityScale.
     */
    private int maxMbps;
    private int minMbps=100_000;
    private float nowMbps;
    private float bitQualityScale=1;
    /**
     * Decides whether onDestroy releases the project's sources and clears the static project. Back
     * and exit set it true; the share button and a reward success set it false so the project
     * survives for ShareActivity.
     */
    private boolean isReleaseRes;
    /**
     * The move-sticker hint shows once per activity instance, on the first sticker editor opened
     * with a sticker.
     */
    private boolean isPromptSticker =true;
    /**
     * Formats millisecond times as mm:ss in GMT so the device time zone adds no offset: 75000
     * becomes 01:15. Minutes wrap after 59, so 3725000 shows as 02:05.
     */
    private SimpleDateFormat formatter;
    /**
     * Worker that previews a text sticker's start animation. runAnimTextThread stops the previous
     * one through isRun before starting another.
     */
    private AnimTextThread animTextThread;
    /**
     * Draft stickers whose material is missing or built in, filled by runLoad on the io thread and
     * then read by the download dialogs on the main thread.
     */
    private List<ErrorMaterial> errorMaterialList =new ArrayList<>();
    private View topBar;
    private View backButton;
    private View shareButton;
    private DownloadMaterialDialog downLoadMaterialDialog;
    /**
     * The two-finger zoom hint shows once per activity instance, when the clip edit panel first
     * opens.
     */
    private boolean isPromptVideoZoom;
    /**
     * Keeps the screen on while editing: acquired with a 30-minute timeout in each onResume and
     * released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Whether the touch group last clicked is ad-gated. It is set on each click and updated after
     * a reward.
     */
    private boolean touchGroupIsShowAd;
    /**
     * Aspect ratio picked in the gallery, kept as a string. When present and not "0" it overrides
     * the project's scale in updateVideoProject.
     */
    private String userSelectScale;
    private View keyframeButton;
    private TextView saveQuality;
    /**
     * Set when a paid touch animation was made under an ad-gated group. The next click in the
     * touch panel then deletes the selected part first.
     */
    private boolean touchGroupIsClear=false;
    /**
     * Same for effects: set when a paid effect was ended under an ad-gated group, so the next
     * press removes it through reduceEffect.
     */
    private boolean effectGroupIsClear=false;

    /**
     * Pauses, hands the static project to ShareActivity and finishes. isReleaseRes is cleared
     * first, so the onDestroy that follows finish() leaves the sources alive for the share screen.
     */
    private View.OnClickListener shareListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pause();
            if(videoProject!=null){
                isReleaseRes=false;
                ShareActivity.videoProject=videoProject;
                // weaker phones get a lower level
                int level=RightVideoApplication.isMediumPhone?6:10;
                // The low-phone check overrides the medium one: a low phone gets 4, a medium one 6
                // and any other phone 10.
                int finalLevel=RightVideoApplication.isLowPhone?4:level;
                videoProject.setSpeedLevel(finalLevel);
                // The save event goes out before the share screen starts.
                eventManager.sendSaveEvent();
                Intent intent=new Intent(VideoActivity.this,ShareActivity.class);
                intent.putExtra("coding_type_key",ShareActivity.CODING_TYPE_EDIT_VIDEO);
                intent.putExtra("project_type_key",projectType);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * This scales the banner to 110% around its centre over 200. It starts the shimmer now and
     * stops it 1500 later on the main-thread handler.
     */
    private void FreeTips(){
        // onKeyDown calls this instead of closing any panel while the unlock banner is visible.
        AnimationSet set=new AnimationSet(true);
        ScaleAnimation animation=new ScaleAnimation(1.0f,1.1f,1.0f,1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(200);
        set.addAnimation(animation);
        freeGetRl.startAnimation(set);
        // The shimmer repeat count is set on the banner layout. The resetShimmer call posted 1500
        // ms later runs on the main thread through the activity's handler.
        freeGetRl.setRepeatCount(1);
        freeGetRl.startShimmerAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freeGetRl.resetShimmer();
            }
        },1500);
    }

    /**
     * Opens the background panel: playback pauses, both bars hide, the progress strip and OK
     * button show, and sticker touch is locked so that drags on the preview do not move stickers.
     * delBgView undoes this and saves the draft.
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
                // Clicks are ignored while the activity is finishing, after the panel is gone, or
                // while the panel reports no selected state.
                if(!activity.isFinishing()&&bgGroupView!=null&&bgGroupView.getSelectedResState()){
                    // A resource with a buy name shows the unlock banner and hides OK, and a free
                    // one does the reverse. A deselect always ends with the banner hidden, even
                    // for a paid item, because the check below runs after this one.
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
                    // Only BackgroundRes items change the preview; the panel is refreshed either
                    // way.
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
        // Added to the shared secondary area, which other panels also use; showSecondaryMenu
        // animates that area in.
        secondaryContent.addView(bgGroupView);
        showSecondaryMenu();
        if(videoProject!=null){
            // The strip is bound to the project at the current time, so scrubbing it seeks the
            // preview.
            videoTouchProgressView.setData(videoProject,playNowTime);
        }
    }

    /**
     * Opens the edit panel for one clip or photo. Playback pauses before the null checks, so even
     * a rejected call stops the preview. The time labels give way to the tracks' own time display,
     * and every button of the panel acts on videoPart.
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
        // Photo parts get the photo panel and any other part the clip panel. The second
        // constructor argument is true when the project has a single part.
        if(videoPart instanceof ImageVideoPart){
            photoEditBottomView = new PhotoEditBottomView(RightVideoApplication.context,videoProject.getVideoPartCount()==1);
            photoEditBottomView.setVideoPart(videoPart);
            editBottomView=photoEditBottomView;
        }else {
            videoEditBottomView = new VideoEditBottomView(RightVideoApplication.context,videoProject.getVideoPartCount()==1);
            videoEditBottomView.setVideoPart(videoPart);
            // Cut is offered only when the playhead is more than 50 ms inside both ends of the
            // part. For a part from 1000 to 4000, a playhead at 1030 disables it (1050 is not
            // below 1030) and one at 2000 enables it.
            if(videoPart.getStartTime()+50< playNowTime && playNowTime <videoPart.getEndTime()-50){
                videoEditBottomView.changeCutEnable(true);
            }else {
                videoEditBottomView.changeCutEnable(false);
            }
            editBottomView=videoEditBottomView;
        }


        bottomlayout2.addView(editBottomView);
        // The zoom hint is anchored to the tracks view with a 25 dp offset.
        if(!isPromptVideoZoom){
            isPromptVideoZoom=true;
            promptPop.showPopup(multipleTracksView,false,false,R.string.two_finger_video, DensityUtil.dip2px(this, 25.0f));
        }

        showBottomLayout();
        editBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo length applies only to photo parts; for a clip this button just pauses.
                if (v.getId() == R.id.btn_time) {
                    pause();
                    if(videoPart instanceof ImageVideoPart){

                        final ImageVideoPart imageVideoPart=(ImageVideoPart)videoPart;
                        addPhotoTime(imageVideoPart);
                    }
                } else if(v.getId()==R.id.btn_copy){
                    pause();
                    // The copy goes right after the original in both the project and the tracks;
                    // the panel then closes, and delEditBottomView saves the draft.
                    VideoPart part=videoPart.clone();
                    int videoPartIndex=videoProject.indexOfVideoPart(videoPart);
                    multipleTracksView.addVideoPart(videoPartIndex+1,part);
                    delEditBottomView();
                    setTotaltime();
                } else if(v.getId()==R.id.btn_delete){
                   pause();
                   eventManager.clickDelete(videoPart);
                   // Deleting is refused while only one part remains, so this button never empties
                   // the project, and the panel stays open in that case.
                   if(videoProject.getVideoPartCount()!=1){

                       multipleTracksView.delVideoPart(videoPart);
                       if(videoProject.getAddMusicPartCount()!=0){//获取到所有的音乐的部分，如果没有的话跳过
                           // The loop walks a copy of the list, so removing parts from the project
                           // does not disturb it.
                           List<AddMusicPart> addMusicParts=new ArrayList<>();
                           addMusicParts.clear();
                           addMusicParts.addAll(videoProject.getAddMusicParts());
                           for(AddMusicPart addMusicPart:addMusicParts){
                               // Music parts that would start at or after the new end are dropped.
                               // If the total falls from 20000 to 12000, a part starting at 15000
                               // is removed and one starting at 11000 stays.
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
                    // Mirror toggles the flag; the scale update is posted, so it runs after this
                    // click returns.
                    videoPart.setMirror(!videoPart.isMirror());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playView.updateVideoShowScale();
                        }
                    });
                } else if(v.getId()==R.id.btn_rotate){
                    pause();

                    if(videoPart!=null){
                        // Each press adds 90 here; any wrap of the angle is left to VideoPart.
                        videoPart.setRotate(videoPart.getRotate()+90);
                        // With a single part whose canvas follows the video, the canvas ratio is
                        // inverted, so a 16/9 canvas (1.777) becomes 9/16 (0.5625) to match the
                        // turned clip.
                        if(videoProject.getVideoPartCount()==1&&videoProject.isCanvasScaleFollowVideo()){
                            videoProject.setVideoScale(1/videoProject.getVideoScale());
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playView.updateVideoShowScale();
                        }
                    });

                    // The location is updated at once, while the scale update waits for the posted
                    // runnable.
                    playView.updateVideoLocation();
                } else if(v.getId()==R.id.btn_cut){
                    pause();
                    // The split event is recorded before the checks below.
                    eventManager.setSplitValue(true, videoPart.getStartTime());
                    // Splitting uses the frame number within the part now playing, so it goes
                    // ahead only when that part is the one being edited.
                    if(videoPart == null || multipleTracksView == null ||  videoPart != playView.getNowPart()){
                        return;
                    }
                    multipleTracksView.splitVideoPart(videoPart,playView.getNowPartFrameNumber());

                    delEditBottomView();

                }else if(v.getId()==R.id.btn_time_fx){
                    // The speed panel opens in the text area over this panel; the OK button closes
                    // it through removeSpeedView.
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
     * Opens or re-targets the sticker or text editor at the bottom. When one is already open it
     * only syncs its time, replays the touch sticker view at playNowTime and selects videoSticker.
     * Otherwise it hides the tracks and top bar, builds a new EditorStickerView and wires its
     * listener. A null videoSticker opens the editor with nothing selected.
     */
    private void addEditStickerView(final VideoSticker videoSticker, StickerMultipleTracksView.ViewType viewType){
        if(isPromptSticker &&videoSticker!=null){
                // The sticker's corners are mapped through its matrix at playNowTime, and dec[3]
                // is the mapped y of the (width, height) corner. The popup is shifted up by that
                // plus 17 dp, so a corner at 400 px on a 3x screen gives -451.
                float[] src = new float[]{0,0,videoSticker.getWidth(),videoSticker.getHeight()};
                float [] dec =new float[4];
                Matrix matrix =videoSticker.getShowMatrix(playNowTime);
                matrix.mapPoints(dec,src);
                float posY = dec[3];
                int offsetY = -(Math.round(posY) +DensityUtil.dip2px(this,17.0f));
                promptPop.showPopup(playView.getOesPlayView(),true,false,R.string.move_sticker,offsetY);
                isPromptSticker =false;
        }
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

        // Stickers other than text are unlocked for dragging on the preview; text leaves the lock
        // as it was.
        if(viewType!=StickerMultipleTracksView.ViewType.TEXT){

            playView.setStickerLockTouch(false);
        }

        // The sticker is selected on the preview before the editor exists, so both views start on
        // the same sticker.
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
            // After 100 ms, stickers longer than 500 ms are played at playNowTime and four more
            // times 100 ms apart; playNowTime is read when the runnable runs, not when it is
            // posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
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

                // The sticker leaves the player first, then the editor's tracks, and the draft is
                // saved.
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

                // If the playhead is strictly inside the part nothing moves; otherwise the preview
                // jumps to 300 ms after the part starts. For a part from 5000 to 8000 and a
                // playhead at 2000 it goes to 5300, and a playhead exactly at 5000 also jumps.
                long startTime=vsPart.getStartTime();
                long endTime=vsPart.getEndTime();
                if(vsPart instanceof VideoSticker){
                    playView.onClickStickerPart((VideoSticker)vsPart);
                }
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

                // Adding text keeps this editor open and only clears the selection before the text
                // dialog; adding a sticker closes the editor and opens the picker.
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
                // Stores the scrubbed frame, seeks the preview, and pauses both the player and the
                // editor.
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
                // playNowTime is taken from the editor before it closes, because
                // delEditStickerView moves the main tracks to playNowTime.
                playNowTime=playTime;
                delEditStickerView();

                pause();

                // The sticker action type is reset once the editor is gone, then the text or
                // sticker event is sent.
                playView.getTouchStickerView().reTouchStickerActionType();
                eventManager.sendTextEvent(videoSticker);
            }
            //点击播放暂停按钮进行操作
            @Override
            public void onPlay() {
                // Toggles playback and swaps the play icon; the editor is told the new state so
                // its own controls follow.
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
                // Pauses from the editor side without toggling.
                pause();
                if(editStickerView!=null){
                    editStickerView.setPause();
                }
            }

            @Override
            public void reEdit(TimelinePart timelinePart) {

                // Re-edit closes this editor first; a text sticker then opens the style panel,
                // whose Back reopens an editor.
                delEditStickerView();
                if(timelinePart instanceof VideoSticker){
                    playView.onClickStickerPart((VideoSticker)timelinePart);
                }
                if(timelinePart instanceof AnimTextSticker){
                    addAnimTextStyleView((AnimTextSticker) timelinePart);
                }
            }
        });
        // The editor lives in the sticker area, which delEditStickerView empties.
        bottomLayoutSticker.addView(editStickerView);
        bottomLayoutSticker.setVisibility(View.VISIBLE);
    }


    /**
     * 特效菜单
     */
    private void addEffectGroupView() {
        //引导页
        showFrameWarn("touch_frame_swipe_key", 20201);
        // Opens the effects panel. The preview's touch events are switched on and the project's
        // notify is switched off, the reverse of the touch-magic panel. Effects are made either by
        // long-pressing an item or by pressing the preview; both start a part at the playhead with
        // an open end (Long.MAX_VALUE) and close it at the playhead on release.
        playView.setStickerLockTouch(true);
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        playView.setTouchEventEnabled(true);
        playView.setTouchAnim(null);
        if (null != videoProject) {
            videoProject.setNotifyEnabled(false);
        }

        hideTopBar() ;
        pause();


        effectGroupView = new EffectGroupView(this) ;
        effectGroupView.setOnItemClick(new EffectGroupView.OnClickItemListener() {
            @Override
            public void onClick(WBRes res, boolean isShowAd) {
                // Remembers whether the clicked group is ad-gated; itemUp and onUp read it.
                effectGroupIsShowAd = isShowAd;
                effectGroupView.refreshView();
            }
        });

        effectGroupView.setEffectOnItemTouchListener(new OnItemClickListener() {
            // State carried from the long press that starts a part to the release that ends it; it
            // belongs to this listener and is separate from the preview touch listener's own
            // fields.
            private FramePart newPart;
            private FilterPart filterPart;
            private boolean isTouchGroupAnim = false ;
            private boolean doLongClick = false ;

            @Override
            public void itemClick(WBRes wbRes) {
            }
            @Override
            public void itemUp(WBRes wbRes) {
                pause() ;
                // Only a release that follows an accepted long press does anything.
                if(doLongClick && effectGroupView != null){
                    effectGroupView.setScrollEnabled(true);
                    long endTime = 0;
                    // A release within 100 ms of the end snaps to the total duration. In a 10000
                    // ms project, a release at 9950 ends the part at 10000 and one at 6000 ends it
                    // at 6000.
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

                        // For filters the end is written on the player's current filter part.
                        if (wbRes instanceof FilterRes) {
                            //这里根据获取的当前的 FilterPart
                            FilterPart curFilterPart = playView.getNowFilterPart() ;
                            if(curFilterPart != null){
                                curFilterPart.setEndTime(endTime);
                                playView.changeEffectPart(curFilterPart) ;
                            }
                        }
                        doLongClick = false ;

                        // Frame parts and kept filter parts get the same end, and touch animations
                        // also stop their frame animation.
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
                        // Resets the player's filter handler type to none once the part is closed.
                        playView.setFilterPartHandlerType(GPUFilterType.MAGOVIDEO_NONE);

                        // The delete button follows whether the strip now has a selected part.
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
                // The banner shows for paid items that are not free to use and hides otherwise.
                if (wbRes.getBuyName() != null && !wbRes.isFreeUse()) {
                    freeGetRl.setVisibility(View.VISIBLE);
                    imgSecondMenuOk.setVisibility(View.GONE) ;
                } else if (wbRes.getBuyName() == null || wbRes.isFreeUse()) {
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.VISIBLE) ;
                }

                //如果当前event广告、锁的默认状态
                if(effectGroupIsShowAd && effectGroupIsClear){
                    // A paid effect left from the previous press under an ad-gated group is
                    // removed before a new one starts.
                    reduceEffect();
                    effectGroupIsClear = false;
                }

                // No effect starts within 100 ms of the end. doLongClick stays false, so the
                // matching release is ignored.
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
                // The start snaps to 0 when the playhead is at 100 ms or less: a playhead at 80
                // gives 0 and one at 250 gives 250.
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
                        // The filter part is kept so the release can end it.
                        filterPart = playView.createFilterPart(gpuFilterType, startTime, Long.MAX_VALUE);
                    }
                }else if(wbRes instanceof GifFrameRes){
                    newPart = playView.createFramePart((GifFrameRes) wbRes, startTime, Long.MAX_VALUE);
                    //特技图
                    isTouchGroupAnim = false ;
                }else if(wbRes instanceof TouchAnimRes){
                    // Touch animations have no frame part to end; the release stops the frame
                    // animation instead.
                    newPart = null;
                    //触屏特效
                    AbsTouchAnimPart absAnimPart  = playView.startFrameAnim(((TouchAnimRes) wbRes).getaClass());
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
            private FramePart newPart;
            private FilterPart filterPart;
            private boolean isTouchGroupAnim = false ;
            @Override
            public void onMove(float x, float y) {
                // Touch points are stored only for animatable filters, relative to the shown area,
                // with y counted from the bottom and scaled by h / w. On a 1000 by 1000 view
                // showing an 800-wide video, offsetX is 100, so a touch at (500, 250) becomes
                // (0.4, 0.75).
                if (filterPart instanceof AnimatablePart) {
                    //将触摸坐标换算为相对显示区域的坐标
                    float w = playView.getShowWidth();
                    float h = playView.getShowHeight();
                    float offsetX = (w - playView.getShowVideoWidth()) / 2;
                    float offsetY = (playView.getShowVideoHeight() - h) / 2;

                    ((AnimatablePart) filterPart).addTouchPoint(
                            (x - offsetX) / w,
                            (h - y - offsetY) / h * (h / w),
                            playNowTime + 10);
                    playView.updateTouchFilterPart(playNowTime) ;
                }
            }

            @Override
            public void onDown() {
                // Nothing happens until both the panel and the project exist.
                if(effectGroupView == null || videoProject == null){
                    return;
                }

                //距视频结束的剩余时间
                long remainTime = videoProject.getTotalDuration() - playNowTime ;
                // Playback starts even when the playhead is too close to the end to create an
                // effect.
                if (!isPlay) {
                    play();
                }
                if(remainTime >= 100){
                    long startTime = 0 ;
                    // Filters snap to 0 up to and including 100 ms, frame parts only below 100 ms,
                    // so at exactly 100 a filter starts at 0 and a frame part at 100.
                    if (playNowTime > 100) {
                        startTime =  playNowTime ;
                    }

                    long frameStartTime = 0;
                    if (playNowTime >= 100) {
                        frameStartTime = playNowTime ;
                    }

                    //获取当前所选中的资源
                    WBRes res = effectGroupView.getSelectedRes();
                    if(res != null){
                        // A free selection hides the banner; a paid one leaves it for onUp to
                        // show.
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
                        // The created filter part is not kept in this listener; onUp ends it
                        // through the player's current filter part.
                        GPUFilterType gpuFilterType = ((FilterRes) effectGroupView.getSelectedRes()).getGpuFilterType();
                        if(playView != null){
                            playView.createFilterPart(gpuFilterType,startTime,Long.MAX_VALUE);
                        }
                    }
                    else if(res instanceof TouchAnimRes){
                        newPart = null ;
                        AbsTouchAnimPart absAnimPart = playView.startFrameAnim(((TouchAnimRes) res).getaClass()) ;
                        videoProject.addFramePart((TimelinePart) absAnimPart);
                        isTouchGroupAnim = true ;
                    }

                    // Frame resources get a frame part from frameStartTime with an open end.
                    if(res instanceof GifFrameRes){
                        //创建特技图的framePart
                        newPart = playView.createFramePart((GifFrameRes)res, frameStartTime, Long.MAX_VALUE);
                        isTouchGroupAnim = false ;
                    }
                }
            }
            @Override
            public void onUp() {
                // The release pauses, shows the banner for paid items under an ad-gated group, and
                // ends what onDown started at the playhead, snapping to the end within the last
                // 100 ms.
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
                            // Filters are ended through the player's current filter part; touch
                            // animations and frame parts through the kept part or by stopping the
                            // frame animation.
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

                            // The effect event is recorded only when the strip has a selected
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
                // The effects panel's delete hides the banner, removes the strip's selected part
                // and pauses. Other panels set their own listener on the same button.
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
            // The strip is loaded with the project at the playhead and switched to effects by
            // setFilter; the delete button shows only if a part is selected.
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
        // Opens the touch-magic panel. Sticker touch is locked, the preview's touch events are off
        // and notify is on, the reverse of the effects panel; the chosen animation class is given
        // to the preview with setTouchAnim.
        playView.setStickerLockTouch(true);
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
                // A group click gives the preview the group's selected animation, or clears it
                // when nothing is selected, then pauses.
                if(touchGroupView != null){
                    WBRes res = touchGroupView.getSelectedRes() ;
                    if (res != null){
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
                // The clicked resource and its ad flag are kept for onShowReward.
                touchGroupWbRes = wbRes;
                touchGroupIsShowAd = isShowAd;

                Class aClass =  ((TouchAnimRes)wbRes).getaClass();
                playView.setTouchAnim(aClass);
                pause();
                // Only a resource with no buy name hides the banner here; a paid one leaves the
                // banner as it was.
                if(wbRes.getBuyName() == null){
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.VISIBLE);
                }

                // Under an ad-gated group with a pending paid part, that part is deleted from the
                // project before switching, and the pending flag is cleared.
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
                // Long-pressing an item shows the swipe hint every time, unlike
                // showTouchMagicWarn, which checks preferences first.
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
            // The strip lists the project's touch-animation parts.
            videoTouchProgressView.setPartList(videoProject.getTouchAnimParts());

            if(videoTouchProgressView.getSeletDelPart() != null){
                delButton.setVisibility(View.VISIBLE);
            }else{
                delButton.setVisibility(View.GONE);
            }

            // Set after the listener above, so with a project this is the delete action: it hides
            // the banner if shown and removes only touch-animation parts, dropping them from the
            // strip as well.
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


    /**
     * Adds the first GIF picked in the GIF search dialog. It runs from the dialog's callback and
     * from result 8194, and acts only while the picker is open, GifSwap.resList is set and
     * WhetherShowGif.ShowGif is true. The list is cleared afterwards, so a second call adds
     * nothing.
     */
    private void addGiphySticker() {
        hideTopBar();
        playImage.setVisibility(View.GONE);
        if (stickerSelectView != null) {
            // The picker reloads its GIF data before the sticker is built.
            stickerSelectView.addDataGiphySticker();
            if (GifSwap.resList != null && WhetherShowGif.ShowGif) {
                if(GifSwap.resList.size() > 0){
                    VideoSticker addSource = null;
                    addSource = addVideoSticker(GifSwap.resList.get(0));
                    if (addSource != null) {
                        // The picker is torn down without the fallback in delStickerSelectView,
                        // then the editor opens on the new sticker.
                        delStickerSeletView();
                        addEditStickerView(addSource, StickerMultipleTracksView.ViewType.STICKER);
                    } else {
                        // an unreadable GIF: back to the bottom bar or sticker editor, as Back does
                        delStickerSelectView();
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
        // Plays music from the start: the preview rewinds to 0 and pauses, and 320 ms later the
        // music is laid over the whole project, playback starts and the draft is saved. The
        // project is checked again inside the runnable, because it can be cleared in the meantime.
        if (videoProject == null) {
            return;
        }
        playView.setPlayProgress(0);
        //暂停播放
        pause();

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

    /**
     * 添加音乐
     */
    private void addMusicBar(){
        // Opens the music panel. The delete button is reused as the volume button with the sound
        // icon, and delMusicBar restores the delete icon.
        pause();
        delButton.setVisibility(View.VISIBLE);
        delButton.setImageResource(R.mipmap.img_popup_sound);
        hideBottomBar();
        playImage.setVisibility(View.GONE);
        playView.setStickerLockTouch(true);
        hideTopBar();
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);

        musicView = new MusicView(this);
        secondaryContent.addView(musicView);
        // The secondary menu is shown and the strip reset only when the menu is not already
        // visible, as when coming back from the volume panel.
        if(secondaryMenu.getVisibility() != View.VISIBLE && videoProject != null){
            videoTouchProgressView.setData(videoProject, playNowTime);
            showSecondaryMenu();
        }

        musicView.setOnMusicListener(musicRes -> {
            if(videoProject != null){
                // The choice is made by the item's display name. "None" clears all audio parts and
                // the project's music, which a later layout (speed, photo length, a new clip) would
                // otherwise lay out again. Both the local library and online music use request
                // code 1, and each passes the total duration as "video_time". Any other name is
                // treated as built-in music.
                if("None".equals(musicRes.getMusicName())){     // 不要声音
                    videoProject.clearAudioParts();
                    videoProject.setMusic(null);
                }else if("My Music".equals(musicRes.getMusicName())){    // 我的音乐
                    Intent intent = new Intent(VideoActivity.this, LibraryActivity.class);
                    intent.putExtra("video_time",videoProject.getTotalDuration());
                    startActivityForResult(intent,AUDIO);
                }else if("More".equals(musicRes.getMusicName())){    // 在线音乐
                    Intent intent = new Intent(VideoActivity.this, FindOnlineMusicActivity.class);
                    intent.putExtra("video_time",videoProject.getTotalDuration());
                    startActivityForResult(intent,AUDIO);
                    // Online music pauses after launching; the library branch does not.
                    pause();
                }else{      // 内置音乐
                    addMusic(musicRes);
                }
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicView != null) {
                    // The volume button swaps the music panel for the volume panel in the same
                    // area.
                    secondaryContent.removeView(musicView);
                    musicView = null;
                }
                addVolumeView();
            }
        });
    }


    /**
     * Shows the volume slider. The OK icon changes, and its next press in initSecondMenu returns
     * to the music panel.
     */
    private void addVolumeView() {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        volumeView = new VolumeView(VideoActivity.this);
        secondaryContent.addView(volumeView);
        volumeView.setVideoProject(videoProject);
        delButton.setVisibility(View.GONE);
        imgSecondMenuOk.setImageResource(R.mipmap.img_music_ok);
        volumeView.addOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeView.setImgSounds(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the slider balances clip and music audio: 0 to 49 lowers clips to vv
                // / 50, 51 to 100 lowers music to (100 - vv) / 50, and 50 keeps both at 1. At 30
                // clips play at 0.6; at 80 music plays at 0.4.
                float vv = seekBar.getProgress();
                float music_v = 1.0f;
                float video_v = 1.0f;
                if (vv <= 49) {
                    video_v = vv / 50;
                } else if (vv >= 51) {
                    music_v = (50 - (vv - 50)) / 50;
                }
                // Both lists are rewritten on every release, so the last position wins.
                for (int i = 0; i < videoProject.getAudioPartCount(); i++) {
                    videoProject.getAudioPart(i).setAudioVolume(music_v);
                }
                List<VideoPart> videoParts = videoProject.getVideoParts();
                for (VideoPart videoPart : videoParts) {
                    videoPart.setAudioVolume(video_v);
                }
            }
        });
    }


    // 显示底部主菜单
    private void addVideoBottomView() {
        // Shows the main bottom bar. An existing bar is only re-shown with its animation;
        // otherwise a new one is built and its buttons wired. The tracks move to playNowTime
        // either way.
        if (multipleTracksView != null) {
            multipleTracksView.setProgress(playNowTime);
        }
        imgSecondMenuOk.setVisibility(View.GONE);
        if (videoBottomView != null) {
            Animation mShowAction = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.up_alpha_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.startAnimation(mShowAction);
            videoBottomView.setVisibility(View.VISIBLE);
            controlbottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.removeAllViews();
            videoBottomView = new VideoBottomView(VideoActivity.this, false);
            Animation mShowAction = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.up_alpha_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.startAnimation(mShowAction);
            bottomLayout.addView(videoBottomView);
            controlbottomLayout.setVisibility(View.VISIBLE);
            videoBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_touch) {
                        addGroupTouchView();
                    } else if (v.getId() == R.id.btn_sticker) {
                        // With no non-text sticker yet the picker opens directly; otherwise the
                        // sticker editor toggles.
                        if (!isAddSticker()) {
                            addStickerSeletView();
                            return;
                        }
                        if (editStickerView == null) {
                            addEditStickerView(null, StickerMultipleTracksView.ViewType.STICKER);
                        } else {
                            delEditStickerView();
                        }
                    } else if (v.getId() == R.id.btn_music) {
                        addMusicBar();
                    } else if (v.getId() == R.id.btn_text) {
                        // Same rule for text: with no text sticker the text dialog opens;
                        // otherwise the text editor toggles.
                        if (!isAddStickerText()) {
                            addTextView(null);
                            return;
                        }
                        if (editStickerView == null) {
                            addEditStickerView(null, StickerMultipleTracksView.ViewType.TEXT);
                        } else {
                            delEditStickerView();
                        }
                    } else if (v.getId() == R.id.btn_edit) {
                        // Edit opens the panel for the part now playing and selects it in the
                        // tracks.
                        if (playView.getNowPart() != null) {
                            multipleTracksView.selectVideoPart(playView.getNowPart());
                            addEditBottomView(playView.getNowPart());
                        }
                    } else if (v.getId() == R.id.btn_effect) {
                        addEffectGroupView();
                    } else if (v.getId() == R.id.btn_bg) {
                        addBgView();
                    }
                }
            });
        }
    }

    /**
     * Opens the sticker picker in the sticker area, hiding both bars and the play button.
     */
    private void addStickerSeletView(){
        pause();
        hideTopBar();
        hideBottomBar();
        playImage.setVisibility(View.GONE);

        stickerSelectView = new StickerSelectView(this);
        bottomLayoutSticker.addView(stickerSelectView);
        bottomLayoutSticker.setVisibility(View.VISIBLE);

        stickerSelectView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored while a paid sticker awaits unlock (isFree); otherwise the
                // banner hides and the picker closes through delStickerSelectView.
                if(!isFree){
                    freeGetRl.setVisibility(View.GONE);
                    delStickerSelectView();
                }
            }
        });
        stickerSelectView.setOnStickerChangeListener(new StickerSelectView.OnStickerChangeListener() {
            @Override
            public void onStickerGroupChange() {
                // Changing group drops a pending paid sticker and its banner.
                if(isFree){
                    isFree=false;
                    freeGetRl.setVisibility(View.GONE);
                }
            }
        });

        stickerSelectView.setStickerOnClickListener(new StickerSelectGridFragment.OnStickerIconItemClickListener() {
            @Override
            public void onTemplateIconItemClick(WBRes wbRes) {

                VideoStickerRes videoStickerRes=(VideoStickerRes)wbRes;

                // A paid sticker only shows the banner and records its group; nothing is added
                // until it is unlocked.
                if(!TextUtils.isEmpty(wbRes.getBuyName())){
                    groupId=videoStickerRes.getGroupId();
                   freeGetRl.setVisibility(View.VISIBLE);
                   imgSecondMenuOk.setVisibility(View.GONE);
                    isFree=true;
                }else{
                    // A free sticker is built at the playhead, added to the tracks, the picker is
                    // disposed and the editor opens on it, then the draft is saved. The add event
                    // is sent even when the sticker could not be built.
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.GONE);
                    VideoSticker videoSticker = addVideoSticker(videoStickerRes);
                    if(videoSticker != null){
                        multipleTracksView.addVideoSticker(videoSticker);
                        bottomLayoutSticker.removeAllViews();
                        if(stickerSelectView != null){
                            stickerSelectView.dispose();
                        }
                        stickerSelectView=null;
                        addEditStickerView(videoSticker, StickerMultipleTracksView.ViewType.STICKER);
                        saveMementosToDraft();
                    }
                    eventManager.addSticker(videoSticker);
                }
            }

            @Override
            public void onItemDelBtnClick(int iconId) {
                if (stickerSelectView != null) {
                    // A progress dialog covers the deletion for 500 ms.
                    showProcessDialog();
                    stickerSelectView.removeDataDiySticker(iconId);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    }, 500);
                }
            }

            @Override
            public void onItemAddClick() {
                try {
                    // The picked image returns in onActivityResult and goes on to the cutout
                    // screen.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, STICKER_CUTOUT_PICK_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGiphySearchClick() {
                // The dialog calls addGiphySticker when it is done.
                GifInstance.getInstance().show(getSupportFragmentManager(),()-> addGiphySticker());
            }
        });
    }


    // 添加文字
    private void addTextView(AnimTextSticker animTextSticker){
        // Text dialog for a new sticker (null) or an existing one. It cannot be cancelled, so it
        // closes only through its back or done button.
        pause();

        final EditTextDialog editTextDialog = new EditTextDialog(this,R.style.dialog);
        editTextDialog.setCancelable(false);
        editTextDialog.show();
        // An existing sticker's text is prefilled unless it is empty.
        if(animTextSticker != null && !animTextSticker.getCharSequence().equals("")){
            editTextDialog.setText(animTextSticker.getCharSequence());
        }
        editTextDialog.setOnClickListener((v1)-> {
            // Back still applies non-empty text to an existing sticker and returns to its style
            // panel; for a new sticker it only closes.
            if(v1.getId() == R.id.btn_back){
                editTextDialog.dismiss();
                if(animTextSticker != null){
                    String s = editTextDialog.getText().toString().trim();
                    if(!s.equals("")){
                        animTextSticker.changeTextContext(s);
                    }
                    addAnimTextStyleView(animTextSticker);
                }
            }else if(v1.getId() == R.id.btn_done){
                eventManager.sendTextRewrite();
                if (bottomLayoutSticker != null) {
                   bottomLayoutSticker.setVisibility(View.GONE);
                }
                editTextDialog.dismiss();
                if(animTextSticker != null){
                    String s = editTextDialog.getText().toString().trim();
                    if(!s.equals("")){

                        // The old size is kept so the sticker can stay centred when the new text
                        // changes its size.
                        int old_width=animTextSticker.getWidth();
                        int old_height=animTextSticker.getHeight();

                        animTextSticker.changeTextContext(s);

                        // Only without keyframes, the matrix is shifted back by half the growth
                        // times the scale: width 200 to 300 with scaleX 2 moves it 100 px left.
                        if (!animTextSticker.isEnableKeyframe()) {
                            int w=animTextSticker.getWidth();
                            int h=animTextSticker.getHeight();
                            StickerShowState stickerShowState = animTextSticker
                                    .getNowSelectKeyframe();

                            // Without a selected keyframe, the location at time 0 is used.
                            if (stickerShowState == null) {
                                stickerShowState = animTextSticker
                                        .getPreviousStickerLocation(0L);
                            }
                            if (stickerShowState != null) {
                                float[] matrix_value = new float[9];
                                stickerShowState.matrix.getValues(matrix_value);
                                float scaleX = matrix_value[0];
                                float scaleY = matrix_value[4];

                                stickerShowState.matrix.postTranslate(
                                        -(w - old_width)*1.0f/2*scaleX,
                                        -(h - old_height)*1.0f/2*scaleY);
                            }
                        }

                    }
                    addAnimTextStyleView(animTextSticker);
                }else{
                    // A new sticker opens its style panel; empty text gives null and the sticker
                    // area is shown again.
                    AnimTextSticker videoSticker = addTextSticker(editTextDialog.getText());
                    if(videoSticker != null){
                        addAnimTextStyleView(videoSticker);
                    }else{
                        if (bottomLayoutSticker != null) {
                            bottomLayoutSticker.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    // 按缩放把贴纸居中放到画面中
    private void buildSticker(VideoSticker videoSticker, float scale, float width, float height) {
        // Scales about the origin, then moves the scaled centre onto the canvas centre. A 100 by
        // 50 sticker at scale 2 on a 1080 by 1920 canvas has its centre at (100, 50) and is moved
        // by (440, 910).
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        float[] center = {videoSticker.getWidth() / 2.0f, videoSticker.getHeight() / 2.0f};
        matrix.mapPoints(center);
        matrix.postTranslate(width / 2.0f - center[0], height / 2.0f - center[1]);
        // The matrix is stored as the sticker's original placement, then the sticker is added to
        // the preview.
        videoSticker.setOriMatrix(new Matrix(matrix));
        playView.addVideoSticker(videoSticker);
    }


    /**
     * Reward callback after a purchase or reward: clears the material's look flag.
     */
    private void buy(BuyMaterial buyMaterial) {
        if (buyMaterial != null) {
            buyMaterial.setLook(false);
        }
    }


    /**
     * Only logs, and only when a project exists and isLook() is true.
     */
    private void cancelBuy(BuyMaterial buyMaterial) {
        if (videoProject != null && buyMaterial.isLook()) {
            Log.i("MyData", " cancelBuy " + buyMaterial);
        }
    }


    // 创建文字边框选择
    private MagoTextSelectBorder createTextTouchBorder(VideoSticker videoSticker){
        // The text border gets size, rotate and cannot-move handles; the sticker border below uses
        // the same rotate and cannot-move images but no size handle.
        MagoTextSelectBorder magoTextSelectBorder = new MagoTextSelectBorder(RightVideoApplication.context,videoSticker);
        Drawable rotateDrawable = RightVideoApplication.context.getResources().getDrawable(R.mipmap.img_text_label_adjust);
        Drawable rotateDrawable1 = RightVideoApplication.context.getResources().getDrawable(R.mipmap.img_sticker_spin);
        Drawable moveImage = RightVideoApplication.context.getResources().getDrawable(R.mipmap.img_sticker_spin_lightning);
        magoTextSelectBorder.setDrawSize(rotateDrawable);
        magoTextSelectBorder.setDrawRotate(rotateDrawable1);
        magoTextSelectBorder.setCantMoveDrawable(moveImage);
        return magoTextSelectBorder;
    }

    // 创建边框选择
    private AbsStickerSelectBorder createStickerTouchBorder(VideoSticker videoSticker){
        RoundSelectBorder magoStickerSelectBorder = new MagoStickerSelectBorder(RightVideoApplication.context,videoSticker);
        Drawable rotateDrawable1 = RightVideoApplication.context.getResources().getDrawable(R.mipmap.img_sticker_spin);
        Drawable moveImage = RightVideoApplication.context.getResources().getDrawable(R.mipmap.img_sticker_spin_lightning);
        magoStickerSelectBorder.setDrawRotate(rotateDrawable1);
        magoStickerSelectBorder.setCantMoveDrawable(moveImage);
        return magoStickerSelectBorder;
    }


    /**
     * Closes the background panel: the main and top bars return, the strip is released, and 300 ms
     * later the panel view is released and removed. The draft is saved at once, before that
     * removal.
     */
    private void delBgView() {
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        restShareButton();
        addVideoBottomView();
        hideSecondaryMenu();
        freeGetRl.setVisibility(View.GONE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bgGroupView != null) {
                    bgGroupView.release();
                    secondaryContent.removeView(bgGroupView);
                    bgGroupView = null;
                }
            }
        }, 300);
        saveMementosToDraft();
    }


    private void delEditBottomView() {
        // Closes the clip or photo edit panel and brings back the main bar. play() calls it, so
        // starting playback closes the panel. Without a project it does nothing.
        if (videoProject == null) return;

        totalTime.setVisibility(View.VISIBLE);
        playtime.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        multipleTracksView.IsShowTime(false);
        multipleTracksView.unSelectPart();
        hideBottomLayout();
        if (videoEditBottomView != null) {
            bottomlayout2.removeView(videoEditBottomView);
            videoEditBottomView = null;
        }
        if (photoEditBottomView != null) {
            bottomlayout2.removeView(photoEditBottomView);
            photoEditBottomView = null;
        }
        saveMementosToDraft();
        addVideoBottomView();
    }


    private void delEditStickerView() {
        // Closes the sticker editor: the tracks return at playNowTime, the sticker area empties,
        // the preview drops its selection and the draft is saved.
        playImage.setVisibility(View.VISIBLE);
        multipleTracksView.setVisibility(View.VISIBLE);
        multipleTracksView.updateMultipleTracks();
        multipleTracksView.setProgress(playNowTime);
        restShareButton();
        addVideoBottomView();
        bottomLayoutSticker.setVisibility(View.GONE);
        bottomLayoutSticker.removeAllViews();
        if (editStickerView != null) {
            editStickerView.release();
        }
        if (playView != null) {
            playView.cancelSelectVideoSticker();
            playView.invalidate();
        }
        editStickerView = null;
        saveMementosToDraft();
    }


    /**
     * Removes the effects hint overlay if present; safe to call when none is shown.
     */
    private void delFrameWarn() {
        if (frameSwipeWarnView != null) {
            rootLayout.removeView(frameSwipeWarnView);
            frameSwipeWarnView.release();
            frameSwipeWarnView = null;
        }
    }


    /*-------------------- 处理素材删除下的操作-----------------------*/
    private void clearAllErrorMaterial() {
        // Strips from the current memento each sticker whose material is listed, matching by
        // material id first and by old path second. Text mementos are skipped. The progress dialog
        // shown here is dismissed by showVideoProject, which callers run next.
        showProcessDialog();
        ListIterator<VideoStickerMemento> videoStickerMementoListIterator = ProjectDraftHolder.GetProjectDraft()
                .getNowMemento().getVideoStickerMementos().listIterator();
        while (videoStickerMementoListIterator.hasNext()) {
            final VideoStickerMemento videoStickerMemento = videoStickerMementoListIterator.next();
            if (videoStickerMemento instanceof AnimTextStickerMemento) continue;
            for (int j = 0; j < errorMaterialList.size(); j++) {
                ErrorMaterial errorMaterial = errorMaterialList.get(j);
                if (!TextUtils.isEmpty(errorMaterial.getMaterialId()) && errorMaterial.getMaterialId().equals(videoStickerMemento.getMaterialId())) {  // 匹配素材ID
                    // The break after each removal keeps it to one remove per next(); a second
                    // remove on the same element would throw IllegalStateException.
                    videoStickerMementoListIterator.remove();
                    break;
                } else if (!TextUtils.isEmpty(errorMaterial.getOldPath()) && errorMaterial.getOldPath().equals(videoStickerMemento.getSrcFilePath())) {
                    videoStickerMementoListIterator.remove();
                    break;
                }
            }
        }
    }


    /**
     * Speed panel for videoPart in the text area, over the clip panel; OK closes it through
     * removeSpeedView, re-laying the music first.
     */
    private void addSpeedView(VideoPart videoPart) {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        speedView = new SpeedView(RightVideoApplication.context);
        txtLayout.addView(speedView);
        txtLayout.setVisibility(View.VISIBLE);
        speedView.setData(videoProject, videoPart, 0);
        speedView.setListener(new SpeedView.SpeedViewListener() {
            @Override
            public void adjustSpeed(int frameRate) {
                // Keeps the preview on the same frame after a speed change: frame lengths of the
                // parts before the playing one are added to the frame within it. With parts of 300
                // and 450 frames, frame 100 of the second gives 400.
                int nowF = playView.getNowPartFrameNumber();
                for(VideoPart videoPart1 : videoProject.getVideoParts()){
                    if (videoPart1 == playView.getNowPart()){
                        break;
                    }
                    nowF = nowF + videoPart1.getFrameLength();
                }
                videoProject.refreshTimes(0);
                playView.setPreviewFrameNumber(nowF);
                eventManager.setPlaySpeedAnalysis(frameRate);
            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                playView.setPreviewFrameNumber(frameNumber);
              pause();
            }

            @Override
            public void moveNowTime(String moveNowTime) {

            }
        });
    }


    /**
     * Closes the music panel: the delete icon returns, the strip is released, and the view is
     * removed 300 ms later, only if it was open. The draft is saved either way.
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
     * Closes the effects panel: touch events and the touch animation are switched off, the banner
     * hidden and the strip released; the panel's popup and view are released 300 ms later.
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
     * Closes the touch-magic panel the same way, leaving the preview's touch events as they are.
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
     * Only tears down the picker; callers decide what shows next.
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
     * Closes the picker, then shows the sticker editor with nothing selected when a non-text
     * sticker exists, or the main bar otherwise.
     */
    private void delStickerSelectView() {
        delStickerSeletView();
        if (!isAddSticker()) {
            addVideoBottomView();
        } else {
            addEditStickerView(null, StickerMultipleTracksView.ViewType.STICKER);
        }
    }

    /**
     * The slide-out animation starts and the view becomes GONE in the same call; the other hide
     * and show helpers follow the same pattern.
     */
    private void hideSecondaryMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        secondaryMenu.clearAnimation();
        secondaryMenu.startAnimation(animation);
        secondaryMenu.setVisibility(View.GONE);
    }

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
        // Sets up the rewarded-ad handler. Its buy() callback runs after a successful reward: it
        // prepares the project for sharing as the share button does, unlocks whichever panels are
        // open, hides the banner and clears the pending paid flags.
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
                ToastUtil.show(activity, R.string.watch_ad_success_title);
                if (videoProject != null) {
                    // The project is handed to ShareActivity without starting it, and isReleaseRes
                    // is cleared so onDestroy keeps it.
                    isReleaseRes = false;
                    ShareActivity.videoProject = videoProject;
                    int speedLevel;
                    if (RightVideoApplication.isMediumPhone) {
                        speedLevel = 6;
                    } else {
                        speedLevel = 10;
                    }
                    // Same levels as the share button: low 4, medium 6, otherwise 10.
                    if (RightVideoApplication.isLowPhone) {
                        speedLevel = 4;
                    }
                    videoProject.setSpeedLevel(speedLevel);

                    if (transitionsView != null) {
                        transitionsView.setVIPPro();
                        freeGetRl.setVisibility(View.GONE);
                        imgSecondMenuOk.setVisibility(View.VISIBLE);
                    }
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
                    // With the picker open, OK stays hidden and the rewarded sticker group is
                    // refreshed, then groupId resets.
                    if (stickerSelectView != null) {
                        freeGetRl.setVisibility(View.GONE);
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
        // Binds the project to the tracks and preview and wires the player listeners. It locks on
        // the project read into a local, then checks the static field and playView again and
        // finishes the activity if either is gone. A project with no parts returns without any
        // setup.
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

            if (videoProject.getVideoPartCount() == 0) {
                return;
            }
            List<FilterPart> filterParts = videoProject.getFilterParts();
            if (filterParts != null) {
                // Animated filters are prepared before the preview gets the project.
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
                    // Each tick updates playNowTime and the time label. Outside preview mode the
                    // progress goes to the sticker editor if open, else to the strip when a
                    // secondary panel is open, else to the main tracks.
                    playNowTime = playTime;
                    playtime.setText(formatter.format(playTime));
                    if (playView != null && !playView.isPreview()) {
                        if (editStickerView != null) {
                            editStickerView.setProgress(playTime);
                        } else {
                            if (musicView != null || volumeView != null || effectGroupView != null || touchGroupView != null || bgGroupView != null) {
                                // With a secondary panel open, a tick after an end-pause restarts
                                // from frame 0 and plays.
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
                    // The editor's play time is set on every tick, preview or not.
                    if (editStickerView != null) {
                        editStickerView.setPlayNowTime(playTime);
                    }
                }

                @Override
                public void stop() {
                    // At the end, the effects and touch panels pause the player. A running
                    // touch-sticker recording is stopped and playBack() called, and nothing else
                    // happens.
                    if (playView != null && effectGroupView != null) {
                        playView.pause();
                    }
                    if (playView != null && touchGroupView != null) {
                        playView.pause();
                    }
                    if (playView != null && playView.getTouchStickerView() != null && playView.getTouchStickerView().isRecording()) {
                        playView.getTouchStickerView().stopTouchRecord();
                        playView.playBack();
                        return;
                    }
                    // With the end-pause flag, playBack() is followed by a pause, the play icon
                    // and isEnd; without it only playBack() is called.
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
                    // Touch-animation pause and play go through the activity's own pause() and
                    // play(), so the icons follow.
                    pause();
                }

                @Override
                public void onPlay() {
                    play();
                }

                @Override
                public void onShowReward() {
                    // The selected part is recorded. When the touch panel is open and the last
                    // animation is paid, an ad-gated group shows the banner and marks the part for
                    // removal; otherwise the banner hides and the mark clears.
                    if (videoTouchProgressView.getSeletDelPart() != null) {
                        eventManager.addTouchAnimParts(videoTouchProgressView.getSeletDelPart());
                    }
                    if (touchGroupView != null) {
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
                // Last seen keyframe, touch-path and in-range flags. With these initial values, a
                // first call with no keyframe selected already refreshes the buttons.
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
                        isTouch = touchVideoSticker.getSelectPathMap() != null;
                    }

                    // The keyframe buttons are refreshed only when one of the three flags changes,
                    // not on every call.
                    if (lastKeySelected != isKeySelected || lastTouchFlag != isTouch || lastShowFlag != isShowControlPoint) {
                        updateKeyframeImage(videoSticker);
                    }
                    lastKeySelected = isKeySelected;
                    lastTouchFlag = isTouch;
                    lastShowFlag = isShowControlPoint;
                }

                @Override
                public void selectSticker(VideoSticker videoSticker) {
                    // Tapping a sticker pauses and opens the matching editor. If the style panel
                    // is open on it nothing changes; otherwise the style panel closes. Text
                    // stickers get the text editor and others the sticker editor; an open editor
                    // of the other type is closed first so a new one is built, and one of the same
                    // type is reused.
                    pause();
                    if (animTextStyleView != null && animTextStyleView.getAnimTextSticker() == videoSticker) {
                        return;
                    } else {
                        delAnimTextStyleView();
                    }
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
                    // A double tap on text opens the text dialog on it.
                    eventManager.setTextRewrite("Double-tap the screen");
                    addTextView(animTextSticker);
                }

                @Override
                public void onPause() {
                    // Touch play and pause act only while the editor is open and the state
                    // differs.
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
                    // The track refresh after recording is posted to the main-thread handler.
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
                        // Also marks a long-press keyframe for analytics; updateKeyframeImage
                        // clears the mark.
                        EventManager.getEventManagerInstance().setKeyFrameLongPress(true);
                    }
                }
            });
            if (videoProject != null) {
                multipleTracksView.iniTracks(videoProject);
                // Picks the default save quality: for each DpiType the export size comes from its
                // baseSize and the canvas ratio, and the label ends on the last gear the encoder
                // supports within the screen width limits.
                int gearCount = DpiType.values().length;
                Log.e("TAG", "initPlayer: "+gearCount );
                EncoderSizeChecker checker = new EncoderSizeChecker();
                for (int i = 0; i < gearCount; i++) {
                    DpiType p = DpiType.values()[i];
                    int w;
                    int h;
                    // The short side is baseSize. If baseSize were 720, ratio 16/9 gives 1280 by
                    // 720 and ratio 9/16 gives 720 by 1280.
                    if (videoProject.getVideoScale() > 1) {
                        w = Math.round(p.baseSize * videoProject.getVideoScale());
                        h = p.baseSize;
                    } else {
                        w = p.baseSize;
                        h = Math.round(p.baseSize / videoProject.getVideoScale());
                    }
                    // Height is rounded down to a multiple of 16
                    if (h % 16 > 0) {
                        // For example 1203 becomes 1200, which is 75 times 16.
                        h = (int) Math.abs(h / 16.0f) * 16;
                    }
                    // Later matches overwrite earlier ones. Index 0 needs only encoder support;
                    // indexes 1 to 4 also need a screen wider than 320, 480, 640 and 960 px. Index
                    // 1 labels 320P too, and no index here yields 1080P.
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
                checker.release();
                // Analytics get the loaded project and the intent that opened the screen.
                eventManager.initialization(videoProject);
                Intent intent = getIntent();
                eventManager.galleryImportedVideo(intent, videoProject);
            }

            // Total time is set last, from the bound project.
            setTotaltime();

        }
    }



    /**
     * Binds the layout's views and their listeners. It ends by showing the main bar, wiring the OK
     * button and creating the hint popup, so it runs before anything that opens a panel.
     */
    private void initWidget() {
        controlbottomLayout = (FrameLayout) findViewById(R.id.progress_fl);

        imgSecondMenuOk = (ImageView) findViewById(R.id.img_second_menu_ok);


        imgBtnPlay = (ImageView) findViewById(R.id.btn_touch_play);
        imgBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, and play() or pause() then set it again to the same value.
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
        // The strip's seek moves the preview and pauses; del shows or hides the delete button; a
        // move before the end clears isEnd.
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
                if (playNowTime < videoProject.getTotalDuration()) {
                    isEnd = false;
                }
            }

            @Override
            public void onPlaySeek(long millis) {

                if (videoProject != null) {
                    // Milliseconds are turned into the project's frame index before seeking.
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
        // Needs Wi-Fi or mobile data. Without a handler the tap only creates one; later taps show
        // the reward dialog.
        freeGetRl.setOnClickListener(view -> {
            boolean wiFiEnable = RightVideoApplication.isWiFiEnable(VideoActivity.this);
            boolean mobileEnable = RightVideoApplication.isMobileEnable(VideoActivity.this);
            if (wiFiEnable || mobileEnable) {
                if (rewardedHandler == null){
                    initAd();
                }else {
                    rewardedHandler.showUesRewardedDialog(true);
                }
            } else {
                ToastUtil.show(VideoActivity.this, R.string.open_net_work);
            }
        });
        backButton = findViewById(R.id.btn_back);
        // Back marks the project for release, then runs the exit flow.
        backButton.setOnClickListener(view -> {
            isReleaseRes = true;
            dialogCancel();
        });
        // Initial action of the play button; play() and pause() replace it on each call.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        //底部菜单窗口布局
        bottomlayout2 = (FrameLayout) findViewById(R.id.bottom_fl_2);
        // Empty click listeners make these areas take taps, so the taps do not reach the views
        // underneath.
        bottomlayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        bottomLayoutSticker = (FrameLayout) findViewById(R.id.bottom_sticker_fl);
        txtLayout = (FrameLayout) findViewById(R.id.botton_txt_fl);
        txtLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        secondaryMenu = findViewById(R.id.fl_secondary_menu);
        findViewById(R.id.view_no_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        secondaryContent = (FrameLayout) findViewById(R.id.fl_secondary_content);
        secondaryContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A watermark tap pauses; with the ad handler the user is offered an ad, without it the
        // watermark is removed at once.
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
                            if (rewardedHandler != null){
                                rewardedHandler.showCancelWatermarkRewardedAd(false);
                            }else {
                                ToastUtil.show(activity,R.string.watermark_removed);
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


                // Scrubbing closes the edit panel, but not while the speed panel is open over it.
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
                // A transition tap closes the edit panel; tapping the same transition closes its
                // panel, and another one reopens it for the new part.
                delEditBottomView();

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
                // Tapping a part toggles the edit panel; a null part means the one now playing.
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
                // The gallery returns the new item through preferences, read in onActivityResult.
                Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                intent.putExtra("gallery_type_key", 2);
                startActivityForResult(intent, ADD_VIDEO);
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
                    playView.setPreviewFrameNumber(videoProject.getFrameIndexAtTime(time));
                    multipleTracksView.setProgress(time);
                }

            }

            public void showEditPartPrompt(int videoType) {

            }

            @Override
            public void changeCutEnable(boolean canCut) {

                // Cut is disabled when the playing part is not the edited one or the part is
                // shorter than 1000 ms, so an 800 ms part cannot be cut.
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
        // OK closes whichever of these panels are open; each check runs on its own, so more than
        // one can close on one tap. Speed re-lays the music before its panel goes, and volume goes
        // back to the music panel.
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
                if (speedView != null) {
                    if (videoProject.getMusic() != null) {
                        adjustTime(videoProject.getMusic());
                    }
                    removeSpeedView();
                    eventManager.sendSpeed();
                }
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
        // Fills defaults. A scale of -1 means unset: one part gives its own ratio, several give
        // the first part's ratio unless any differ, then 1:1. Ratios 1.777, 1.777 and 0.5625 give
        // 1.0. Ratios are compared with exact float equality.
        if (videoProject == null) {
            return;
        }
        if (videoProject.getVideoPartCount() == 0) {
            return;
        }
        if (videoProject.getVideoScale() == -1.0f) {
            if (videoProject.getVideoPartCount() != 1) {
                //片段比例不一致时使用1:1
                boolean differentRatio = false;
                float ratio = -1.0f;
                Iterator<VideoPart> iterator = videoProject.getVideoParts().iterator();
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
                    videoProject.setVideoScale(1.0f);
                } else {
                    videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                }
            } else {
                videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
            }
        }
        // Any non-positive scale left falls back to the first part's ratio.
        if (videoProject.getVideoScale() <= 0.0f && videoProject.getVideoPartCount() > 0) {
            videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
        }
        // Default background: plain black on low phones, blur on others.
        if (videoProject.getBackground() == null) {
            BackgroundRes backgroundRes;
            if (RightVideoApplication.isLowPhone) {
                ColorBackgroundRes colorRes = new ColorBackgroundRes();
                colorRes.setColor(Color.BLACK);
                backgroundRes = colorRes;
            } else {
                backgroundRes = new BlurBackgroundRes();
            }
            videoProject.setBackground(backgroundRes);
        }
    }



    private void reduceEffect() {
        // Removes the strip's selected effect. A filter leaves the filter list and the preview
        // filter resets to none; anything else leaves the frame parts and, for touch animations,
        // the touch list too.
        TimelinePart part = videoTouchProgressView.getSeletDelPart();

        eventManager.delEffectType();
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
        if (videoTouchProgressView.getSeletDelPart() == null) {
            delButton.setVisibility(View.GONE);
        }
    }


    private void removeSpeedView() {
        // Closes the speed panel and brings the tracks, total time and draft up to date.
        imgSecondMenuOk.setVisibility(View.GONE);
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        multipleTracksView.updateMultipleTracks();
        multipleTracksView.setProgress(playNowTime);
        speedView = null;
        setTotaltime();
        saveMementosToDraft();
    }


    private void restShareButton() {
        // Shared reset when a panel closes: clears the end-pause flag, shows the top bar and hides
        // the delete button.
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
                videoProject.addVideoPart(picPart);
            }
            return picPart;
        }
        return null;
    }


    private VideoPart loadVideo(VideoItemInfo video) {
        // Appends a clip part spanning frames 0 to the source's frame count, creating the project
        // if needed. High-resolution decoding is used on screens 1080 px wide or more.
        if (null == videoProject) {
            videoProject = new VideoProject();
        }

        DecodingSource videoHolder = new DecodingSource();
        videoHolder.setHighResolution(DensityUtil.getScreenWidth(VideoActivity.this) >= 1080);
        String sPath = video.getPath();
        videoHolder.setPath(sPath);

        int duration = videoHolder.getFrameCount();
        VideoPart videoPart = new VideoPart(videoHolder, 0, duration);

        if (videoProject != null) {
            videoProject.addVideoPart(videoPart);
        }
        return videoPart;

    }


    private void runAnimTextThread(AnimTextSticker sticker) {

        // The old worker stops at its next 30 ms step once isRun is false; the new one starts 100
        // ms later on the handler.
        if (animTextThread != null) {
            animTextThread.isRun = false;
        }
        handler.postDelayed(() -> {
            animTextThread = new AnimTextThread("anim_thread",sticker);
            animTextThread.start();
        }, 100L);
    }


    /**
     * Loads on an io thread and reports on the main thread. A new project gets its parts from
     * selectMedias, its defaults and a new draft with one memento, then completes. A draft is
     * checked for sticker materials; any found go to onNext for the download dialog, otherwise it
     * completes. Completion shows the project from the draft's latest memento.
     */
    private void runLoad() {
        //加载
        showProcessDialog();
        Observable
                .create(new ObservableOnSubscribe<List<ErrorMaterial>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ErrorMaterial>> emitter) throws Exception {
                        // This fresh project is filled from the draft's memento later, in
                        // showVideoProject.
                        videoProject = new VideoProject();
                        if (projectType == PROJECT_FROM_NEW) {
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
                        } else if (projectType == PROJECT_FROM_DRAFT) {
                            ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                            if (draft == null || draft.getDraftCount() <= 0) {
                                return;
                            }
                            if (videoProject == null)
                                videoProject = new VideoProject();

                            List<VideoStickerMemento> videoStickerAsList = draft.getNowMemento().getVideoStickerMementos();
                            errorMaterialList.clear();
                            for (int i = 0; i < videoStickerAsList.size(); i++) {
                                VideoStickerMemento stickerMemento = videoStickerAsList.get(i);
                                if (stickerMemento instanceof AnimTextStickerMemento) continue;
                                String strPath = "";
                                // A WebP memento with no source path takes its path, and the path
                                // is written back into the draft.
                                if (stickerMemento instanceof TouchWebpVideoStickerMemento) {
                                    if (TextUtils.isEmpty(stickerMemento.getSrcFilePath())) {
                                        strPath = ((TouchWebpVideoStickerMemento) stickerMemento).getPath();
                                        draft.getNowMemento().getVideoStickerMementos().get(i).setSrcFilePath(strPath);
                                    } else {
                                        strPath = stickerMemento.getSrcFilePath();
                                    }
                                } else {
                                    strPath = videoStickerAsList.get(i).getSrcFilePath();
                                }
                                if (!TextUtils.isEmpty(strPath)) { //路径非空 判断
                                    // Built-in stickers live in assets. GIF emoji are skipped;
                                    // each other built-in sticker is recorded, with setExist
                                    // saying whether the asset opened.
                                    if (strPath.substring(0, 9).equals("stickers/")) { //自带的
                                        if (strPath.contains("gif_emoji") || strPath.contains("gif_qmoji")) {
                                            continue;
                                        }
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = getAssets().open(strPath);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        ErrorMaterial errorMaterial = new ErrorMaterial();
                                        if (inputStream == null) {
                                            errorMaterial.setExist(false);
                                        } else {
                                            errorMaterial.setExist(true);
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The name is the path joined with underscores, minus the
                                        // leading "stickers_" and the last underscore:
                                        // stickers/abc/1.png gives abc_1.png.
                                        String[] split = strPath.split("/");
                                        StringBuffer sc = new StringBuffer();
                                        for (int j = 0; j < split.length; j++) {
                                            sc.append(split[j]);
                                            sc.append("_");
                                        }
                                        errorMaterial.setResourceName(sc.substring(9, sc.lastIndexOf("_")));
                                        errorMaterial.setMaterialId(stickerMemento.getMaterialId());
                                        errorMaterial.setOldPath(strPath);
                                        errorMaterialList.add(errorMaterial);
                                    } else {
                                        // Other paths are recorded only when the file is gone.
                                        boolean exist = FileUtils3.exists(strPath);
                                        if (!exist) {//不存在
                                            ErrorMaterial errorMaterial = new ErrorMaterial();
                                            String resourceName = strPath;
                                            if (TextUtils.isEmpty(stickerMemento.getMaterialId())) {//没有materialId
                                                if (strPath.contains(".image/assets/stickers/")) {
                                                    // Without a material id, the name runs from 23
                                                    // characters after the first dot to the last dot,
                                                    // with slashes turned into underscores:
                                                    // /x/.image/assets/stickers/abc/1.png gives abc_1.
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
                            // Any recorded material goes to the download dialog; an empty list
                            // completes the load.
                            if (errorMaterialList != null && errorMaterialList.size() > 0) {
                                emitter.onNext(errorMaterialList);
                            } else {
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ErrorMaterial>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ErrorMaterial> value) {
                        //显示下载弹窗
                        dismissProcessDialog();
                        // Offline opens the dialog in style 3, online in style 1.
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
                        // A failed load releases the project and closes the screen.
                        e.printStackTrace();
                        dismissProcessDialog();
                        isReleaseRes = true;
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        //显示草稿箱
                        showVideoProject();
                    }
                });

    }


    private void saveMementosToDraft() {
        // Panel closes and edits call this to write the project's state into the current draft.
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }


    /**
     * Opens the quality dialog on the current label. A gear button sets the dialog's bitrate and
     * the label, and any click closes the dialog.
     */
    private void saveQuality() {
        //获取TextView上的分辨率
        String quality = saveQuality.getText().toString().trim();
        VideoQualityDialog qualityDialog = new VideoQualityDialog(this, videoProject, R.style.dialog, quality);
        qualityDialog.show();
        qualityDialog.setOnClickListener(v -> {
            qualityDialog.setSelectQuality(v);
            if (v.getId() == R.id.btn_320p) {
                qualityDialog.showMbps(DpiType.DPI_320);
                saveQuality.setText("320P");
            } else if (v.getId() == R.id.btn_480p) {
                qualityDialog.showMbps(DpiType.DPI_480);
                saveQuality.setText("480P");
            } else if (v.getId() == R.id.btn_640p) {
                qualityDialog.showMbps(DpiType.DPI_640);
                saveQuality.setText("640P");
            } else if (v.getId() == R.id.btn_720p) {
                qualityDialog.showMbps(DpiType.DPI_720);
                saveQuality.setText("720P");
            } else if (v.getId() == R.id.btn_1080p) {
                qualityDialog.showMbps(DpiType.DPI_1080);
                saveQuality.setText("1080P");
            }
            if (qualityDialog != null) {
                qualityDialog.dismiss();
            }
        });
    }


    private void setHideAnimToView(View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
        view.clearAnimation();
        view.setAnimation(anim);
    }


    private void setScaleBack() {
        // Called when SysConfig.isArabic is set: draws the back icon mirrored into a new bitmap of
        // the same size and config.
        ImageView imgBack = findViewById(R.id.img_back);

        //镜像翻转图片的方法
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_mago_top_back);
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bmp.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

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
        // Total time label from the project's duration; nothing happens without a project.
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
        // Shown when downloads cannot go ahead offline. Both choices open the project, and the
        // click also strips the missing stickers first.
        isReleaseRes = true;
        DownloadFailedDialog downloadFailedDialog = new DownloadFailedDialog();
        downloadFailedDialog.setStyle(0, R.style.ActionSheetDialogStyle);
        downloadFailedDialog.show(getSupportFragmentManager(), "");
        downloadFailedDialog.setListener(new DownloadFailedDialog.Listener() {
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


    /**
     * Download prompt in three styles. Style 1 rechecks the network and falls back to style 2;
     * styles 2 and 3 fall back to the failed dialog. Clear strips missing stickers and opens the
     * project, and dismissing opens it as is.
     */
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


    /**
     * Downloads the given materials. On finish, successes are written into the mementos; style 2
     * then opens the project, while styles 1 and 3 offer style 2 again when some failed. Cancel
     * keeps what succeeded and opens the project. Any downloaded material refreshes the sticker
     * menu.
     */
    private void showDownLoadingDialog(final int style, List<ErrorMaterial> errorMaterials) {
        final DownLoadingDialog downLoadingDialog = new DownLoadingDialog();
        downLoadingDialog.setStyle(0, R.style.ActionSheetDialogStyle);
        Bundle bundle = new Bundle();
        // Passed as Serializable; the list built by runLoad is an ArrayList.
        bundle.putSerializable("list", (Serializable) errorMaterials);
        downLoadingDialog.setArguments(bundle);
        downLoadingDialog.show(getSupportFragmentManager(), "");
        downLoadingDialog.setListener(new DownLoadingDialog.Listener() {
            @Override
            public void downLoadSuccess(List<ErrorMaterial> successErrorMaterial, List<ErrorMaterial> errorErrorMaterial, List<MaterialInfo> successMaterialInfo) {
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
        // Shows the effects hint once: the code is stored under the key in the "frame" group
        // before the overlay appears, and a tap removes the overlay.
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


    private boolean showLongTouchWarn(String pageKey, int key) {
        // Returns true when the hint was shown this time.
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
     * Same once-only rule for the touch-magic hint, in the "touch" group.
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
     * Restores the project from the draft's latest memento, then binds it. The bitrate set during
     * the restore comes from the quality label as it stands before initPlayer updates the label.
     */
    private void showVideoProject() {
        //更新视频工程
        updateVideoProject(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        initPlayer();
        dismissProcessDialog();
    }


    /**
     * Opens a mail app with subject and recipient filled in; any failure is printed and ignored.
     */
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


    /**
     * Refreshes the editor's keyframe button for stickerObj at playNowTime. Outside the sticker's
     * time the button hides. Inside it, a touch-scale keyframe or a multi-path selection uses the
     * touch variants, and a selected keyframe shows delete while none shows add. Analytics flags
     * reset and the tracks redraw.
     */
    private void updateKeyframeImage(VideoSticker stickerObj) {
        boolean isInKeyframe = stickerObj.getNowSelectKeyframe() != null;
        boolean hasMultileSelect = stickerObj instanceof TouchVideoSticker && ((TouchVideoSticker) (stickerObj)).getSelectPathMap() != null;
        boolean shouldDisableK = stickerObj.getNowSelectKeyframe() instanceof TouchVideoSticker.TouchScaleState;
        if (editStickerView != null) {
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
        eventManager.setKeyFrameLongPress(false);
        eventManager.setKeyFrameTouch(false);
        multipleTracksView.invalidate();
    }


    /**
     * Restores the project from a memento, then applies the gallery ratio if set and the bitrate
     * from the current quality label. A project with no parts stops after the restore.
     */
    private void updateVideoProject(ProjectMemento projectMemento) {
        if (projectMemento == null) return;
        videoProject.restoreFromMemento(projectMemento);
        if (videoProject == null) return;
        if (videoProject.getVideoPartCount() == 0) return;
        videoProject.updateVideoSizeSupport();
        if (userSelectScale != null && !userSelectScale.equals("0"))
            videoProject.setVideoScale(Float.parseFloat(userSelectScale));
        videoProject.updateTimeFormat();
        //获取TextView上的分辨率
        String quality = saveQuality.getText().toString().trim();
        if (quality.equals("320P")) {
            showMbps(DpiType.DPI_320);
        } else if (quality.equals("480P")) {
            showMbps(DpiType.DPI_480);
        } else if (quality.equals("640P")) {
            showMbps(DpiType.DPI_640);
        } else if (quality.equals("720P")) {
            showMbps(DpiType.DPI_720);
        } else if (quality.equals("1080P")) {
            showMbps(DpiType.DPI_1080);
        }
    }



    /**
     * Points sticker mementos at downloaded files. Mementos without a material id match by old
     * path, those with one by id, and only downloads with a new path count. A match gets the new
     * path, the id and the CACHE location. The progress dialog shown here is dismissed by
     * showVideoProject.
     */
    private void updateVideoStickMementos(List<ErrorMaterial> errorMaterials) {
        showProcessDialog();
        ProjectMemento memento = ProjectDraftHolder.GetProjectDraft().getNowMemento();
        for (int i = 0; i < memento.getVideoStickerMementos().size(); i++) {
            VideoStickerMemento memento1 = memento.getVideoStickerMementos().get(i);
            for (int j = 0; j < errorMaterials.size(); j++) {
                ErrorMaterial errorMaterial = errorMaterials.get(j);
                if (TextUtils.isEmpty(memento1.getMaterialId())) {
                    if (errorMaterial.getOldPath().equals(memento1.getSrcFilePath()) && !TextUtils.isEmpty(errorMaterial.getNewPath())) {
                        ProjectMemento projectMemento = ProjectDraftHolder.GetProjectDraft().getNowMemento();
                        projectMemento.getVideoStickerMementos().get(i).setSrcFilePath(errorMaterial.getNewPath());
                        projectMemento.getVideoStickerMementos().get(i).setMaterialId(errorMaterial.getMaterialId());
                        projectMemento.getVideoStickerMementos().get(i).setImageType(WBRes.LocationType.CACHE);
                    }
                } else {
                    if (!TextUtils.isEmpty(memento1.getMaterialId())) {
                        if (memento1.getMaterialId().equals(errorMaterial.getMaterialId()) && !TextUtils.isEmpty(errorMaterial.getNewPath())) {
                            ProjectMemento projectMemento = ProjectDraftHolder.GetProjectDraft().getNowMemento();
                            projectMemento.getVideoStickerMementos().get(i).setSrcFilePath(errorMaterial.getNewPath());
                            projectMemento.getVideoStickerMementos().get(i).setMaterialId(errorMaterial.getMaterialId());
                            projectMemento.getVideoStickerMementos().get(i).setImageType(WBRes.LocationType.CACHE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the text style panel for a sticker, locking its location on the preview and taking
     * over the text area.
     */
    public void addAnimTextStyleView(final AnimTextSticker animTextSticker) {
        playView.setLockLocationState(true);
        hideTopBar();
        playImage.setVisibility(View.INVISIBLE);
        txtLayout.setVisibility(View.VISIBLE);
        txtLayout.removeAllViews();
        animTextStyleView = new AnimTextStyleView(this, animTextSticker, videoProject);
        eventManager.setAnimTextStyle(animTextSticker);
        animTextStyleView.setListener(new AnimTextStyleView.AnimTextStyleListener() {

            @Override
            public void onUpdateTextStyle() {
                playView.invalidate();
            }

            @Override
            public void onStartPreviewAnim(AnimTextSticker textSticker, boolean isOnlyModify, AnimTextRes animTextRes) {
                // Each style preview restarts the start-animation worker.
                runAnimTextThread(textSticker);
            }

            @Override
            public void onClickKey() {
                // The keyboard button leaves this panel for the text dialog, which reopens it.
                animTextStyleView = null;
                eventManager.setTextRewrite("Input");
                addTextView(animTextSticker);
            }

            @Override
            public void onClickNum(String num) {

            }

            @Override
            public void onClickAnimt(String name) {
                eventManager.setTextAnimation(name);
            }

            @Override
            public void onBack() {
                eventManager.textChangeEvent();
                // Back is held, with a toast, while rewardedHandler reports isWatchAdDialogNULL().
                if (rewardedHandler != null) {
                    if (rewardedHandler.isWatchAdDialogNULL()) {
                        Toast.makeText(VideoActivity.this, R.string.watchad, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                delAnimTextStyleView();
                if (animTextSticker != null) {
                    // editStickerView is nulled so addEditStickerView builds a new editor instead
                    // of reusing the old one.
                    editStickerView = null;
                }
                addEditStickerView(animTextSticker, StickerMultipleTracksView.ViewType.TEXT);
                // The preview worker stops after the editor opens.
                if (animTextThread != null) {
                    animTextThread.isRun = false;
                }
                animTextThread = null;
            }
        });
        // The first style is selected before the panel is attached.
        animTextStyleView.firstSelect();
        txtLayout.addView(animTextStyleView);
    }


    /**
     * Photo length panel. On back with a change, the tracks are rebuilt and photo animations
     * rebuilt for every photo when the length went to all, or for this one if it uses animators.
     */
    public void addPhotoTime(final ImageVideoPart part){
        imgSecondMenuOk.setVisibility(View.VISIBLE);

        photoTimeAdjustView = new PhotoTimeAdjustView(RightVideoApplication.context);
        photoTimeAdjustView.setData(videoProject,part);
        txtLayout.setVisibility(View.VISIBLE);
        txtLayout.addView(photoTimeAdjustView);
        photoTimeAdjustView.setBackListener(v -> {
            if(photoTimeAdjustView.isChange()){
                multipleTracksView.updateMultipleTracks();
                multipleTracksView.alignmentXScroll();
                if (photoTimeAdjustView.isAllDuration()) {
                    for (VideoPart part1 : videoProject.getVideoParts()) {
                        if (part1 instanceof ImageVideoPart) {
                            if (part1.getVideoAnimBuilder() != null) {
                                part1.getVideoAnimBuilder().builder(part1);
                            }
                        }
                    }
                } else {
                    if (part.isUseAnimators()) {
                        part.getVideoAnimBuilder().builder(part);
                    }
                }
            }
            delPhotoTime();
        });
    }


    /**
     * Closes the style panel and clears the text preview; nothing happens when none is open.
     */
    public void delAnimTextStyleView() {
        if (animTextStyleView != null) {
            if (bottomLayoutSticker != null) {
                bottomLayoutSticker.setVisibility(View.VISIBLE);
            }
            playView.setLockLocationState(false);
            playView.setPreviewAnimText(null);
            restShareButton();
            txtLayout.removeAllViews();
            txtLayout.setVisibility(View.GONE);
            addVideoBottomView();
            animTextStyleView.release();
            animTextStyleView = null;
            saveMementosToDraft();
        }
    }



    /**
     * OK hides either way; only when the panel is open are times, tracks, music, total and draft
     * brought up to date.
     */
    public void delPhotoTime(){
        imgSecondMenuOk.setVisibility(View.GONE);
        if(photoTimeAdjustView!=null) {
            txtLayout.removeView(photoTimeAdjustView);
            txtLayout.setVisibility(View.GONE);
            photoTimeAdjustView = null;
            if(videoProject!=null){
                videoProject.refreshTimes(0);
            }
            multipleTracksView.updateMultipleTracks();
            if (videoProject.getMusic() != null){
                adjustTime(videoProject.getMusic());
            }
            setTotaltime();
            saveMementosToDraft();
        }

    }


    //添加视频过渡特效
    public void addTransView(VideoPart part) {
        // Transition panel for the gap before part. It returns when getVideoPart(ind - 1) gives
        // null or a panel is already open.
        pause();

        if (videoProject == null) {
            return;
        }
        int ind = videoProject.indexOfVideoPart(part);
        VideoPart nP = videoProject.getVideoPart(ind - 1);

        if (nP == null) {
            return;
        }

        if (transitionsView != null) {
            return;
        }
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        txtLayout.setVisibility(View.VISIBLE);
        transitionsView = new TransitionsView(this, part, videoProject);
        txtLayout.addView(transitionsView);
        // Picking a transition updates the banner, starts the preview once, refreshes times and
        // then applies the transition.
        transitionsView.setListener(res -> {
            if (res.getBuyMaterial() == null || res.isFreeUse()) {
                freeGetRl.setVisibility(View.GONE);
                imgSecondMenuOk.setVisibility(View.VISIBLE);
            } else {
                freeGetRl.setVisibility(View.VISIBLE);
                imgSecondMenuOk.setVisibility(View.GONE);
                isFree = true;
            }
            if (!playView.isTransPreviewing()) {
                playView.checkAndChangeFromTexture();
                playView.startPreviewTransitions(part);
            }
            videoProject.refreshTimes(0);
            videoProject.setTransition(res);
        });
    }


    //删除视频过渡特效
    public void delTransView() {
        // "Apply to all" lays the picked transition on the other clips first, so that a pro one
        // applied while browsing is removed from every clip before the panel closes.
        if (transitionsView != null) {
            transitionsView.setOnDoneListener();
        }
        // A pending paid choice strips pro material from the whole project before the panel goes.
        if (isFree) {
            CheckUseProMaterial checkUseProMaterial = new CheckUseProMaterial(this);
            checkUseProMaterial.setVideoProject(videoProject);
            checkUseProMaterial.setClearProMaterial(true);
            checkUseProMaterial.delProMaterial();
            playView.invalidate();
            multipleTracksView.updateMultipleTracks();
        }
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        imgSecondMenuOk.setVisibility(View.GONE);

        multipleTracksView.unSelectPart();
        if (transitionsView != null) {
            // Times and tracks are refreshed only when the panel reports a change.
            if (transitionsView.isChangeTrans()) {
                videoProject.refreshTimes(0);
                multipleTracksView.updateMultipleTracks();
            }
            transitionsView.release();
        }
        transitionsView = null;
        playView.finishPreviewTransitions();
        setTotaltime();
        saveMementosToDraft();
    }



    /**
     * Creates a text sticker at the playhead and adds it to the preview. Returns null without a
     * project or for null or empty text.
     */
    public AnimTextSticker addTextSticker(CharSequence text) {
        if (videoProject == null) return null;
        if (text == null) return null;
        if (text.toString().equals("")) return null;

        AnimTextSticker temp = null;
        int Width = playView.getShowWidth();
        int Height = playView.getShowHeight();
        temp = new AnimTextSticker(RightVideoApplication.context) {

            @Override
            protected AbsStickerSelectBorder createStickerSelectBorder() {
                // The border's padding becomes the sticker's offset.
                RoundSelectBorder b = VideoActivity.this.createTextTouchBorder(this);
                offset = (int) b.getPadding();
                return b;
            }
        };
        temp.setCanvasWidth(Width);
        temp.setCanvasHeight(Height);
        temp.setTextContext(text, DefaultAnimText.class);
        temp.setShowBorder(false);

        temp.setUseDottedBox(false);
        temp.setBoxColor(Color.WHITE);
        temp.setShowAnchor(false);
        temp.setShowCancel(false);
        temp.setShowEdit(false);
        FontManager fm = FontManager.getInstance();
        Typeface tf = fm.getRes(0).getFontTypeface(RightVideoApplication.context);
        temp.setTypeface(tf);
        // Starts 100 ms before the playhead, not below 0, and lasts the suggested time cut to what
        // is left: playhead 9000 in a 10000 ms project with 3000 suggested gives 8900 to 10000.
        int d = (int) temp.getAnimText().getSuggestedTime();
        long start = playNowTime - 100;
        if (start < 0) start = 0;
        long length;
        if ((videoProject.getTotalDuration() - start) < d) {
            length = (int) (videoProject.getTotalDuration() - start);
        } else {
            length = d;
        }
        temp.setStartTime(start);
        temp.setEndTime(length + start);
        buildSticker(temp, 1f, Width, Height);
        // The size grows by one pixel each way after placement.
        temp.setStickerSize(temp.getWidth()+1,temp.getHeight()+1);

        saveMementosToDraft();
        return temp;
    }


    //添加stick
    public VideoSticker addVideoSticker(VideoStickerRes stickerRes) {
        if (videoProject == null) return null;
        TouchVideoSticker temp = null;

        long start = playNowTime;
        long len = videoProject.getTotalDuration();

        if (stickerRes instanceof ImgStickerRes) {
            Bitmap bmp = stickerRes.getLocalImageBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                temp = new TouchVideoSticker(VideoActivity.this) {
                    @Override
                    protected AbsStickerSelectBorder createStickerSelectBorder() {
                        AbsStickerSelectBorder b = VideoActivity.this.createStickerTouchBorder(this);
                        return b;
                    }

                };
                temp.setName(stickerRes.getName());
                temp.setGroupName(stickerRes.getGroupName());
                temp.setShowBorder(true);
                temp.setImageType(stickerRes.getImageType());
                temp.setSrcFilePath(stickerRes.getImageFileName());
                // Images last 5000 ms or what is left: playhead 9000 in 12000 gives 3000.
                long temp2 = len - start;
                if (temp2 >= 5000) temp2 = 5000;
                long length = temp2;
                temp.setStartTime(start);
                temp.setEndTime(length + start);
                temp.setStickerBmp(bmp);

                int Width = playView.getShowWidth();
                int Height = playView.getShowHeight();
                temp.setCanvasWidth(Width);
                temp.setCanvasHeight(Height);

                float scale = 1.0f;
                int basedOn = stickerRes.getShowWidth();
                // Scaled so the shown width matches showWidth. Groups named with xmas_2 instead
                // get a height of an eighth of the screen width: 1080 wide and a 270 px bitmap
                // give 0.5.
                scale = (float) basedOn / (float) bmp.getWidth();

                int newScale = Math.round(DensityUtil.getScreenWidth(VideoActivity.this) / 8.0f);
                if (stickerRes.getGroupName().contains("xmas_2")) {
                    scale = (float) newScale / (float) bmp.getHeight();
                }
                temp.setMaterialId(stickerRes.getMaterialId());
                buildSticker(temp, scale, Width, Height);
            }
        } else if (stickerRes instanceof GifStickerRes) {
            GifStickerRes gifRes = (GifStickerRes) stickerRes;

            GifDrawable gifDrawable = null;
            try {
                // Cached GIFs load from a file path, others from assets.
                if (gifRes.getImageType() == WBRes.LocationType.CACHE) {
                    gifDrawable = new GifDrawable(gifRes.getGifPath());
                } else {
                    gifDrawable = new GifDrawable(getResources().getAssets(), gifRes.getGifPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            TouchGifVideoSticker gifTemp = new TouchGifVideoSticker(VideoActivity.this, gifDrawable) {

                @Override
                protected AbsStickerSelectBorder createStickerSelectBorder() {
                    AbsStickerSelectBorder b = VideoActivity.this.createStickerTouchBorder(this);
                    return b;
                }

            };
            temp = gifTemp;
            temp.setName(stickerRes.getName());
            temp.setGroupName(stickerRes.getGroupName());
            temp.setShowBorder(true);
            temp.setImageType(stickerRes.getImageType());
            temp.setSrcFilePath(stickerRes.getImageFileName());

            // Without a playing part the GIF is returned with no times, size or placement, and it
            // is not added to the preview.
            if (playView.getNowPart() == null) return temp;
            long gifTime = gifTemp.getGifDuration();
            // Any positive duration under 5000 ms becomes 5000 (gifTime times 5000 / gifTime); a
            // zero duration gives NaN, which casts to 0.
            if (gifTime < 5000) {
                gifTime = (long) (((double) gifTime) * ((double) 5000 / (double) gifTime));
            }
            long temp2 = len - start;
            if (temp2 >= gifTime) temp2 = gifTime;
            long length = temp2;
            temp.setStartTime(start);
            temp.setEndTime(length + start);
            // The playing part's frame interval, rounded, is passed as the sticker's wait time.
            long waittime = Math.round(playView.getNowPart().getVideoSource().getFrameInterval());
            gifTemp.setWaitVideoFrameTime(waittime);


            int Width = playView.getShowWidth();
            int Height = playView.getShowHeight();
            temp.setCanvasWidth(Width);
            temp.setCanvasHeight(Height);

            float scale = 1.0f;
            int basedOn = gifRes.getShowWidth();
            // Scale uses the first frame's width, and that frame bitmap is recycled afterwards.
            Bitmap vgbmp = gifDrawable.seekToFrameAndGet(0);
            if ((vgbmp != null) && (!vgbmp.isRecycled())) {
                scale = (float) basedOn / (float) vgbmp.getWidth();
                vgbmp.recycle();
            }
            buildSticker(temp, scale, Width, Height);
        } else if (stickerRes instanceof WebpStickerRes) {

            WebpStickerRes webpRes = (WebpStickerRes) stickerRes;
            // WebP follows the GIF rules; cached files use the cache constructor.
            if (webpRes.getImageType() == WBRes.LocationType.CACHE) {
                TouchWebpVideoSticker webp = new TouchWebpVideoSticker(VideoActivity.this, webpRes.getWebpPath(), WBRes.LocationType.CACHE) {
                    @Override
                    protected AbsStickerSelectBorder createStickerSelectBorder() {
                        AbsStickerSelectBorder b = VideoActivity.this.createStickerTouchBorder(this);
                        return b;
                    }
                };

                temp = webp;
            } else {
                TouchWebpVideoSticker webp = new TouchWebpVideoSticker(VideoActivity.this, webpRes.getWebpPath()) {
                    @Override
                    protected AbsStickerSelectBorder createStickerSelectBorder() {
                        AbsStickerSelectBorder b = VideoActivity.this.createStickerTouchBorder(this);
                        return b;
                    }
                };
                temp = webp;
            }
            temp.setShowBorder(true);
            if (playView.getNowPart() == null) return temp;
            long gifTime = ((TouchWebpVideoSticker) temp).getGifDuration();
            if (gifTime < 5000) {
                gifTime = (long) (((double) gifTime) * ((double) 5000 / (double) gifTime));
            }
            long temp2 = len - start;
            if (temp2 >= gifTime) temp2 = gifTime;
            long length = temp2;
            temp.setName(stickerRes.getName());
            temp.setGroupName(stickerRes.getGroupName());
            temp.setStartTime(start);
            temp.setEndTime(length + start);
            long waittime = Math.round(playView.getNowPart().getVideoSource().getFrameInterval());
            ((TouchWebpVideoSticker) temp).setWaitVideoFrameTime(waittime);


            int Width = playView.getShowWidth();
            int Height = playView.getShowHeight();
            temp.setCanvasWidth(Width);
            temp.setCanvasHeight(Height);

            float scale = 1.0f;
            int basedOn = webpRes.getShowWidth();
            temp.setMaterialId(webpRes.getMaterialId());
            FrameSequenceHolder frameSequenceHolder = ((TouchWebpVideoSticker) temp).getFrameSequenceHolder();
            // Scale stays 1 when no frame holder is available.
            if (frameSequenceHolder != null) {
                scale = (float) basedOn / (float) frameSequenceHolder.getWidth();
            }
            buildSticker(temp, scale, Width, Height);
        }
        // Runs for every resource type, including a null result.
        playView.playAnimText(playNowTime + 300);
        return temp;
    }


    public VideoPlayView getPlayView() {
        return playView;
    }



    /**
     * 音乐
     */
    public void adjustTime(MusicRes musicRes) {
        // Lays the music over the whole project, replacing earlier audio parts. Each part plays
        // the music's source range and starts where the previous one ended. With a range from 0 to
        // 30000, music time 30000 and a 70000 ms project, parts sit at 0 to 30000, 30000 to 60000
        // and 60000 to 90000.
        if (musicRes == null) {
            return;
        }
        videoProject.clearAudioParts();
        AudioTrackItem audioTrackItem = new AudioTrackItem();
        audioTrackItem.load(musicRes.getMusicNativePath());
        audioTrackItem.setLabel(musicRes.getMusicName());
        audioTrackItem.setDescription(musicRes.getMusicAuthor());
        long end = musicRes.getEndTime();
        long start = 0;
        long start1 = start;
        videoProject.setMusic(musicRes);
        while (start < videoProject.getTotalDuration()) {
            AudioPart audioPart = new AudioPart(audioTrackItem);
            audioPart.setStartSourceTime(musicRes.getStartTime());
            audioPart.setEndSourceTime(musicRes.getEndTime());
            audioPart.setStartTime(start1);
            audioPart.setEndTime(end);
            videoProject.addAudioPart(audioPart);
            // A part with no length stops the loop, so it cannot run forever.
            if (audioPart.getLengthInTime() <= 0) {
                break;
            }
            start1 = end;
            end += musicRes.getMusicTime();
            start += audioPart.getSourceLengthInTime();
        }
    }


    /**
     * Exit flow. A new project asks first: discard deletes the draft, keep saves it, and both
     * return to the gallery. A draft project is saved after 300 ms under a progress dialog and the
     * screen closes.
     */
    protected void dialogCancel() {
        pause();
        // Resets the shared music list selection.
        MusicListAdapter.selectPos = 0;
        if (projectType == PROJECT_FROM_NEW) {
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
            exitDialog.setOnClickListener(view -> {
                switch (view.getId()) {
                    case R.id.btn_exit_cancel: {
                        // discard the draft and go back to the gallery
                        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                        if (draft != null) {
                            draft.delProjectDraft();
                        }
                        ProjectDraftManager.getInstance().delProjectDraft(draft);
                        Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                        intent.putExtra("gallery_type_key", 1);
                        startActivity(intent);
                        finish();
                        exitDialog.dismiss();
                        break;
                    }
                    case R.id.btn_exit_ok: {
                        // keep the draft and go back to the gallery
                        saveMementosToDraft();
                        Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                        intent.putExtra("gallery_type_key", 1);
                        startActivity(intent);
                        finish();
                        exitDialog.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            });
        } else {
            showProcessDialog();
            handler.postDelayed(() -> {
                saveMementosToDraft();
                dismissProcessDialog();
                finish();
            }, 300);
        }
    }


    /**
     * True if any sticker is not text.
     */
    public boolean isAddSticker() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            if (!(videoProject.getStickers().get(i) instanceof AnimTextSticker)) {
                return true;
            }
        }
        return false;
    }


    /**
     * True if any sticker is text.
     */
    public boolean isAddStickerText() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            if (videoProject.getStickers().get(i) instanceof AnimTextSticker) {
                return true;
            }
        }
        return false;
    }


    /**
     * Previews the start animation of an animated text sticker
     */
    public class AnimTextThread extends Thread {

        /**
         * Sticker whose start animation is previewed.
         */
        private AnimTextSticker sticker;

        /**
         * Cleared from the main thread to stop the loop at its next step.
         */
        public boolean isRun;

        public AnimTextThread(String threadName, AnimTextSticker sticker) {
            super(threadName);
            this.sticker = sticker;
            this.isRun = true;
        }

        @Override
        public void run() {

            // Steps the start animation in 30 ms ticks, each posted to the main thread. When the
            // sticker is shorter than the animation, the preview stops 10 ms before its end: a 500
            // ms sticker with an 800 ms animation runs 0 to 480 in 17 posts.
            final long startTime = sticker.getStartTime();
            final long stickerDuration = sticker.getEndTime() - sticker.getStartTime();
            long animDuration = sticker.getAnimText().getStartAnimDuration();
            if (stickerDuration < animDuration) {
                animDuration = stickerDuration - 10;
            }
            final long finalAnimDuration = animDuration;
            sticker.setShowAnimDefaultState(false);
            if(playView != null){
                playView.setPreviewAnimText(sticker);
            }
            for (long i = 0; i <= animDuration && isRun; i = i + 30) {
                if(handler != null){
                    final long finalI = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(playView != null){
                                playView.playAnimText(startTime + finalI);
                            }
                        }
                    });
                }

                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Afterwards the default state returns and the final frame is posted before the
            // preview sticker is cleared.
            sticker.setShowAnimDefaultState(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(playView != null){
                        playView.playAnimText(startTime + finalAnimDuration);
                    }
                }
            });
            if(playView != null){
                playView.setPreviewAnimText(null);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == STICKER_CUTOUT_PICK_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) { // cut out the picked image
                    Intent cutoutIntent = new Intent(this, CutoutActivity.class);
                    cutoutIntent.putExtra("uri", uri.toString());
                    // The cutout screen starts with 4097, the same number checked as a result code
                    // below.
                    startActivityForResult(cutoutIntent, 4097);
                } else {
                    Toast.makeText(RightVideoApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultCode == 4097) { // a custom sticker was made
            if (stickerSelectView != null) {
                stickerSelectView.addDataDiySticker();
                // Only the first custom sticker in the list is added.
                List<ImgStickerRes> resList = StickerSwap.resList;
                if (resList != null && resList.size() > 0) {
                    VideoSticker sticker = addVideoSticker(StickerSwap.resList.get(0));
                    delStickerSeletView();
                    if (sticker != null) {
                        multipleTracksView.addVideoSticker(sticker);
                        addEditStickerView(sticker, StickerMultipleTracksView.ViewType.STICKER);
                    }
                }
            }
        } else if (resultCode == 8194) {
            addGiphySticker();
        }
        if (requestCode == AUDIO && data != null) {
            // For both music screens the music comes from FindOnlineMusicActivity.musicRes.
            addMusic(FindOnlineMusicActivity.musicRes);
        } else if (requestCode == ADD_VIDEO) { // one more photo or video was picked
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The added item arrives as JSON under a preference key. Type 1 becomes a
                    // photo and 2 a clip; other types pass a null part to the tracks. Music is
                    // re-laid over the new length, then the key is removed and the draft saved.
                    String mediaStr = PreferencesUtil.getString(VideoActivity.this, "Tag", "add_one_video_info_key");
                    if (mediaStr != null) {
                        Gson gson = new Gson();
                        try {
                            int type = new JSONObject(mediaStr).getInt("type");
                            VideoPart part = null;
                            if (type == 1) {
                                part = loadPhoto(gson.fromJson(mediaStr, MediaItemInfo.class));
                            } else if (type == 2) {
                                part = loadVideo(gson.fromJson(mediaStr, VideoItemInfo.class));
                            }
                            if (multipleTracksView != null) {
                                multipleTracksView.addVideoPartTrack(part);
                            }
                            // The preview's from-texture is released once the project no longer
                            // needs it.
                            if (videoProject != null && !videoProject.needFromTexture() && playView.checkFromTextureExist()) {
                                playView.releaseFromTexture();
                            }
                            if (videoProject.getMusic() != null) {
                                adjustTime(videoProject.getMusic());
                                eventManager.musicAdd(videoProject.getMusic().getMusicType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PreferencesUtil.remove(VideoActivity.this, "Tag", "add_one_video_info_key");
                        saveMementosToDraft();
                    }
                    setTotaltime();
                }
            });
        }
    }


    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setStatusBar(activity);
        Intent intent = getIntent();
        if (intent != null) {
            projectType = intent.getIntExtra("project_type_key", PROJECT_FROM_NEW);
        }
        if (SysConfig.isArabic) {
            setScaleBack();
        }
        selectMedias = new ArrayList<>();
        if(projectType == PROJECT_FROM_NEW){
            Gson gson = new Gson();
            //number of selected media
            int selNumber = PreferencesUtil.getInt(this, "Tag", "gallery_video_info_number_key");
            //ratio of pre-selection videos
            userSelectScale = PreferencesUtil.getString(this, "Tag", "PRE_SELECTION_VIDEO_SIZE");
            String mediaStr;
            JSONObject object;
            int type;
            for (int i = 0; i < selNumber; i++) {
                // Each item is JSON whose type is 1 for a photo and 2 for a clip; other types and
                // unreadable entries are skipped.
                mediaStr = PreferencesUtil.getString(this, "Tag", "gallery_select_video_info_key" + i);
                try {
                    object = new JSONObject(mediaStr);//The following methods determine whether it is a photo or a video.
                    type = object.getInt("type");
                    if (type == 1) {
                        selectMedias.add(gson.fromJson(mediaStr, MediaItemInfo.class));
                    }else{
                        if(type == 2) {
                            selectMedias.add(gson.fromJson(mediaStr, VideoItemInfo.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(selectMedias.size() == 0){
                finish();//If there are no images or videos, return directly.
                return;
            }
        }
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initWidget();
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; onResume acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");
        initAd();

        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        GifInstance.getInstance().init(this);
        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        GifInstance.getInstance().init(this);
        eventManager = EventManager.getEventManagerInstance();
        eventManager.setPlayView(playView);
        // Background and font names chosen elsewhere are forwarded to analytics.
        ListenerDispatcher.getInstance().setNameListener(new NameListener() {
            @Override
            public void bgUseName(String name) {
                eventManager.adjustBackgroundAdd(name);
            }

            @Override
            public void fontUseName(String name) {
                eventManager.sendTextEvent(name);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Always stops the preview, tracks, ad handler and preview worker; the project itself is
        // released only when isReleaseRes is set.
        super.onDestroy();
        if(rewardedHandler != null){
            rewardedHandler.onDestroy();
        }
        if(playView != null) {
            playView.stop();
            playView.release();
        }
        playView = null;
        if(multipleTracksView != null){
            multipleTracksView.release();
        }
        multipleTracksView = null;
        if(animTextThread != null){
            animTextThread.isRun = false;
        }
        animTextThread =  null;

        if(!isReleaseRes)return;
        if(videoProject == null)return;
        // Sources are de-duplicated by equals, so one referenced by several parts is released
        // once.
        List<PlaybackController> visitedList = new ArrayList<>();
        for (VideoPart part : videoProject.getVideoParts()) {
            if(visitedList.indexOf(part.getVideoSource()) < 0){ //added to the unrepetitive data of the list
                visitedList.add(part.getVideoSource());
            }
        }
        for(PlaybackController source : visitedList){
            source.release();
        }
        videoProject.getVideoParts().clear();
        //Then release the imported background music
        int addMusicCount = videoProject.getAddMusicPartCount();
        if(addMusicCount > 0){
            for (AddMusicPart addMusicPart : videoProject.getAddMusicParts()){
                if(addMusicPart.getParts() != null){
                    if(addMusicPart.getParts().size() > 0){
                        // For each added music part, only its first sub-part's audio source is
                        // released.
                        addMusicPart.getParts().get(0).getAudioSource().release();
                    }
                }
            }
            videoProject.getAddMusicParts().clear();
        }
        //If there is a sticker
        if(videoProject.getStickers() != null){
            if(videoProject.getStickers().size() > 0){
                for (VideoSticker sticker : videoProject.getStickers()){
                    sticker.release();
                }
            }
            videoProject.getStickers().clear();
        }
        videoProject = null;
        // The gallery selection in preferences is removed item by item, along with its count.
        int selNumber = PreferencesUtil.getInt(this, "Tag", "gallery_video_info_number_key");
        PreferencesUtil.remove(this, "Tag", "gallery_video_info_number_key");
        for (int i = 0; i < selNumber; i++) {
            PreferencesUtil.remove(this, "Tag", "gallery_select_video_info_key" + i);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(downLoadMaterialDialog != null){
                if(downLoadMaterialDialog.isVisible()) {
                    eventManager.onKeyDownMaterial();
                }
            }
            if (freeGetRl.getVisibility() == View.VISIBLE) { // The material downloader is displaying
                FreeTips();
            } else {
                if (musicView != null) { // music_bar
                    delMusicBar();
                } else if(animTextStyleView != null){
                    //Close the animated text style and go back to editing its sticker
                    AnimTextSticker sticker = animTextStyleView.getAnimTextSticker();
                    delAnimTextStyleView();
                    if(sticker != null){
                        addEditStickerView(sticker, StickerMultipleTracksView.ViewType.TEXT);
                    }
                } else if (editStickerView != null) { //shows whether the editable external frame of the sticker is present;

                    // With the touch panel open alongside the editor, the touch panel closes
                    // first.
                    if(touchGroupView != null){
                        delGroupTouchView();
                    }else{ //Close the bottom edit menu of the sticker
                        delEditStickerView();
                    }
                } else if (stickerSelectView != null) {//selection of stickers is displayed if the user selects
                    delStickerSelectView();

                } else if(touchMagicSwipeWarnView != null){//before returning, judge whether the following guide has been shown;
                    delTouchMagicWarn();
                } else if(frameSwipeWarnView != null){//before returning, judge whether the following guide has been shown;
                    delFrameWarn();
                } else if(effectGroupView != null){
                    deleffectGroupView();
                } else if(touchGroupView != null){
                    delGroupTouchView();
                }else if(bgGroupView != null){
                    delBgView();
                }else if (volumeView != null) { //exists if volume frame exists
                    imgSecondMenuOk.setImageResource(R.mipmap.img_second_menu_ok);
                    secondaryContent.removeView(volumeView);
                    volumeView = null;
                    addMusicBar();
                } else if (transitionsView != null) { //exist if transition frames exist
                    delTransView();
                } else if (speedView != null) {
                    removeSpeedView();
                } else if (photoTimeAdjustView != null) {
                    delPhotoTime();
                } else if (photoEditBottomView != null || videoEditBottomView != null) { //displayed if there is an edit menu;
                    delEditBottomView();
                } else { //nothing left to close, ask before leaving
                    isReleaseRes = true;
                    dialogCancel();
                }
            }
            return false; // BACK is handled here, the default behaviour is skipped
        }else{
            return super.onKeyDown(keyCode, keyEvent);
        }
    }


    @Override
    protected void onPause() {
        // Pauses ads and playback, frees GPU resources, and releases the wake lock if held.
        super.onPause();
        IronSource.onPause(this);
        if(rewardedHandler != null){
            rewardedHandler.onPause();
        }
        pause();
        playView.releaseGPUResource();
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
    }


    @Override
    protected void onResume() {
        // The first resume moves the preview up by 210 dp and loads: runLoad when no project
        // exists yet, otherwise the static project is set up directly. Later resumes call
        // refactorGPUResource to undo onPause's release.
        super.onResume();
        IronSource.onResume(this);
        if(rewardedHandler != null){
            rewardedHandler.onResume();
        }
        if(isCreate){
            isCreate = false;
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            linearParams.bottomMargin = DensityUtil.dip2px(this, 210.0f);
            playView.setLayoutParams(linearParams);
            playView.setVisibility(View.VISIBLE);
            if(videoProject == null){
                eventManager.nowTimeMillis();
                showProcessDialog();
                runLoad();
            }else{
                initVideoProject();
                initPlayer();
                if(videoProject != null){
                    if(videoProject.isUseVignette()){
                        playView.setVignetting(true);
                    }
                }
            }
        }else{
            playView.refactorGPUResource();
        }
        if(wakeLock != null){
            try {
                // The wake lock is held for up to 30 minutes (1800000 ms) per resume.
                wakeLock.acquire(1800000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pauses and points the play button at play(), with both icons showing play.
     */
    public void pause() {
        isPlay = false;
        if(playView != null){
            playView.pause();
        }
        playImage.setImageResource(R.mipmap.img_play);
        imgBtnPlay.setImageResource(R.mipmap.img_play);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }


    public void play() {
        // Starting playback closes the clip or photo edit panel first.
        isPlay = true;
        if (videoEditBottomView != null) {
            delEditBottomView();
        } else if (photoEditBottomView != null) {
            delEditBottomView();
        }
        if(playView != null){
            playView.play();
        }

        if (playImage != null) {
            playImage.setImageResource(R.mipmap.img_stop);
            imgBtnPlay.setImageResource(R.mipmap.img_stop);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pause();
                }
            });
        }
    }


    public void showMbps(DpiType dpi){
        // Bitrate is minMbps plus bitQualityScale of the range up to maxMbps: with scale 1 it
        // equals maxMbps, and with 0.5 and a max of 4000000 it would be 2050000. The rounded value
        // and the gear are stored on the project.
        maxMbps = dpi.maxMbps;
        nowMbps = (maxMbps - minMbps) * bitQualityScale;
        nowMbps = nowMbps + minMbps;
        if (videoProject != null) {
            videoProject.setDpi(dpi);
            videoProject.setVideoQuality(Math.round(nowMbps));
        }
    }
}
