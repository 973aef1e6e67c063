/*
 * Encodes the statically shared VideoProject into a file on screen and then offers ways to play
 * and share the result. The first onResume sizes the ad area and, after 100 ms, replaces the
 * latest draft memento. Its callback then posts codeing() to the main thread. codeing() picks a
 * recorder by API level and starts encoding with a listener that drives the progress widget, shows
 * the native ad on the first progress tick, and on completion registers the file in MediaStore and
 * reveals the play and share controls. A non-null recorder field means encoding is running, and
 * both back paths check it to ask for cancel confirmation instead of leaving.
 */
package video.editor.daily.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import biz.youpai.sysadslib.nativead.NativeAdHolder;

import com.example.materialshop.base.BaseActivity;

import lib.image.bitmap.util.BitmapUtil;
import lib.image.bitmap.util.BitmapRecycler;
import toolkit.lib.common.platform.SharePlatform;
import toolkit.lib.common.share.ShareHelper;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.FilterRenderable;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.VideoCodingListener;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.VideoRecorder;
import mobi.alriro.ffplayerlib.core.VideoRecorder2;
import mobi.alriro.ffplayerlib.core.VideoRecorderCompat;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.ad.AdManager;
import mobi.alriro.lib.ad.LegacyAdLoader;
import mobi.alriro.lib.instatextview.textview.AndroidBug5497Workaround;
import mobi.alriro.lib.rate.FeedbackListener;
import mobi.alriro.lib.rate.RateManager;
import mobi.alriro.lib.rate.dialog.ExitDialog2;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.event.EventMethods;
import video.editor.daily.widgets.SaveProgressWidget;
import video.editor.daily.widgets.TagDialog;

public class ShareActivity extends BaseActivity {
    private SaveProgressWidget saveProgress;
    private ImageView adPreview;
    /**
     * True until the first onResume finishes; it gates the one-time ad layout sizing and the start
     * of encoding, so later resumes never restart a job.
     */
    private boolean isCreate =true;

    private FrameLayout dialogLayout;
    private int projectType;
    /**
     * Must be set by the launching screen before this activity starts. codeing, click and the play
     * button read it, and release() empties its part, music and sticker lists.
     */
    public static VideoProject videoProject;
    private ImageView play;
    private FrameLayout adLayout;
    private Handler handler=new Handler();
    private TextView processText;
    /**
     * Non-null only while a job runs. It is cleared by stop(), by a confirmed cancel, by onDestroy
     * and by onError when no retry is made.
     */
    private FilterRenderable recorder;
    private DecimalFormat df=new DecimalFormat("#0.0");
    private TextView saveDoneText,saveProText;
    private TagDialog tagDialog;
    private ShareType type;
    /**
     * Set in the listener's start() callback; stop() subtracts it from the current time.
     */
    private long start;
    /**
     * Read from the launch intent. It decides whether back navigation reopens VideoActivity,
     * whether the played and registered file is typed as audio, and whether onDestroy calls
     * release().
     */
    private int codeType= CODING_TYPE_EDIT_VIDEO;
    public static final int CODING_TYPE_EDIT_VIDEO=1;
    public static final int CODING_TYPE_REVERSE=2;
    public static final int CODING_TYPE_VIDEO_TO_MP3=3;
    public static final int CODING_TYPE_SPEED=4;
    public static final String CODING_TYPE_KEY="coding_type_key";
    public static final int PIC=1;
    public static final int VIDEO=2;
    public static final String SHARE_KEY="share_key";
    /**
     * Only its pending callbacks are cleared, in onDestroy.
     */
    private Handler handlerAd=new Handler();
    /**
     * Acquired on every onResume and released in onPause, so the screen stays on while this screen
     * is in front during encoding.
     */
    private PowerManager.WakeLock wakeLock;
    private NativeAdHolder shareNativeAD;
    /**
     * False between onPause and onResume; the completion callback shows the rating prompt only
     * while it is true.
     */
    private boolean isVisible = true;
    /**
     * Flipped on the first progress callback, so showAd() runs at most once per activity instance.
     */
    private boolean isShowAd;
    private View shareContent;



