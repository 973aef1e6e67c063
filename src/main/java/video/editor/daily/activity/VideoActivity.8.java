package video.editor.daily.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.materialshop.base.BaseActivity;
import com.example.solnenex.listener.ListenerDispatcher;
import com.example.solnenex.listener.NameListener;
import com.example.materialshop.views.dialog.DownloadMaterialDialog;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.X;
import com.fentalix.giphy.utils.GifInstance;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.DpiInfo;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.sysutillib.SharedPrefs;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.utils.StickerSwap;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.BgGroupView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.EffectGroupView;
import video.editor.daily.widgets.MusicView;
import video.editor.daily.widgets.PhotoEditBottomView;
import video.editor.daily.widgets.PhotoTimeAdjustView;
import video.editor.daily.widgets.SpeedView;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.TouchGroupView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.TransitionsView;
import video.editor.daily.widgets.VideoEditBottomView;
import video.editor.daily.widgets.VolumeView;

/**
 * Video editing interface
 */
public class VideoActivity extends BaseActivity {
    private FrameLayout secondaryContent; // second menu

    public static VideoProject videoProject =null;

    private boolean isReleaseRes;

    private ImageView imgBtnPlay;

    private List<MediaItemInfo> selectMedias;

    private ImageView playImage;

    private int projectType = 5;

    private boolean isCreate = true;

    private Handler handler = new Handler();

    private VideoPlayView playView; //player layer
    private boolean isPlay = true;

    private SimpleDateFormat formatter; // format time
    private String userSelectScale; //user-selected canvas ratio

    private ShimmerFrameLayout freeGetRl; // Material download tooltip

    private DownloadMaterialDialog downLoadMaterialDialog;

    private EventManager eventManager;

    private int minMbps = 100000;
    private int maxMbps;
    private float nowMbps;
    private float bitQualityScale = 1.0f;

    private RewardedHandler rewardedHandler;//Ad listener

    private PowerManager.WakeLock wakeLock; // Create a wakelock

    private MusicView musicView;//music play length progress bar

    private MainMultipleTracksView multipleTracksView;//main track

    private VideoEditBottomView videoEditBottomView;
    private PhotoEditBottomView photoEditBottomView;

    private ImageView imgSecondMenuOk;

    private VolumeView volumeView;

    private TransitionsView transitionsView;

    private SpeedView speedView;

    private EffectGroupView effectGroupView;

    private TouchGroupView touchGroupView;
    private BgGroupView bgGroupView;

    private PhotoTimeAdjustView photoTimeAdjustView;

    private StickerSelectView stickerSelectView;


    private EditorStickerView editStickerView;
    private AnimTextStyleView animTextStyleView;

    private TouchMagicSwipeWarnView touchMagicSwipeWarnView; // long press guide
    private TouchMagicSwipeWarnView frameSwipeWarnView;

    /**
     * Previews the start animation of an animated text sticker
     */
    public class AnimTextThread extends Thread {

        private AnimTextSticker sticker;

        public boolean isRun;

        public AnimTextThread(String threadName, AnimTextSticker sticker) {
            super(threadName);
            this.sticker = sticker;
            this.isRun = true;
        }

