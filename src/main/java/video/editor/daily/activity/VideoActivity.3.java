package video.editor.daily.activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.ErrorMaterial;
import com.fentalix.giphy.utils.GifInstance;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.EditTextDialog;
import mobi.alriro.animtext.mementos.AnimTextStickerMemento;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.stickerborder.AbsStickerSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.stickerborders.MagoStickerSelectBorder;
import video.editor.daily.stickerborders.MagoTextSelectBorder;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.BgGroupView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.MusicView;
import video.editor.daily.widgets.PhotoEditBottomView;
import video.editor.daily.widgets.SpeedView;
import video.editor.daily.widgets.StickerSelectGridFragment;
import video.editor.daily.widgets.StickerSelectView;
import video.editor.daily.widgets.TouchMagicSwipeWarnView;
import video.editor.daily.widgets.VideoBottomView;
import video.editor.daily.widgets.VideoEditBottomView;
import video.editor.daily.widgets.VideoTouchProgressView;
import video.editor.daily.widgets.VolumeView;

public class VideoActivity extends BaseActivity {
    private VideoTouchProgressView videoTouchProgressView;

    private RelativeLayout rootLayout;
    public static VideoProject videoProject;            // 工程文件

    private VideoPlayView playView;
    private ImageView playImage;

    private TextView playtime;          // 前面时间
    private TextView totalTime;         // 后面时间
    private long playNowTime;           // 当前播放时间
    private List<ErrorMaterial> errorMaterialList = new ArrayList<>();

    private Handler handler = new Handler();

    private long groupId;
    private boolean isFree = false;
    private ImageView imgSecondMenuOk;

    private FrameLayout bottomLayout;
    private FrameLayout bottomLayoutSticker;
    private FrameLayout bottomlayout2;
    private FrameLayout controlbottomLayout;
    private ImageView delButton;
    private EventManager eventManager;
    private FrameLayout flTouchProgressView;
    private TouchMagicSwipeWarnView frameSwipeWarnView;
    private MainMultipleTracksView multipleTracksView;
    private MusicView musicView;
    private FrameLayout secondaryContent;
    private View secondaryMenu;
    private StickerSelectView stickerSelectView;
    private FrameLayout txtLayout;
    private VideoBottomView videoBottomView;
    private VideoEditBottomView videoEditBottomView;

    private BgGroupView bgGroupView;
    private PhotoEditBottomView photoEditBottomView;
    private EditorStickerView editStickerView;     // 编辑界面的View