    /**
     * Creates the tag dialog lazily and adds it to dialogLayout. A non-null tagDialog means the
     * dialog is on screen, and the back key checks that.
     */
    private  void addTag(){
        if(tagDialog==null){
            tagDialog=new TagDialog(this);
            dialogLayout.addView(tagDialog);
            tagDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copy puts the dialog's tag text on the clipboard, hands the saved file to
                    // the Instagram target and then closes the dialog. A tap on the dialog root
                    // only closes it.
                    switch (view.getId()){
                        case R.id.btn_dialog_copy:
                            // Above API 11 the content ClipboardManager is used; older devices
                            // fall back to the text variant.
                            if (Build.VERSION.SDK_INT > 11) {
                                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);//得到剪切板管理器
                                clip.setPrimaryClip(ClipData.newPlainText("share_ins", tagDialog.getTag()));
                            } else {
                                android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clip.setText(tagDialog.getTag());
                            }
                            ShareHelper.shareToApp(ShareActivity.this, SharePlatform.INSTAGRAM, "", "",videoProject.getSavePath());
                            removeTag();
                            break;

                        case R.id.root_dialog:
                            removeTag();
                            break;
                    }
                }
            });
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only wires views and listeners here. Encoding starts from the first onResume, not from
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setStatusBar(activity);
        Intent intent = getIntent();

        // Replaces the back arrow with a horizontally mirrored copy for the right-to-left layout.
        if(SysConfig.isArabic){
            setScaleBack();
        }

        // Defaults to CODING_TYPE_EDIT_VIDEO when the extra is absent.
        codeType=intent.getIntExtra(CODING_TYPE_KEY,CODING_TYPE_EDIT_VIDEO);
        if (intent != null) {
            // The project type, 5 when missing, is passed back to VideoActivity whenever this
            // screen returns there.
            projectType = intent.getIntExtra("project_type_key", 5);
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on; the lock is only created here and is
        // acquired in onResume.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");
        saveProgress= (SaveProgressWidget) findViewById(R.id.save_progress_widget);
        adPreview= (ImageView) findViewById(R.id.ad_preview);
        shareContent=findViewById(R.id.share_content_layout);
        processText=(TextView)findViewById(R.id.process_text);
        saveDoneText=(TextView)findViewById(R.id.txt_save_done);
        saveProText=(TextView)findViewById(R.id.save_progress_text);
        saveProText.setTypeface(RightVideoApplication.TextFont);
        processText.setTypeface(RightVideoApplication.TextFont);

        if(SysConfig.isChina){
            processText.setTextColor(Color.parseColor("#8A8A8A"));
            processText.setBackgroundResource(R.drawable.shape_share_buttons_bg);
        }

        // Locale.toString() has the form language_COUNTRY. Only an exact "ru_RU" gets the default
        // typeface; every other locale gets the app font.
        String local_language = Locale.getDefault().toString();
        if (local_language.equals("ru_RU")) {
            saveDoneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            saveDoneText.setTypeface(RightVideoApplication.TextFont);
        }

        TextView logo_txt = findViewById(R.id.logo_txt);
        logo_txt.setTypeface(RightVideoApplication.TextFont);
        if(SysConfig.isChina){
            logo_txt.getPaint().setFakeBoldText(true);
            logo_txt.setTextSize(20);
        }
        play=(ImageView)findViewById(R.id.video_save_done_play);
        dialogLayout=(FrameLayout)findViewById(R.id.dialog);
        adLayout=(FrameLayout)findViewById(R.id.ad_layout);

        // Returning true consumes every touch on the path text, so taps on it do not reach views
        // underneath.
        processText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // While encoding, the on-screen back button asks to confirm cancelling. Otherwise it
        // reopens VideoActivity for every code type, whereas the back key does that only for
        // edit-video jobs.
        findViewById(R.id.gallery_bark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recorder!=null){
                    dialogCancel();
                }else{
                    Intent intent=new Intent(ShareActivity.this, VideoActivity.class);
                    intent.putExtra("project_type_key", projectType);
                    startActivity(intent);

                    finish();
                }

            }
        });
        findViewById(R.id.btn_share_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=ShareType.YOUTUBE;
                click(type);
            }
        });
        findViewById(R.id.btn_share_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=ShareType.INSTAGRAM;
                click(type);
            }
        });
        findViewById(R.id.btn_share_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=ShareType.WHATSAPP;
                click(type);
            }
        });
        findViewById(R.id.btn_share_messager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=ShareType.MESSAGER;
                click(type);
            }
        });
        findViewById(R.id.btn_share_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=ShareType.MORE;
                click(type);
            }
        });

        if(SysConfig.isChina){
            findViewById(R.id.abroad_share_layout).setVisibility(View.GONE);
        }

        AndroidBug5497Workaround.assistActivity(this);
        // Only fetches the ad holder and shows the placeholder image; the ad itself is shown on
        // the first progress callback.
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Pending ad callbacks are dropped before the activity is torn down.
        handlerAd.removeCallbacksAndMessages(null);
        super.onDestroy();
        BitmapRecycler.recycle(adPreview);
        // The field is copied and cleared before stop(), so it no longer refers to the recorder
        // being stopped.
        FilterRenderable tmp=recorder;
        recorder=null;
        if(tmp!=null){
            tmp.stop();
        }
        // Only reverse and speed jobs release the project's sources here; other code types leave
        // the static project untouched.
        if(codeType==CODING_TYPE_REVERSE||codeType==CODING_TYPE_SPEED){
            release();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of checks: a running job asks to confirm cancelling, then an open tag dialog is
        // closed, and otherwise the screen finishes. VideoActivity is reopened only for edit-video
        // jobs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(recorder!=null){
                dialogCancel();
            }else{
                if(tagDialog!=null){
                    removeTag();
                }else{
                    if(codeType==CODING_TYPE_EDIT_VIDEO){
                        Intent intent=new Intent(this, VideoActivity.class);
                        intent.putExtra("project_type_key", projectType);
                        startActivity(intent);
                    }
                    finish();
                }
            }
            // Both branches return false, so the key event is not reported as consumed.
            return false;
        }
        return false;
    }

    /**
     * A confirmed cancel logs the event, stops and clears the recorder, and for edit-video jobs
     * shows the process dialog for 3000 ms before reopening VideoActivity. Other code types stay
     * on this screen with no recorder, so back then leaves normally.
     */
    protected void dialogCancel() {
        ExitDialog2 dialog = new ExitDialog2(this);
        dialog.show();
        dialog.setTitle(R.string.dialog_message, RightVideoApplication.TextFont);
        final ExitDialog2 finalDialog = dialog;
        dialog.setOkButton(R.string.dialog_ok, RightVideoApplication.TextFont, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventMethods.exportVideoFailed(""+"Cancel Save");
                if(recorder!=null){
                    recorder.stop();
                }
                recorder=null;
                finalDialog.dismiss();
                if(codeType==CODING_TYPE_EDIT_VIDEO){
                    showProcessDialog();
                    handler.postDelayed(() -> {
                        dismissProcessDialog();
                        Intent intent = new Intent(ShareActivity.this, VideoActivity.class);
                        intent.putExtra("project_type_key", projectType);
                        startActivity(intent);
                        finish();
                    }, 3000);
                }
            }
        });
        dialog.setCancelButton(R.string.dialog_cancel, RightVideoApplication.TextFont, v -> finalDialog.dismiss());
    }

    /**
     * Uses VideoRecorder2 on API 21 and above, VideoRecorder on 18 to 20, and VideoRecorderCompat
     * below 18. An existing recorder is reused, which is how onError substitutes the compat
     * recorder. Exceptions from construction or startCoding are printed and swallowed.
     */
    private void codeing(){
        try{
            if(recorder==null){
                if (Build.VERSION.SDK_INT >= 21) {
                    recorder = new VideoRecorder2(videoProject);
                } else if (Build.VERSION.SDK_INT >= 18) {
                    recorder = new VideoRecorder(videoProject);
                } else {
                    recorder = new VideoRecorderCompat(videoProject);
                }
            }
            recorder.startCoding(new VideoCodingListener() {
                // Start time of this job, used for the logged duration and the export event.
                long sTime;
                @Override
                public void start() {
                    start=System.currentTimeMillis();
                    saveProgress.start();
                    saveProText.setText("0.0%");
                    sTime=System.currentTimeMillis();
                    if(processText!=null&&videoProject!=null){
                        processText.setText("Save to : "+videoProject.getSavePath());
                    }
                }

                @Override
                public void codingProgress(int timems) {
                    saveProgress.setProgress(timems);
                    BigDecimal decimal=new BigDecimal((float)timems/1000*100);
                    final float f1 = decimal.setScale(2, BigDecimal.ROUND_UP).floatValue();
                    saveProText.setText(String.format(Locale.US,"%.2f",f1)+"%");
                    // Shows the ad only on the first tick, because isShowAd stays true afterwards.
                    if(!isShowAd){
                        isShowAd=!isShowAd;
                        showAd();
                    }
                }

                @Override
                public void stop() {
                    long time=(System.currentTimeMillis()-sTime);
                    Log.i("MyData","Recorder Time : "+(time));

                    if (isVisible) {
                        RateManager.setThreshold(1);
                        RateManager.checkAndShow(ShareActivity.this, new FeedbackListener() {
                            @Override
                            public void startFeedback(String feedbackText) {
                                toMailFeedback(ShareActivity.this, feedbackText);
                            }
                        });
                    }
                    Toast.makeText(RightVideoApplication.context, R.string.save_dones, Toast.LENGTH_LONG).show();
                    EventManager.getEventManagerInstance().export(sTime);
                    if (!SysConfig.isChina) {
                        processText.setVisibility(View.GONE);
                    }
                    saveProText.setVisibility(View.GONE);
                    saveProgress.stop();
                    shareContent.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);

                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The Uri comes from FileProvider with the app's authority. Below API
                            // 23 it is replaced by a plain file Uri, but getUriForFile is still
                            // called first, so if it throws, the catch skips playback on every API
                            // level.
                            if (videoProject.getSavePath() != null) {

                                File file = new File(videoProject.getSavePath());
                                try {
                                    Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, "video.editor.daily.fileprovider", file);
                                    if (android.os.Build.VERSION.SDK_INT < 23) {
                                        contentUri = Uri.fromFile(file);
                                    }
                                    // Grants the viewer read access to the content Uri; MP3 jobs
                                    // open as audio and all others as video.
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (codeType == CODING_TYPE_VIDEO_TO_MP3) {
                                        i.setDataAndType(contentUri, "audio/*");
                                    } else {
                                        i.setDataAndType(contentUri, "video/*");
                                    }
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // File registration is skipped for an empty save path, and getSavePath() must
                    // not be null here.
                    if (!videoProject.getSavePath().isEmpty()) {

                        if(SysConfig.isChina){
                            saveDoneText.setVisibility(View.GONE);
                        }else{
                            saveDoneText.setText("Save to ："+videoProject.getSavePath());
                        }
                        try {
                            // Inserting a row whose DATA column is the saved path, with the
                            // project's total duration and a MIME type chosen by code type, makes
                            // the file visible to gallery and media apps. Insert failures are only
                            // printed.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, videoProject.getSavePath());
                            values.put(MediaStore.Video.Media.DURATION, videoProject.getTotalDuration());
                            if (codeType == CODING_TYPE_VIDEO_TO_MP3) {
                                values.put(MediaStore.Video.Media.MIME_TYPE, "audio/mp3");
                            } else {
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                            }
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        long publishTime=System.currentTimeMillis()-start;
                        if (publishTime > 60 * 1000) {
                            if(publishTime > 3 * 60 * 1000 && publishTime<8*60*1000){
                            }
                        } else {
                        }
                    }
                    // A null recorder now marks the job finished, so back paths stop offering
                    // cancellation.
                    recorder=null;
                }

                @Override
                public void onError() {
                    Log.i("MyData","recorder "+" onError");
                    // On error, encoding restarts once with the compat recorder. codeing() keeps this
                    // instance because recorder is no longer null.
                    FilterRenderable failed=recorder;
                    if(failed!=null){
                        failed.stop();
                    }
                    // Retrying is limited to non-compat recorders. A failure of the compat
                    // recorder itself, or an error with no recorder set, clears the field, and the
                    // failure event is logged in every case.
                    if(failed!=null&&!(failed instanceof VideoRecorderCompat)){
                        recorder=new VideoRecorderCompat(videoProject);
                        codeing();
                    }else{
                        recorder=null;
                    }
                    EventMethods.exportVideoFailed(""+"Save Error");
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;

        if(wakeLock!=null&&wakeLock.isHeld()){
            try {
                wakeLock.release();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        FilterRenderable r=recorder;
        if(shareNativeAD!=null){
            shareNativeAD.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible=true;
        wakeLock.acquire();
        // One-time ad sizing: when a bottom inset is needed, 50 dp is removed from the screen
        // height and used as the bottom margin. Another 10 dp is then added to the margin, and the
        // height becomes 420/800 of what remains. For example, 1600 px left gives a height of 840
        // px.
        if(isCreate){
            RelativeLayout.LayoutParams adLayoutP=(RelativeLayout.LayoutParams)adLayout.getLayoutParams();
            int temp=DensityUtil.getScreenHeight(this);
            if(DensityUtil.needsBottomInset(this)){
                temp-=DensityUtil.dip2px(this,50);
                adLayoutP.bottomMargin=DensityUtil.dip2px(this,50);
            }
            adLayoutP.bottomMargin+=DensityUtil.dip2px(this,10);
            adLayoutP.height=(int) (temp*420/800f);
            adLayout.setLayoutParams(adLayoutP);
            // After 100 ms the latest draft memento is replaced with the current project. The
            // callback re-posts to handler, which was created with the activity on the main
            // thread, so codeing() and the view updates run on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProjectDraftHolder.ReplaceLatestMemento(videoProject, new Runnable() {
                        @Override
                        public void run() {
                            handler.post(() -> {
                                codeing();
                                if(processText!=null&&videoProject!=null){
                                    processText.setText("Save to : "+videoProject.getSavePath());
                                }
                            });
                        }
                    });
                }
            }, 100);
        }
        if (shareNativeAD != null) {
            shareNativeAD.resume();
        }
        // Cleared last, so the block above runs only on the first resume.
        isCreate=false;
    }
    /**
     * Does nothing without a project; otherwise it logs the share with the enum name. Instagram
     * opens the tag dialog first instead of sharing directly.
     */
    private void click(ShareType type){
        if(videoProject==null){
            return;
        }
        EventMethods.share(""+type);
        switch (type){

            case YOUTUBE:
                ShareHelper.shareToApp(ShareActivity.this, SharePlatform.YOUTUBE, "", "#magovideo #videoshop #VivaVideo #Musical.ly #followme", videoProject.getSavePath());
                break;
            case INSTAGRAM:
                addTag();
                break;
            case WHATSAPP:
                ShareHelper.shareToApp(ShareActivity.this, SharePlatform.WHATSAPP, "", "",videoProject.getSavePath());
                break;
            case MESSAGER:
                ShareHelper.shareToApp(ShareActivity.this, SharePlatform.MESSENGER, "", "",videoProject.getSavePath());
                break;
            case TIKTOK:
                ShareHelper.shareToApp(ShareActivity.this, SharePlatform.TIKTOK, "", "",videoProject.getSavePath());
            case MORE:
                try {
                    File saveFile = new File(ShareActivity.videoProject.getSavePath());
                    Uri contentUri = FileProvider.getUriForFile(ShareActivity.this, "video.editor.daily.fileprovider", saveFile);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Share targets chosen by the buttons; the constant's name is also the logged share label.
     */
    private enum ShareType {
        TIKTOK, YOUTUBE,INSTAGRAM,WHATSAPP, MESSAGER, MORE

    }
    /**
     * Plays the dialog's closing animation and removes the view after the dialog's own delay.
     * tagDialog stays non-null until then.
     */
    private void removeTag(){
        if(tagDialog!=null){
            tagDialog.endAnimation();
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogLayout.removeView(tagDialog);
                    tagDialog=null;
                }
            },tagDialog.getDelay());
        }
    }


    /**
     * Collects distinct playback sources first, using list equality, so a source shared by several
     * parts is released only once. It then clears the parts. The music and sticker steps follow
     * the same pattern, with only the first audio source of each music part released. The project
     * object itself stays, but empty.
     */
    private void release(){
        if(videoProject==null){
            return;
        }
        List<PlaybackController> materialSourceList = new ArrayList<>();
        for(VideoPart videoPart: videoProject.getVideoParts()){
            if(materialSourceList.indexOf(videoPart.getVideoSource())<0){
                materialSourceList.add(videoPart.getVideoSource());
            }
        }
        for(PlaybackController playbackController: materialSourceList){
            playbackController.release();
        }
        videoProject.getVideoParts().clear();
        if(videoProject.getAddMusicPartCount()>0){
            for(AddMusicPart audio: videoProject.getAddMusicParts()){
                if(audio.getParts()!=null&&audio.getParts().size()>0){
                    audio.getParts().get(0).getAudioSource().release();
                }
            }
            videoProject.getAddMusicParts().clear();
        }
        if(videoProject.getStickers()!=null){
            if(videoProject.getStickers().size()>0){
                for (VideoSticker sticker : videoProject.getStickers()){
                    sticker.release();
                }
            }
            videoProject.getStickers().clear();
        }
    }

    /**
     * Draws the arrow bitmap through a matrix that scales x by -1 and then shifts it right by the
     * width, mirroring it horizontally in place. With a width of 48, x=0 maps to 48 and x=48 maps
     * to 0.
     */
    private void setScaleBack(){
        ImageView backBtn = findViewById(R.id.btn_back);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_arrow_back);

        Bitmap returnBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(returnBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        canvas.drawBitmap(bitmap, matrix, paint);

        backBtn.setImageBitmap(returnBitmap);
    }

    /**
     * The placeholder image is loaded from assets, with the zh variant used when SysConfig.isChina
     * is set. The holder is only fetched from AdManager here, not shown.
     */
    private void loadNativeAd() {
        adPreview.setVisibility(View.VISIBLE);
        Bitmap previewBitmap = BitmapUtil.loadBitmap(getResources(), SysConfig.isChina ? "ad/img_share_ad_bg_zh.jpg" : "ad/img_share_ad_bg.jpg");
        adPreview.setImageBitmap(previewBitmap);
        AdManager adManager = AdManager.getInstance(this);
        shareNativeAD = (NativeAdHolder) adManager.getNativeAd();
    }

    /**
     * The placeholder is hidden only once the ad reports loaded, but show() is called either way;
     * shareNativeAD must already be set by loadNativeAd.
     */
    public void showAd() {
        if(shareNativeAD.isLoaded()){
            adPreview.setVisibility(View.GONE);
        }
        shareNativeAD.show(this,adLayout);
    }

    /**
     * Does nothing when ads are removed or not allowed. Otherwise it makes the ad layout visible
     * and loads a banner into it, printing any error.
     */
    private void loadAdmobNormalAd(){
        if(mobi.alriro.lib.sysutillib.AdConditionUtil.isAdRemoved(this)){
            return;
        }
        if(mobi.alriro.lib.sysutillib.AdConditionUtil.canShowAd(this)){
            if(mobi.alriro.lib.sysutillib.AdConditionUtil.isAdRemoved(this))return;
            try{
                adLayout.setVisibility(View.VISIBLE);
                LegacyAdLoader adLoader = (LegacyAdLoader) AdLoaderFactory.createLegacyLoader();
                String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
                adLoader.loadBanner(this, adLayout, adUnitId);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens a chooser for an email with a fixed recipient, an empty CC list, a fixed subject and
     * the feedback text as the body. The message/rfc822 type limits the choices to email clients,
     * and any failure is printed.
     */
    private void toMailFeedback(Activity activity, String textContent) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] tos = {"feedback@support.example"};
            String[] ccs = new String[0];
            emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
            emailIntent.putExtra(Intent.EXTRA_CC, ccs);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from MagoVideo ");
            emailIntent.putExtra(Intent.EXTRA_TEXT, textContent);
            emailIntent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