        @Override
        public void run() {

            final long startTime = sticker.getStartTime();
            final long stickerDuration = sticker.getEndTime() - sticker.getStartTime();
            long animDuration = sticker.getAnimText().getStartAnimDuration();
            if (stickerDuration < animDuration) {
                // If the sticker is shorter than its start animation, the preview is cut to end 10
                // ms before the sticker does. For example, a 500 ms sticker with an 800 ms
                // animation previews 490 ms.
                animDuration = stickerDuration - 10;
            }
            final long finalAnimDuration = animDuration;
            // The default state stays off while the preview runs and is turned back on once the
            // loop ends.
            sticker.setShowAnimDefaultState(false);
            if(playView != null){
                playView.setPreviewAnimText(sticker);
            }
            // This steps through the animation every 30 ms of sticker time and sleeps 30 ms per
            // step, so the preview runs at about real speed. For 490 ms that means frames at 0,
            // 30, … 480. Setting isRun to false stops it early.
            for (long i = 0; i <= animDuration && isRun; i = i + 30) {
                if(handler != null){
                    final long finalI = i;
                    // Drawing is posted to the main thread through the activity handler, and this
                    // thread only computes the times.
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
            sticker.setShowAnimDefaultState(true);
            // The last frame is posted on its own so the preview always stops exactly at the
            // clamped end, even when that end is not a multiple of 30.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(playView != null){
                        playView.playAnimText(startTime + finalAnimDuration);
                    }
                }
            });
            // The preview sticker is cleared only after the loop, and here it runs on the worker
            // thread, not through the handler.
            if(playView != null){
                playView.setPreviewAnimText(null);
            }
        }
    }

    private AnimTextThread animTextThread;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3 && data != null) {
                Uri uri = data.getData();
                if (uri != null) { // cut out the picked image
                    Intent cutoutIntent = new Intent(this, CutoutActivity.class);
                    cutoutIntent.putExtra("uri", uri.toString());
                    // The cutout screen's answer comes back with result code 4097, which the
                    // branch below handles.
                    startActivityForResult(cutoutIntent, 4097);
                } else {
                    Toast.makeText(RightVideoApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultCode == 4097) { // a custom sticker was made
            if (stickerSelectView != null) {
                stickerSelectView.addDataDiySticker();
                // The new sticker is read from the shared static list, and only its first entry is
                // added.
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
        if (requestCode == 1 && data != null) {
            addMusic(FindOnlineMusicActivity.musicRes);
        } else if (requestCode == 2) { // one more photo or video was picked
            // The added media is handled in a posted task, after this callback has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The picker leaves one media item as JSON under this key. Type 1 is a photo,
                    // type 2 is a video, and any other type adds no part.
                    String mediaStr = SharedPrefs.getString(VideoActivity.this, "Tag", "add_one_video_info_key");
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
                            if (videoProject != null && !videoProject.needFromTexture() && playView.checkFromTextureExist()) {
                                playView.releaseFromTexture();
                            }
                            if (videoProject.getMusicRes() != null) {
                                adjustTime(videoProject.getMusicRes());
                                eventManager.musicAdd(videoProject.getMusicRes().getMusicType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The key is removed after handling so the same item is never added twice.
                        // A JSON error also reaches this removal.
                        SharedPrefs.remove(VideoActivity.this, "Tag", "add_one_video_info_key");
                        saveMementosToDraft();
                    }
                    // The total time is refreshed even when nothing was stored.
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
            // Only type 5, which is also the default, loads the gallery selection below.
            projectType = intent.getIntExtra("project_type_key", 5);
        }
        if (SysConfig.isArabic) {
            setScaleBack();
        }
        selectMedias = new ArrayList<>();
        if(projectType == 5){
            Gson gson = new Gson();
            //number of selected media
            int selNumber = SharedPrefs.getInt(this, "Tag", "gallery_video_info_number_key");
            //ratio of pre-selection videos
            userSelectScale = SharedPrefs.getString(this, "Tag", "PRE_SELECTION_VIDEO_SIZE");
            String mediaStr;
            JSONObject object;
            int type;
            // Item i is stored under the key with suffix i, from 0 to selNumber - 1. An item that
            // fails to parse or has a type other than 1 or 2 is skipped.
            for (int i = 0; i < selNumber; i++) {
                mediaStr = SharedPrefs.getString(this, "Tag", "gallery_select_video_info_key" + i);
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
            // With nothing usable selected the activity closes before any view is set up, so
            // onDestroy then finds its views null.
            if(selectMedias.size() == 0){
                finish();//If there are no images or videos, return directly.
                return;
            }
        }
        formatter = new SimpleDateFormat("mm:ss");
        // GMT keeps the local offset out, so durations in milliseconds print as elapsed time. For
        // example, 75000 ms prints as "01:15".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initWidget();
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // The lock is only created here. It is acquired in onResume with a timeout.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");
        initAd();

        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        GifInstance.getInstance().init(this);
        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);
        GifInstance.getInstance().init(this);
        eventManager = EventManager.getEventManagerInstance();
        eventManager.setPlayView(playView);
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

        // Shared project data is released only when BACK reached the exit dialog. Otherwise the
        // static project is kept for the next onResume.
        if(!isReleaseRes)return;
        if(videoProject == null)return;
        // Several parts can share one playback source, so each source is collected once and
        // released once.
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
                        ((AudioPart) addMusicPart.getParts().get(0)).getAudioSource().destroy();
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
            videoProject.getAddMusicParts().clear();
        }
        videoProject = null;
        // The gallery selection keys are cleared so a later launch does not reload the same media.
        int selNumber = SharedPrefs.getInt(this, "Tag", "gallery_video_info_number_key");
        SharedPrefs.remove(this, "Tag", "gallery_video_info_number_key");
        for (int i = 0; i < selNumber; i++) {
            SharedPrefs.remove(this, "Tag", "gallery_select_video_info_key" + i);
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
            // Each BACK press closes only the topmost open panel, checked in this order. The exit
            // dialog appears only when none is open.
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
                    // Marks the project for release in onDestroy if the user leaves.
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
        super.onPause();
        X.a(this);
        if(rewardedHandler != null){
            rewardedHandler.onPause();
        }
        pause();
        playView.releaseGPUResource();
    }

    @Override
    protected void onResume() {
        super.onResume();
        X.b(this);
        if(rewardedHandler != null){
            rewardedHandler.onResume();
        }
        if(isCreate){
            isCreate = false;
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            // The player is lifted 210 dp above the bottom. This is done only on the first resume,
            // because isCreate is cleared just above.
            linearParams.bottomMargin = DensityUtil.dip2px(this, 210.0f);
            playView.setLayoutParams(linearParams);
            playView.setVisibility(View.VISIBLE);
            // With no project in memory it is built from the selected media behind a progress
            // dialog. Otherwise the static project is reused.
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
            // On later resumes the GPU resources released in onPause are rebuilt.
            playView.refactorGPUResource();
        }
        if(wakeLock != null){
            try {
                // The screen stays on for at most 30 minutes (1800000 ms) per resume.
                wakeLock.acquire(1800000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        isPlay = false;
        if(playView != null){
            playView.pause();
        }
        playImage.setImageResource(R.mipmap.img_play);
        imgBtnPlay.setImageResource(R.mipmap.img_play);
        // The same button toggles: after pausing, a tap plays, and play() sets it back to pause.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void play() {
        isPlay = true;
        // Open edit menus are closed before playback starts.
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

    public void showMbps(DpiInfo dpi){
        maxMbps = dpi.maxMbps;
        // The bitrate is placed between minMbps and the maximum for the chosen resolution by
        // bitQualityScale. For example, with a maximum of 2000000 and a scale of 0.5, the result
        // is 100000 + 1900000 × 0.5 = 1050000.
        nowMbps = (maxMbps - minMbps) * bitQualityScale;
        nowMbps = nowMbps + minMbps;
        if (videoProject != null) {
            videoProject.setDpi(dpi);
            videoProject.setVideoQuality(Math.round(nowMbps));
        }
    }

}