    /**
     * 添加音乐
     */
    private void addMusicBar(){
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
        // The progress view is filled and the menu is shown only when it is not already visible
        // and a project exists.
        if(secondaryMenu.getVisibility() != View.VISIBLE && videoProject != null){
            videoTouchProgressView.setData(videoProject, playNowTime);
            showSecondaryMenu();
        }

        musicView.setOnMusicListener(musicRes -> {
            if(videoProject != null){
                // The choice is made by the item's display name. "None" clears all audio parts.
                // Both the local library and online music use request code 1, and each passes the
                // total duration as "video_time". Any other name is treated as built-in music.
                if("None".equals(musicRes.getMusicName())){     // 不要声音
                    videoProject.clearAudioParts();
                }else if("My Music".equals(musicRes.getMusicName())){    // 我的音乐
                    Intent intent = new Intent(VideoActivity.this, LibraryActivity.class);
                    intent.putExtra("video_time",videoProject.getTotalDuration());
                    startActivityForResult(intent,1);
                }else if("More".equals(musicRes.getMusicName())){    // 在线音乐
                    Intent intent = new Intent(VideoActivity.this, FindOnlineMusicActivity.class);
                    intent.putExtra("video_time",videoProject.getTotalDuration());
                    startActivityForResult(intent,1);
                    pause();
                }else{      // 内置音乐
                    addMusic(musicRes);
                }
            }
        });

        // The delete button swaps the music list for the volume panel. The music view is removed
        // first, so the two never share secondaryContent.
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicView != null) {
                    secondaryContent.removeView(musicView);
                    musicView = null;
                }
                addVolumeView();
            }
        });
    }

    /**
     * 添加音量界面
     */
    private VolumeView volumeView;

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
                // Volume is applied only when the drag ends, not on every progress change. One
                // slider sets the balance between the two sources, with the middle meaning both at
                // full volume. At 49 or less only the clip audio is lowered: 25 gives video 0.5
                // and music 1.0. At 51 or more only the music is lowered: 75 gives music (50 - 25)
                // / 50 = 0.5 and video 1.0. At exactly 50 neither branch runs, so both stay at
                // 1.0. vv is a float, so the divisions keep fractions.
                float vv = seekBar.getProgress();
                float music_v = 1.0f;
                float video_v = 1.0f;
                if (vv <= 49) {
                    video_v = vv / 50;
                } else if (vv >= 51) {
                    music_v = (50 - (vv - 50)) / 50;
                }
                // The music volume goes to every audio part, and the clip volume goes to every
                // video part in the project.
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
        if (multipleTracksView != null) {
            multipleTracksView.setProgress(playNowTime);
        }
        imgSecondMenuOk.setVisibility(View.GONE);
        // An existing bottom view is only re-shown with the animation. The click listener is
        // attached only when the view is first created.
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
                        // With no sticker added yet, the button opens the sticker picker.
                        // Otherwise it toggles the sticker edit view.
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
                        // Same toggle for text: the first press opens the text dialog.
                        if (!isAddStickerText()) {
                            addTextView(null);
                            return;
                        }
                        if (editStickerView == null) {
                            addEditStickerView(null, StickerMultipleTracksView.ViewType.TEXT);
                        } else {
                            delAnimTextStyleView();
                        }
                    } else if (v.getId() == R.id.btn_edit) {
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

    /*-------------------------------添加文字的操作------------------------------------------*/

    // 获得动态文字bar
    private ShimmerFrameLayout freeGetRl;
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
                // Back is ignored while a paid item is pending (isFree is true).
                if(!isFree){
                    freeGetRl.setVisibility(View.GONE);
                    delStickerSelectView();
                }
            }
        });
        stickerSelectView.setOnStickerChangeListener(new StickerSelectView.OnStickerChangeListener() {
            @Override
            public void onStickerGroupChange() {
                // Changing the sticker group clears the pending paid item.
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

                // Items with a buy name are not added. The group id is kept and the freeGetRl bar
                // is shown instead.
                if(!TextUtils.isEmpty(wbRes.getBuyName())){
                    groupId=videoStickerRes.getGroupId();
                   freeGetRl.setVisibility(View.VISIBLE);
                   imgSecondMenuOk.setVisibility(View.GONE);
                    isFree=true;
                }else{
                    freeGetRl.setVisibility(View.GONE);
                    imgSecondMenuOk.setVisibility(View.GONE);
                    VideoSticker videoSticker = addVideoSticker(videoStickerRes);
                    // On success the picker is disposed and dropped before the edit view opens,
                    // and the draft is saved.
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
                    showProcessDialog();
                    stickerSelectView.removeDataDiySticker(iconId);
                    // The progress dialog is closed after a fixed 500 ms, not when the removal
                    // finishes.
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
                    // Request code 3 marks an image picked for a custom sticker. A failure to
                    // start the picker, such as no app to handle it, is only logged.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGiphySearchClick() {
                GifInstance.getInstance().show(getSupportFragmentManager(),()-> addGiphySticker());
            }
        });
    }

    // 添加文字
    private void addTextView(AnimTextSticker animTextSticker){
        pause();

        final EditTextDialog editTextDialog = new EditTextDialog(this,R.style.dialog);
        // The dialog cannot be cancelled, so only the back and done buttons close it.
        editTextDialog.setCancelable(false);
        editTextDialog.show();
        // The old text is pre-filled only when it is not empty.
        if(animTextSticker != null && !animTextSticker.getCharSequence().equals("")){
            editTextDialog.setText(animTextSticker.getCharSequence());
        }
        editTextDialog.setOnClickListener((v1)-> {
            if(v1.getId() == R.id.btn_back){
                editTextDialog.dismiss();
                if(animTextSticker != null){
                    // Back still applies non-empty trimmed text, but without the re-centring done
                    // on done.
                    String s = editTextDialog.getText().toString().trim();
                    if(!s.equals("")){
                        animTextSticker.changeTextContext(s);
                    }
                    addAnimTextStyleView(animTextSticker);
                }
            }else if(v1.getId() == R.id.btn_done){
                eventManager.sendTextRewrite();
                if (bottomLayoutSticker != null) {
                   // The sticker layout is hidden while the text is applied. It is shown again
                   // below if no new sticker is created.
                   bottomLayoutSticker.setVisibility(View.GONE);
                }
                editTextDialog.dismiss();
                if(animTextSticker != null){
                    String s = editTextDialog.getText().toString().trim();
                    if(!s.equals("")){

                        // The size is read before changeTextContext, because the new text changes
                        // the sticker's width and height.
                        int old_width=animTextSticker.getWidth();
                        int old_height=animTextSticker.getHeight();

                        animTextSticker.changeTextContext(s);

                        // This re-centring runs only when keyframes are off. It shifts the matrix
                        // back by half the size change, scaled, so the text grows around its old
                        // centre. For example, width 100 to 140 with scaleX 2 gives a shift of
                        // -(40 / 2) * 2 = -40.
                        if (!animTextSticker.isEnableKeyframe()) {
                            int w=animTextSticker.getWidth();
                            int h=animTextSticker.getHeight();
                            StickerShowState stickerShowState = animTextSticker
                                    .getNowSelectKeyframe();

                            // With no selected keyframe, the placement at time 0 is used instead.
                            // If that is also null, no shift is made.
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
                    // A new sticker is built from the untrimmed dialog text.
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
        // Scale first, then move the scaled centre onto the view centre. For example, a 200x100
        // sticker at scale 0.5 has its centre mapped to (50, 25). In a 1080x1920 view that gives a
        // translate of (490, 935).
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        float[] center = {videoSticker.getWidth() / 2.0f, videoSticker.getHeight() / 2.0f};
        matrix.mapPoints(center);
        matrix.postTranslate(width / 2.0f - center[0], height / 2.0f - center[1]);
        videoSticker.setOriMatrix(new Matrix(matrix));
        playView.addVideoSticker(videoSticker);
    }

    private void buy(BuyMaterial buyMaterial) {
        // Buying only clears the look flag.
        if (buyMaterial != null) {
            buyMaterial.setLook(false);
        }
    }

    private void cancelBuy(BuyMaterial buyMaterial) {
        if (videoProject != null && buyMaterial.isLook()) {
            Log.i("MyData", " cancelBuy " + buyMaterial);
        }
    }

    // 创建文字边框选择
    private MagoTextSelectBorder createTextTouchBorder(VideoSticker videoSticker){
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

    private void delBgView() {
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        restShareButton();
        addVideoBottomView();
        hideSecondaryMenu();
        freeGetRl.setVisibility(View.GONE);
        // The background view is released and removed 300 ms later. The null check makes a second
        // pending run do nothing.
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
        // Without a project nothing is restored or saved.
        if (videoProject == null) return;

        totalTime.setVisibility(View.VISIBLE);
        playtime.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        multipleTracksView.IsShowTime(false);
        multipleTracksView.unSelectPart();
        hideBottomLayout();
        // Both edit panels are removed and nulled, so the next edit builds a fresh one.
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
        // Cleared after release so that the sticker and text buttons see no open editor and open a
        // new one.
        editStickerView = null;
        saveMementosToDraft();
    }

    private void delFrameWarn() {
        // The view is removed from the layout before release. Nulling it makes a repeated call a
        // no-op.
        if (frameSwipeWarnView != null) {
            rootLayout.removeView(frameSwipeWarnView);
            frameSwipeWarnView.release();
            frameSwipeWarnView = null;
        }
    }

    /*-------------------- 处理素材删除下的操作-----------------------*/
    private void clearAllErrorMaterial() {
        showProcessDialog();
        ListIterator<VideoStickerMemento> videoStickerMementoListIterator = ProjectDraftHolder.GetProjectDraft()
                .getNowMemento().getVideoStickerMementos().listIterator();
        // An explicit iterator is used so entries can be removed during the walk without a
        // ConcurrentModificationException. The loop breaks after a removal, because remove() may
        // be called only once per next().
        while (videoStickerMementoListIterator.hasNext()) {
            final VideoStickerMemento videoStickerMemento = videoStickerMementoListIterator.next();
            // Text sticker mementos are never removed here.
            if (videoStickerMemento instanceof AnimTextStickerMemento) continue;
            for (int j = 0; j < errorMaterialList.size(); j++) {
                ErrorMaterial errorMaterial = errorMaterialList.get(j);
                // A memento matches on material id first, then on the old file path. Empty ids or
                // paths never match.
                if (!TextUtils.isEmpty(errorMaterial.getMaterialId()) && errorMaterial.getMaterialId().equals(videoStickerMemento.getMaterialId())) {  // 匹配素材ID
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
     * 添加倍速设置View
     */
    private SpeedView speedView;

    private void addSpeedView(VideoPart videoPart) {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        speedView = new SpeedView(RightVideoApplication.context);
        txtLayout.addView(speedView);
        txtLayout.setVisibility(View.VISIBLE);
        speedView.setData(videoProject, videoPart, 0);
        speedView.setListener(new SpeedView.SpeedViewListener() {
            @Override
            public void adjustSpeed(int frameRate) {
                // nowF starts as the frame inside the current part. The frame lengths of all
                // earlier parts are added to make it a project-wide frame. For example, parts of
                // 300 and 200 frames, at frame 50 of the second part, give 350. If the current
                // part is not in the list, every part's length is added.
                int nowF = playView.getNowPartFrameNumber();
                for(VideoPart videoPart1 : videoProject.getVideoParts()){
                    if (videoPart1 == playView.getNowPart()){
                        break;
                    }
                    nowF = nowF + videoPart1.getFrameLength();
                }
                // The offset is summed before refreshTimes, so it uses the frame lengths as they
                // stood at that point.
                videoProject.refreshTimes(0);
                playView.setPreviewFrameNumber(nowF);
                eventManager.setPlaySpeedAnalysis(frameRate);
            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                // Scrubbing previews the frame and pauses playback.
                playView.setPreviewFrameNumber(frameNumber);
              pause();
            }

            @Override
            public void moveNowTime(String moveNowTime) {

            }
        });
    }
}
