/*
 * Lets the user pick a time window from the first clip of a video project, rotate, flip or mirror
 * that clip, choose a canvas shape and a background, and then hands the project to VideoActivity.
 * The project is built on a worker thread in runLoad, from the gallery selection or from the
 * current draft, unless the static videoProject already holds one. Then initPlayer, iniView and
 * iniPreviewAdapter run on the main thread in that order. Two inputs move the window: dragging the
 * thumbnail strip and dragging the TrimVideoControlView handles; both end in changePreviewFrame,
 * which recomputes videoTrimStart and videoTrimEnd (milliseconds in the source). The done button
 * turns that window into the part's frame range, saves a draft and clears the static project,
 * which is also the lock shared by the loader thread, the player setup and teardown.
 */
package video.editor.daily.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.file.util.FolderNameUtil;

import com.example.materialshop.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.FFmepgCmdLine;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.rate.FeedbackListener;
import mobi.alriro.lib.rate.RateManager;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.bg.BgImageManager;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.CropPicBgBottomView;
import video.editor.daily.widgets.CropPicScaleBottomView;
import video.editor.daily.widgets.CropVideoDirectionBottomView;
import video.editor.daily.widgets.ExitDialog;
import video.editor.daily.widgets.PicSeekView;
import video.editor.daily.widgets.PlaySeekListener;
import video.editor.daily.widgets.TickView;
import video.editor.daily.widgets.TrimVideoControlView;
import video.editor.daily.widgets.adapters.PreviewAllPartAdapter;

public class TrimVideoActivity extends BaseActivity  {
    private RecyclerView recyclerView;
    private VideoPart videoPart;
    private View btnTime, btnAllTime;
    private TrimVideoControlView trimVideoControlView;
    /**
     * Handle positions of the trim control in milliseconds. When the control covers less than the
     * whole source they are relative to the scrolled window, and changePreviewFrame adds the
     * scroll offset to get the absolute videoTrimStart and videoTrimEnd.
     */
    private long trimStart,trimEnd; //总计裁剪开始时间和结束时间
    /**
     * Absolute window in the source, in milliseconds. Playback loops inside it, the seek bar is
     * measured from its start, and the done button converts it to frame indices.
     */
    private long videoTrimStart,videoTrimEnd;//视频裁剪开始结束时间
    private long videoSourceTime;  //视频总时间
    /**
     * Last RecyclerView scroll state; 0 is idle, so scrollBy calls made while idle do not add to
     * nowMove.
     */
    private int state;
    /**
     * Time of whichever handle moved last. Its frame count is added to the preview frame so the
     * preview shows the frame under that handle. Switching mode resets it to 0.
     */
    private long trimTime;        //裁剪道的时间
    public String trimedPath;
    private PicSeekView seekView;
    private ImageView playImage;
    /**
     * Total horizontal scroll of the thumbnail strip in pixels, accumulated only while the user
     * drags or the strip settles.
     */
    private int nowMove;
    /**
     * Cap of 60 000 ms; loadVideo limits a new clip to it and the short-mode button uses it.
     */
    private long SHOT_VIDEO_TIME = 60 * 1000;
    /**
     * Span the trim control covers: either the 60 s cap or the whole source length. It also
     * decides how many thumbnails the strip gets.
     */
    private long limitVideoTime = SHOT_VIDEO_TIME;

    /**
     * True until the first onResume has done layout and loading; later resumes only rebuild GPU
     * resources.
     */
    private boolean isCreate = true;
    private Handler handler = new Handler();
    /**
     * Shared with VideoActivity. If it is non-null at first resume, that project is reused instead
     * of loaded. It is also the monitor for runLoad, initPlayer and destroyVideoProject.
     */
    public static VideoProject videoProject;
    private boolean isPlay;

    private VideoPlayView playView;

    private TickView tickView;
    private PowerManager.WakeLock wakeLock;
    private List<VideoItemInfo> selectPaths;
    private PreviewAllPartAdapter previewAdapter;
    /**
     * HH:mm:ss in UTC, so a millisecond count prints as an elapsed time for the ffmpeg -ss and -to
     * arguments in cut.
     */
    private SimpleDateFormat formatter;
    /**
     * mm:ss in UTC with a fixed locale for the total-length label, e.g. 95 000 ms prints as 01:35.
     */
    private SimpleDateFormat minformatter;
    public static String START_TIME_KEY = "start_time_key";
    public static String END_TIME_KEY = "end_time_key";

    private View okButton;
    private View toolLayout;
    private FrameLayout secondaryMenu;
    private FrameLayout btnCutDone, btnCutBack;
    private CropVideoDirectionBottomView directionBottomView;
    private CropPicScaleBottomView scaleBottomView;
    private CropPicBgBottomView bgBottomView;

    /**
     * Set while destroyVideoProject runs, so a second back press or exit click does not start
     * another teardown.
     */
    private boolean isDestruction = false;
    /**
     * 5 builds a new project from the gallery selection; 4 restores the current draft. Only type 5
     * shows the exit dialog.
     */
    private int projectType = 5;

    private int nowFrameNumber;

    /**
     * Shows the background picker in the secondary menu. The other two menu references are nulled,
     * so the ok button and back key close only this menu.
     */
    private void addBgBottomView() {
        toolLayout.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
        }
        scaleBottomView = null;
        directionBottomView = null;
        bgBottomView = new CropPicBgBottomView(RightVideoApplication.context);
        secondaryMenu.addView(bgBottomView);
        bgBottomView.setOnItemClickListener(new CropPicBgBottomView.OnItemClickListener() {
            @Override
            public void itemClick(WBRes wbRes) {
                // Pauses first so the background change is not applied while frames are being
                // pushed.
                pause();

                if (videoProject==null) return;
                boolean isScale=false;
                // If every clip's aspect ratio equals the canvas scale (e.g. one 16:9 clip on a
                // 16:9 canvas), the canvas is switched to 1:1 before the background is set; if any
                // clip differs, the current canvas is kept.
                float s=videoProject.getVideoScale();
                for (VideoPart part:videoProject.getVideoParts()) {
                    if (s != part.getVideoSource().getAspectRatio()){
                        isScale=true;
                        break;
                    }
                }
                if (!isScale){
                    videoProject.setVideoScale(1.0f);
                    playView.updateVideoShowScale();
                }

                playView.changeBackground((BackgroundRes)wbRes);
            }
        });

    }

    /**
     * Shows the rotate, flip and mirror buttons. Every button acts on videoPart, the first clip,
     * which iniView sets.
     */
    private void addDirectionBottomView(){
        toolLayout.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        scaleBottomView = null;
        directionBottomView = new CropVideoDirectionBottomView(RightVideoApplication.context);
        secondaryMenu.addView(directionBottomView);
        directionBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPart==null)return;
                int i = v.getId();
                if (i == R.id.btn_direction_left) {
                    // Rotating by 90 degrees swaps width and height. So a single clip whose canvas
                    // follows the video gets the reciprocal scale, e.g. 16/9 becomes 9/16. A
                    // chosen fixed canvas is left alone.
                    videoPart.setRotate(videoPart.getRotate() - 90);

                    if (videoProject.getVideoPartCount() == 1 && videoProject.isCanvasScaleFollowVideo()) {
                        videoProject.setVideoScale(1.0f / videoProject.getVideoScale());
                    }

                } else if (i == R.id.btn_direction_right) {
                    videoPart.setRotate(videoPart.getRotate() + 90);

                    if (videoProject.getVideoPartCount() == 1 && videoProject.isCanvasScaleFollowVideo()) {
                        videoProject.setVideoScale(1.0f / videoProject.getVideoScale());
                    }
                } else if (i == R.id.btn_direction_flip) {
                    videoPart.setFlip(!videoPart.isFlip());
                } else if (i == R.id.btn_direction_mirror) {
                    videoPart.setMirror(!videoPart.isMirror());
                }
                // Posted so the view rescales after the click handler returns, with the new
                // rotate, flip or mirror values in place.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playView.updateVideoShowScale();
                    }
                });
            }
        });
    }

    /**
     * Shows the canvas-shape buttons. Only "original" makes the canvas follow the video, which is
     * the condition the rotate buttons test.
     */
    private void addScaleBottomView(){
        toolLayout.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        directionBottomView = null;
        scaleBottomView = new CropPicScaleBottomView(RightVideoApplication.context);
        secondaryMenu.addView(scaleBottomView);
        scaleBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_canvas_ori) {
                    pause();

                    videoProject.setCanvasScaleFollowVideo(true);
                    // The canvas takes the first clip's aspect ratio.
                    videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                    playView.updateVideoShowScale();
                } else if (v.getId() == R.id.btn_canvas_11) {
                    pause();

                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(1.0f);
                    playView.updateVideoShowScale();
                } else if (v.getId() == R.id.btn_canvas_45) {
                    pause();

                    videoProject.setCanvasScaleFollowVideo(false);
                    // 4:5 gives 0.8; the 16:9 case below gives about 1.78. These are width over
                    // height, matching getAspectRatio.
                    videoProject.setVideoScale(4.0f / 5.0f);
                    playView.updateVideoShowScale();
                } else if (v.getId() == R.id.btn_canvas_169) {
                    pause();

                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(16.0f / 9.0f);
                    playView.updateVideoShowScale();
                }

            }
        });

    }

    /**
     * Closing any menu brings back the done and back buttons that the menu buttons hid, and hides
     * the tool layout. The background view is also released.
     */
    private void delBgBottomView(){
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        toolLayout.setVisibility(View.GONE);
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
    }

    private void delDirectionBottomView(){
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        toolLayout.setVisibility(View.GONE);
        if (directionBottomView != null) {
            directionBottomView = null;
        }
    }

    private void delScaleBottomView(){//关闭画幅
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        secondaryMenu.removeAllViews();
        toolLayout.setVisibility(View.GONE);
        if (scaleBottomView != null) {
            scaleBottomView = null;
        }
    }

    /**
     * Applies the app's shared typeface to the TextView with this id.
     */
    private void setTextface(int resId) {
        TextView t = (TextView) findViewById(resId);
        t.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        setStatusBar(activity);

        // For Arabic the back arrow is replaced by a mirrored copy to suit right-to-left layout.
        if (SysConfig.isArabic){
            setScaleBack();
        }



        // Clips picked in the gallery screen, read from its static list; runLoad uses them only
        // for project type 5.
        selectPaths = MixGalleryActivity.OutVideoInfoList;

        //region 数据初始化
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps type 5, a new project.
            projectType = intent.getIntExtra("project_type_key", 5);
        }
        //endregion

        TextView time_txt = (TextView) findViewById(R.id.time_txt);
        time_txt.setTypeface(RightVideoApplication.TextFont);
        allText= (TextView) findViewById(R.id.all_time_txt);
        allText.setTypeface(RightVideoApplication.TextFont);
        btnTime = findViewById(R.id.btn_time);
        btnAllTime = findViewById(R.id.btn_all_time);
        TextView Ntxt= (TextView) findViewById(R.id.txt_next);
        Ntxt.setTypeface(RightVideoApplication.TextFont);
        if(SysConfig.isChina){
            Ntxt.getPaint().setFakeBoldText(true);
            Ntxt.setTextSize(20);
        }
        playView = (VideoPlayView) findViewById(R.id.video_play_view);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tickView = (TickView) findViewById(R.id.tick_view);

        playImage = (ImageView) findViewById(R.id.btn_play);

        //region 底部工具
        toolLayout = findViewById(R.id.tool_layout);
        okButton = findViewById(R.id.btn_secondary_menu_ok);
        secondaryMenu = (FrameLayout) findViewById(R.id.secondary_menu);
        btnCutDone = (FrameLayout) findViewById(R.id.btn_cut_done);
        btnCutBack = (FrameLayout) findViewById(R.id.btn_cut_back);

        // Each tool button hides done and back, so the only way out of a secondary menu is its ok
        // button or the back key.
        findViewById(R.id.btn_trim_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCutDone.setVisibility(View.GONE);
                btnCutBack.setVisibility(View.GONE);
                addDirectionBottomView();
            }
        });

        findViewById(R.id.btn_trim_scale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCutDone.setVisibility(View.GONE);
                btnCutBack.setVisibility(View.GONE);
                addScaleBottomView();
            }
        });

        findViewById(R.id.btn_trim_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCutDone.setVisibility(View.GONE);
                btnCutBack.setVisibility(View.GONE);
                addBgBottomView();
            }
        });

        // At most one menu reference is non-null at a time, because each add method nulls the
        // other two.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgBottomView != null) {
                    delBgBottomView();
                }

                if (scaleBottomView != null) {
                    delScaleBottomView();
                }

                if (directionBottomView != null) {
                    delDirectionBottomView();
                }
            }
        });

        // 拦截点击，避免穿透到下层
        toolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        setTextface(R.id.text_crop_dire);
        setTextface(R.id.text_crop_bg);
        setTextface(R.id.text_crop_scale);

        //endregion



        trimVideoControlView = (TrimVideoControlView) findViewById(R.id.trim_video_control_view);
        seekView = (PicSeekView) findViewById(R.id.pic_seek_view);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        // Finishes trimming. The editor gets the project reference first; after a 500 ms delay the
        // window becomes the clip's frame range and the editor starts.
        findViewById(R.id.btn_cut_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.videoProject = videoProject;
                playView.stop();
                showProcessDialog();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoProject!=null&&videoProject.getVideoPartCount() > 0) {
                            VideoPart part = videoProject.getVideoPart(0);
                            if (part != null) {
                                double frameWaitTime = part.getFrameWaitTime();
                                // The window is converted to frame indices by dividing by the
                                // per-frame time, e.g. 2 000 ms and 12 000 ms at 33.3 ms per frame
                                // give frames 60 and 360.
                                part.setFrameRange((int) Math.round(videoTrimStart / frameWaitTime),
                                        (int) Math.round(videoTrimEnd / frameWaitTime));

                                Intent intent = new Intent(TrimVideoActivity.this, VideoActivity.class);
                                intent.putExtra("project_type_key", projectType);
                                startActivity(intent);

                                // Done after the editor intent is sent and before the draft is
                                // saved, so the saved memento holds the restored parts.
                                videoProject.restoreTrimmedVideoParts();
                                saveMementosToDraft();
                                // The editor owns the project now; the next trim loads its own.
                                videoProject = null;
                            }
                            dismissProcessDialog();
                            finish();
                        }
                    }
                },500);
            }
        });

        findViewById(R.id.btn_cut_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        // A full wake lock is acquired in onResume and released in onPause, keeping the screen on
        // while this screen is in front.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                state = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only drags and settling change the window. The tick view below moves on every
                // scroll, including programmatic scrollBy, so its ticks stay under the thumbnails.
                if (state != 0) {
                    if (videoProject != null) {
                        nowMove += dx;
                        changePreviewFrame();
                    }
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tickView.getLayoutParams();
                lp.leftMargin -= dx;
                tickView.setLayoutParams(lp);

            }
        });

        // Seeking shows a still frame and stops playback.
        seekView.setSeekListener(new PlaySeekListener() {
            @Override
            public void onDelButtonState(int state) {}

            @Override
            public void onPlaySeek(long process) {
                // The seek position is relative to the window, so the window start is added in
                // frames, e.g. 2 000 ms into a window starting at 4 000 ms with a 40 ms interval
                // gives 50 + 100 = frame 150.
                int frameNumber = (int) ((int) (process / videoPart.getVideoSource().getFrameInterval())
                        + videoTrimStart / videoPart.getVideoSource().getFrameInterval());
                playView.setPreviewFrameNumber(frameNumber);
                pause();
            }

        });

        formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        minformatter = new SimpleDateFormat("mm:ss",Locale.US);
        minformatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Frees the player, the thumbnail adapter and the trim control once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playView.release();
        recyclerView.setAdapter(null);
        if (previewAdapter != null) {
            previewAdapter.release();
        }
        trimVideoControlView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu first, checking background, canvas shape, then direction. Only
        // with no menu open does it ask about leaving. The key is handled here without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bgBottomView != null) {
                delBgBottomView();
            } else if (scaleBottomView != null) {
                delScaleBottomView();
            } else if (directionBottomView != null) {
                delDirectionBottomView();
            } else {
                dialogCancel();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops playback and drops GPU resources while hidden; onResume rebuilds them unless this is
     * the first resume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        pause();
        playView.releaseGPUResource();
        wakeLock.release();
    }


    /**
     * Saves the project's mementos to the current draft through ProjectDraftHolder.
     */
    private void saveMementosToDraft() {
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume the player is made a square the width of the screen.
        if (isCreate) {
            playView.getLayoutParams().width = DensityUtil.getScreenWidth(TrimVideoActivity.this);
            playView.getLayoutParams().height = DensityUtil.getScreenWidth(TrimVideoActivity.this);
            playView.setLayoutParams(playView.getLayoutParams());

            int screenWidth = DensityUtil.getScreenHeight(this);
            int screenHeight = DensityUtil.getScreenWidth(this);
            int toolHeight = DensityUtil.dip2px(this, 90);
            // Screens 960 px high or less get a 60 dp bottom bar.
            if (DensityUtil.getScreenHeight(RightVideoApplication.context) <= 960) {
                View bottom_bar = findViewById(R.id.bottom_bar);
                bottom_bar.getLayoutParams().height = DensityUtil.dip2px(TrimVideoActivity.this, 60);
                bottom_bar.setLayoutParams(bottom_bar.getLayoutParams());
            }
            isCreate = false;
            playView.setVisibility(View.VISIBLE);

            // No project handed in, so it is loaded in the background; the rate prompt check runs
            // meanwhile. A handed-in project only needs its parts merged before the player is set
            // up.
            if (videoProject == null) {
                showProcessDialog();
                RateManager.setThreshold(2);
                RateManager.checkAndShow(this, new TrimVideoRateListener(this));
                runLoad();
            } else {
                showProcessDialog();
                videoProject.mergeVideoParts();
                handler.post(() -> initPlayer());
            }
        } else {
            playView.refactorGPUResource();
        }
        wakeLock.acquire();
    }

    /**
     * Builds the project off the main thread while holding its lock. initPlayer is posted back to
     * the main thread only when at least one part exists.
     */
    private void runLoad() {
        new Thread() {
            public void run() {
                videoProject = new VideoProject();
                synchronized (videoProject) {
                    if (projectType == 5) {
                        if (selectPaths == null) return;
                        //region 第一次加载数据
                        CropPicScaleBottomView.selectedPos = 0;
                        for (VideoItemInfo videoInfo : selectPaths) {
                            loadVideo(videoInfo);
                        }
                        // A scale of 0 or below means none was set, so the canvas takes the first
                        // clip's aspect ratio.
                        if (videoProject.getVideoScale() <= 0 && videoProject.getVideoPartCount() > 0) {
                            videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                        }
                        videoProject.setBackground(new BlurBackgroundRes());
                        // A new project starts a fresh draft whose first memento is the untouched
                        // project, so it can be restored as type 4 later.
                        ProjectDraft newProjectDraft = ProjectDraft.CreateNewDraft();
                        ProjectDraftHolder.SetProjectDraft(newProjectDraft);
                        ProjectDraftHolder.GetProjectDraft().pushMemento(videoProject.createMemento());
                        //endregion
                    } else if (projectType == 4) {
                        //region 从草稿恢复
                        ProjectDraft projectDraft = ProjectDraftHolder.GetProjectDraft();
                        if (projectDraft != null) {
                            if (projectDraft.getDraftCount() > 0) {
                                if (videoProject == null) videoProject = new VideoProject();
                                // Restores the draft's current memento and merges its parts, as
                                // onResume does for a handed-in project.
                                ProjectMemento memento = projectDraft.getNowMemento();
                                videoProject.restoreFromMemento(memento);
                                videoProject.mergeVideoParts();
                            }
                        }
                        //endregion
                    }
                    videoProject.updateTimeFormat();
                    if(videoProject == null) return;
                    if(videoProject.getVideoPartCount() == 0)   return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initPlayer();
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Wraps one file in a decoding source and adds it as a part. High resolution is used when the
     * screen is at least 1080 px wide.
     */
    private VideoPart loadVideo(VideoItemInfo videoItemInfo) {
        if (videoProject == null) videoProject = new VideoProject();
        DecodingSource videoSource = new DecodingSource();
        videoSource.setHighResolution(DensityUtil.getScreenWidth(this) >= 1080);
        videoSource.setPath(videoItemInfo.getPath());

        // 超过限制时长时只取限制时长内的帧
        int endFrame = videoSource.getFrameCount();
        // Clips longer than 60 s keep only the first 60 s of frames, e.g. 3 000 frames at 33.3 ms
        // (100 s) become 60 000 / 33.3, about 1 800 frames.
        double time = endFrame * videoSource.getFrameInterval();
        if (time > SHOT_VIDEO_TIME) {
            endFrame = (int) (SHOT_VIDEO_TIME / videoSource.getFrameInterval());
        }

        // The part's last frame index is endFrame minus 2.
        VideoPart part = new VideoPart(videoSource, 0, endFrame - 2);
        if (videoProject != null) {
            videoProject.addVideoPart(part);
        }
        return part;
    }

    /**
     * Sets the project on the player, installs the looping playback listener, then lays out the
     * trim views. The thumbnail strip follows 300 ms later.
     */
    private void initPlayer() {
        if(videoProject==null)return;
        // Takes the project lock, so this cannot run while the loader thread still holds it.
        synchronized (videoProject) {
            if (videoProject == null) {
                finish();
                return;
            }

            if (playView == null) {
                finish();
                return;
            }

            playView.setPlayedStartPause(true);
            if(videoProject.getVideoPartCount() == 0) return;
            videoProject.setMirrored(true);
            playView.setVideoProject(videoProject);
            playView.setVideoPlayListener(new PlayerListenerAdapter() {
                public void playTime(long t, String path) {
                    if (playView != null) {
                        if (!playView.isPreview()) {
                            if(seekView != null){
                                // While playing, the seek bar shows time since the window start.
                                long time = t - videoTrimStart;
                                seekView.setProgress(time);
                            }
                        }

                        trimVideoControlView.setPlayTime(t);
                        // Reaching the window end jumps back to its start, so playback loops
                        // inside the window; a stop event does the same.
                        if (t >= videoTrimEnd) {
                            playView.seekPlayTime(videoTrimStart);
                        }
                    }
                }

                public void stop() {
                    if (playView != null) {
                        playView.seekPlayTime(videoTrimStart);
                    }
                }
            });
        }

        // A first total for the seek bar; iniView replaces it with the window length.
        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
        iniView();
        dismissProcessDialog();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iniPreviewAdapter();
            }
        },300);
    }

    /**
     * pause and play each swap the button icon and its click handler, so one button toggles
     * between the two.
     */
    public void pause() {
        isPlay = false;
        if (playView != null) {
            playView.pause();
        }
        playImage.setImageResource(R.mipmap.img_play);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void play() {
        isPlay = true;
        if (playView != null) {
            playView.play();
        }
        if (playImage != null) {
            playImage.setImageResource(R.mipmap.img_stop);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pause();
                }
            });
        }
    }

    /**
     * Turns the strip scroll into a window offset. Scroll over strip width gives a fraction of the
     * clip's frames. For example, 250 px of 1 000 px over 3 000 frames gives frame 750, which at
     * 40 ms is 30 000 ms. That offset is added to both handles.
     */
    private void changePreviewFrame() {
        if (previewAdapter == null) return;
        float frameMove = (float) nowMove / previewAdapter.getShowPartWidth();
        float frameNumber = videoPart.getFrameLength() * frameMove;
        // Clamps to the last frame when the strip is scrolled to or past its end.
        if (frameNumber >= videoPart.getFrameLength()) {
            frameNumber = videoPart.getFrameLength() - 1;
        }
        long newStart = Math.round(frameNumber * videoPart.getVideoSource().getFrameInterval());
        videoTrimStart = trimStart + newStart;
        videoTrimEnd = newStart + trimEnd;

        // The preview frame is the offset frame plus the last-moved handle's frame, so it follows
        // the handle being dragged.
        nowFrameNumber = (int) (frameNumber + (float) (trimTime / videoPart.getVideoSource().getFrameInterval()));
        playView.setPreviewFrameNumber(nowFrameNumber);
        trimVideoControlView.setPlayTime(Math.round(0));

        // The seek bar restarts at 0 for the new window length, and playback stops.
        seekView.setTotalTime(videoTrimEnd - videoTrimStart);
        seekView.setProgress(0);
        pause();
    }

    public void selectView(View view) {
        view.setSelected(true);
    }

    /**
     * Draws the back arrow flipped horizontally. Scaling x by -1 puts the image at negative x, and
     * translating by its width moves it back into the bitmap.
     */
    private void setScaleBack()
    {
        ImageView imgv = (ImageView)findViewById(R.id.trim_back);

        Bitmap bm=BitmapFactory.decodeResource(getResources(), R.mipmap.img_arrow_back);
        Bitmap dstbmp=Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas=new Canvas(dstbmp);
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        Matrix matrix=new Matrix();
        matrix.setScale(-1, 1);
        matrix.postTranslate(bm.getWidth(),0);
        canvas.drawBitmap(bm, matrix, paint);

        imgv.setImageBitmap(dstbmp);

    }

    /**
     * Sizes the tick ruler to the thumbnail strip and restores the scroll that matches the current
     * window.
     */
    private void iniTickView() {

        nowMove = 0;
        // Only a control narrower than the source needs a scroll. The start's fraction of the
        // source length becomes pixels, e.g. 30 000 ms of 150 000 ms on a 1 050 px strip is 210
        // px.
        if (limitVideoTime < videoSourceTime) {
            double t = (double) videoTrimStart / (videoPart.getVideoSource().getFrameCount() * videoPart.getFrameWaitTime());
            nowMove = (int) (previewAdapter.getShowPartWidth() * t) ;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tickView.getLayoutParams();
        // The ruler is wider than the strip by the width its labels need, and starts unshifted
        // because scroll moves it by margin.
        lp.width = previewAdapter.getShowPartWidth() + tickView.getTextOutWidth();
        lp.leftMargin = 0;
        tickView.setLayoutParams(lp);
        tickView.setTickWidth(previewAdapter.getThumbWidth());
        tickView.setViewWidth(previewAdapter.getShowPartWidth());

        // Delayed so the adapter has laid out. The scroll state is still idle here, so onScrolled
        // moves only the ruler and does not add to nowMove again.
        handler.postDelayed(() -> {
            playView.setPreviewFrameNumber((int) (videoTrimStart / videoPart.getFrameWaitTime()));
            recyclerView.scrollBy(nowMove, 0);
        }, 300);
    }

    /**
     * Seven thumbnails fill one screen width. A source longer than the control span gets seven per
     * started span, e.g. 150 s over 60 s gives t = 2.5 and 3 × 7 = 21 thumbnails.
     */
    private void iniPreviewAdapter() {
        //缩略图
        double frameMoveTime = videoPart.getFrameWaitTime();
        long frameSum = videoPart.getVideoSource().getFrameCount();
        long videoAllTime = (long) (frameSum * frameMoveTime);
        previewAdapter = new PreviewAllPartAdapter(this, videoProject);
        double t = (double) videoAllTime / limitVideoTime;
        int showW = Math.round(DensityUtil.getScreenWidth(this) / 7.0F);
        int count = 7;
        if (t > 1) {
            count = ((int) (t + 1)) * 7;
        }
        setThumbCount(count);
    }

    /**
     * Attaches the adapter, then posts the ruler setup so it runs after the adapter is set.
     */
    public void setThumbCount(int count) {
        previewAdapter.setThumbCount(count);
        recyclerView.setAdapter(previewAdapter);
        handler.post(() -> iniTickView());
    }

    private TextView allText;

    /**
     * Reads the first clip's length, chooses between the 60 s mode and the whole-clip mode, and
     * places the trim handles. Both time-mode buttons are wired here.
     */
    private void iniView() {
        View playRl = findViewById(R.id.video_play_rl);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playRl.getLayoutParams();
        lp.height = DensityUtil.getScreenWidth(this);
        playRl.setLayoutParams(lp);

        // Only the first part is trimmed and previewed.
        videoPart = videoProject.getVideoPart(0);
        double frameMoveTime = videoPart.getFrameWaitTime();
        videoSourceTime = (long) (videoPart.getVideoSource().getFrameCount() * frameMoveTime);

        if (videoSourceTime > 0) {
            allText.setText(minformatter.format(videoSourceTime));
        }
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView(btnTime);
                btnAllTime.setSelected(false);
                useShotTime();
            }
        });
        btnAllTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTime.setSelected(false);
                selectView(btnAllTime);
                useCutTimeFromVideo();
            }
        });

        // Three cases for the control span. A project longer than 60 s shows the whole source with
        // both buttons and "all" selected. A source of 60 s or less, e.g. 45 s, hides both buttons
        // and the span is 45 s. Otherwise the 60 s mode is selected with both buttons shown.
        if (videoProject.getTotalDuration() > limitVideoTime) {
            limitVideoTime = videoSourceTime;
            btnTime.setVisibility(View.VISIBLE);
            btnAllTime.setVisibility(View.VISIBLE);
            selectView(btnAllTime);
        } else {
            selectView(btnTime);
            if(videoSourceTime <= SHOT_VIDEO_TIME){
                btnTime.setVisibility(View.GONE);
                btnAllTime.setVisibility(View.GONE);
                limitVideoTime = videoSourceTime;
            }else{
                btnTime.setVisibility(View.VISIBLE);
                btnAllTime.setVisibility(View.VISIBLE);
                limitVideoTime = SHOT_VIDEO_TIME;
            }
        }

        tickView.setTotalTime(videoSourceTime);

        // The window starts as the part's current frame range in milliseconds.
        videoTrimStart = (long) (videoPart.getStartFrameIndex() * frameMoveTime);
        videoTrimEnd = (long) (videoPart.getEndFrameIndex() * frameMoveTime);

        // If the control covers the whole source, the handles sit at absolute times. Otherwise
        // they run from 0 to the window length and the strip scroll supplies the offset.
        if(limitVideoTime >= videoSourceTime){
            trimStart = videoTrimStart;
            trimEnd = videoTrimEnd;
        }else{
            trimStart = 0;
            trimEnd = videoTrimEnd - videoTrimStart;
        }

        trimVideoControlView.setViewWidth(DensityUtil.getScreenWidth(this));
        trimVideoControlView.setTotalTime(limitVideoTime);
        trimVideoControlView.setStartTime(trimStart);
        trimVideoControlView.setEndTime(trimEnd);


        seekView.setTotalTime(videoTrimEnd - videoTrimStart);
        seekView.setProgress(0);

        // The part is opened to the whole source so previews and scrolling can reach any frame;
        // the done button sets the trimmed range again.
        videoPart.setFrameRange(0, videoPart.getVideoSource().getFrameCount() - 2);
        videoProject.getAddMusicParts();
        trimVideoControlView.setListener(new TrimVideoControlView.TrimControlListener() {
            @Override
            public void onChangeStart(long time) {
                // Moving a handle stores its time as the new edge and as trimTime, then recomputes
                // the window with the current scroll.
                trimStart = time;
                trimTime = trimStart;
                changePreviewFrame();
            }

            @Override
            public void onChangeEnd(long time) {
                trimEnd = time;
                trimTime = trimEnd;
                changePreviewFrame();
            }
        });
    }

    /**
     * 60 s mode: the window starts at 0 and ends at the lesser of the source length and 60 s, e.g.
     * 0 to 60 000 ms for a 150 s source. The control span is the window length.
     */
    private void useShotTime() {
        trimTime = 0;
        limitVideoTime = SHOT_VIDEO_TIME;

        double frameMoveTime = videoPart.getFrameWaitTime();
        long videoTime = (long) (videoPart.getVideoSource().getFrameCount() * frameMoveTime);
        long trimEnd = videoTime >= limitVideoTime ? limitVideoTime : videoTime;
        videoTrimStart = 0;
        videoTrimEnd = trimEnd;
        videoPart.setFrameRange(0, videoPart.getVideoSource().getFrameCount() - 2);
        this.trimEnd = videoTrimEnd ;
        trimVideoControlView.setViewWidth(DensityUtil.getScreenWidth(this));
        trimVideoControlView.setTotalTime(trimEnd);
        trimVideoControlView.setStartTime(videoTrimStart);
        trimVideoControlView.setEndTime(videoTrimEnd);

        seekView.setTotalTime(videoTrimEnd - videoTrimStart);
        seekView.setProgress(0);

        reSetPreviewAdapter();
    }

    /**
     * Whole-clip mode: the control, window and seek bar all span the full source, so the strip
     * needs no scroll.
     */
    private void useCutTimeFromVideo() {
        double frameMoveTime = videoPart.getFrameWaitTime();
        trimTime = 0;
        limitVideoTime = (long) (videoPart.getVideoSource().getFrameCount() * frameMoveTime);
        videoTrimStart = 0;
        videoTrimEnd = limitVideoTime;
        videoPart.setFrameRange(0, videoPart.getVideoSource().getFrameCount() - 2);
        trimEnd = videoTrimEnd;
        trimVideoControlView.setViewWidth(DensityUtil.getScreenWidth(this));
        trimVideoControlView.setTotalTime(limitVideoTime);
        trimVideoControlView.setStartTime(0);
        trimVideoControlView.setEndTime(videoTrimEnd - videoTrimStart);

        tickView.requestLayout();
        trimVideoControlView.requestLayout();

        seekView.setTotalTime(videoTrimEnd - videoTrimStart);
        seekView.setProgress(0);

        reSetPreviewAdapter();
    }

    /**
     * Rebuilds the strip with the same count rule as iniPreviewAdapter for the new span, e.g.
     * whole-clip mode gives t = 1 and 7 thumbnails.
     */
    private void reSetPreviewAdapter() {
        double frameMoveTime = videoPart.getFrameWaitTime();
        long videoAllTime = (long) (videoPart.getVideoSource().getFrameCount() * frameMoveTime);
        double t = (double) videoAllTime / limitVideoTime;
        int showW = Math.round(DensityUtil.getScreenWidth(this) / 7.0F);
        int count = 7;
        if (t > 1) {
            count = ((int) (t + 1)) * 7;
        }
        setThumbCount(count);
    }

    /**
     * Cuts the window out of the source with ffmpeg into tmp.mp4 under the app folder on external
     * storage, then opens the editor.
     */
    private void cut() {
        showProcessDialog();

        // Create directory for storing video
        final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + FolderNameUtil.getFolderName(PlayerConfig.context.getPackageName());
        String p = "" + rootDir;
        String path = p + "/tmp";
        // The tmp folder is created if missing. Otherwise the files directly in it are deleted, so
        // an old tmp.mp4 is gone before the new cut.
        File saveDir=new File(path);
        if(!saveDir.exists())
        {
            saveDir.mkdirs();
        }
        else {
            delAllFile(path);
        }
        String FilePath = selectPaths.get(0).getName();
        FilePath.substring(FilePath.indexOf("."), FilePath.length());
        trimedPath = path + "/tmp.mp4";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Audio and video streams are copied without re-encoding, from -ss to -to, written
                // as HH:mm:ss by the UTC formatter.
                final String[] lines = {
                        "ffmpeg",
                        "-i",
                        videoPart.getVideoSource().getVideoPath(),
                        "-vcodec", "copy",
                        "-acodec", "copy",
                        "-ss", formatter.format(videoTrimStart),
                        "-to", formatter.format(videoTrimEnd),
                        trimedPath,
                        "-y",
                        "-ss", "time_off"
                };
                Log.i("MyData","lines "+Arrays.toString(lines));
                FFmepgCmdLine.run(lines);
                Log.i("MyData","end ....");
                // Back on the main thread 100 ms after ffmpeg returns, the dialog is dismissed and
                // the editor is started.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        Intent intent = new Intent(TrimVideoActivity.this, VideoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 100);
            }
        }).start();

    }

    /**
     * Deletes the regular files directly inside path. Subfolders and their contents are kept. The
     * separator is added only if path lacks one. The returned flag stays false on every path.
     */
    public boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
        }
        return flag;
    }

    /**
     * Leaving a new project asks whether to keep its draft; other project types are torn down at
     * once.
     */
    protected void dialogCancel() {
        pause();
        if(projectType == 5){
            final ExitDialog exitDialog = new ExitDialog(TrimVideoActivity.this);
            exitDialog.show();
            exitDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    // This button deletes the draft from the holder and the draft manager before
                    // teardown; the other keeps it.
                    if(i == R.id.btn_exit_cancel){
                        ProjectDraft projectDraft = ProjectDraftHolder.GetProjectDraft();
                        if(projectDraft != null){
                            projectDraft.delProjectDraft();
                        }
                        exitDialog.dismiss();
                        ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                        destroyVideoProject();
                    }else if(i == R.id.btn_exit_ok){
                        exitDialog.dismiss();
                        destroyVideoProject();
                        //不删除草稿库
                    }
                }
            });

        }else{
            destroyVideoProject();
        }
    }


    /**
     * Stops playback, resets the static selections of the bottom menus, then frees the project's
     * resources on a worker thread. It finishes with result 0 on the main thread.
     */
    private void destroyVideoProject(){
        if (isDestruction) return;
        isDestruction = true;
        showProcessDialog();
        playView.stop();
        CropPicBgBottomView.resetPos();
        CropPicScaleBottomView.selectedPos = 1;
        new Thread(() -> {
            try {
                // A one-second pause after stopping the player before its sources are released.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (videoProject != null) {
                synchronized (videoProject) {
                    // Several parts can share one source, so each distinct source is collected
                    // once and released once.
                    List<PlaybackController> list = new ArrayList<>();
                    for (VideoPart part : videoProject.getVideoParts()) {
                        if (list.indexOf(part.getVideoSource()) < 0) {
                            list.add(part.getVideoSource());
                        }
                    }
                    for (PlaybackController controller : list) {
                        controller.release();
                    }
                    videoProject.getVideoParts().clear();

                    if (videoProject.getAddMusicPartCount() > 0) {
                        for (AddMusicPart musicPart : videoProject.getAddMusicParts()) {
                            // For each music track, only the audio source of its first part is
                            // released.
                            if (musicPart.getParts() != null) {
                                if (musicPart.getParts().size() > 0) {
                                    musicPart.getParts().get(0).getAudioSource().release();
                                }
                            }
                        }
                        videoProject.getAddMusicParts().clear();
                    }
                    if (videoProject.getStickers() != null) {
                        if (videoProject.getStickers().size() > 0) {
                            for (VideoSticker sticker : videoProject.getStickers()) {
                                sticker.release();
                            }
                        }
                        videoProject.getStickers().clear();
                    }
                    if (videoProject.getTouchAnimParts() != null) {
                        if (videoProject.getTouchAnimParts().size() > 0) {
                            for (TimelinePart touchPart : videoProject.getTouchAnimParts()) {
                                if (touchPart instanceof AbsTouchAnimPart) {
                                    ((AbsTouchAnimPart) touchPart).release();
                                }
                            }
                        }
                        videoProject.getTouchAnimParts().clear();
                    }
                    if (videoProject.getFrameParts() != null) {
                        if (videoProject.getFrameParts().size() > 0) {
                            for (TimelinePart framePart : videoProject.getFrameParts()) {
                                if (framePart instanceof FramePart) {
                                    ((FramePart) framePart).release();
                                }
                            }
                        }
                        videoProject.getFrameParts().clear();
                    }

                }
            }
            // The static project is cleared so the next trim loads its own.
            isDestruction = false;
            videoProject = null;
            handler.post(() -> {
                dismissProcessDialog();
                setResult(0);
                finish();
            });

        }).start();

    }

    /**
     * Marks the material as no longer preview-only and refreshes the background list if it is
     * open.
     */
    private void buy(BuyMaterial bg) {
        if (bg != null) {
            bg.setLook(false);
            if (bgBottomView != null)
                bgBottomView.update();
        }
    }

    /**
     * If the material is still preview-only while the background menu is open, the background
     * reverts to the first resource and the list selection moves to it.
     */
    private void cancelBuy(BuyMaterial bg) {
        if (bg.isLook() && bgBottomView != null) {
            BgImageManager bgmanager = BgImageManager.getInstance(RightVideoApplication.context);
            playView.changeBackground((BackgroundRes) bgmanager.getRes(0));
            bgBottomView.setselectBg(0);
        }
    }

    /**
     * Opens a chooser for a mail app with the feedback text. The rfc822 type limits the choices to
     * mail clients, and any failure is only logged.
     */
    private void toMailFeedback(Activity context, String content) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            String[] tos = {"feedback@mail.example"};
            String[] ccs = {};
            i.putExtra(Intent.EXTRA_EMAIL, tos);
            i.putExtra(Intent.EXTRA_CC, ccs);
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback  from magovideo ");
            i.putExtra(Intent.EXTRA_TEXT, content);
            i.setType("message/rfc822");
            context.startActivity(Intent.createChooser(i, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Feedback typed in the rate prompt goes out by e-mail.
     */
    private static class TrimVideoRateListener extends FeedbackListener {
        /**
         * Strong reference to the activity, used to send feedback by mail.
         */
        private TrimVideoActivity activity;

        TrimVideoRateListener(TrimVideoActivity activity) {
            this.activity = activity;
        }

        /**
         * Forwards the text typed in the rate prompt to the activity's mail sender.
         */
        @Override
        public void startFeedback(String content) {
            activity.toMailFeedback(activity, content);
        }
    }

}
