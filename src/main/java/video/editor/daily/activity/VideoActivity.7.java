package video.editor.daily.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.rastermill.FrameSequenceHolder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.bean.ErrorMaterial;

import java.io.IOException;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.resource.TouchGifVideoSticker;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.TouchWebpVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.ffplayerlib.resource.stickerborder.AbsStickerSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.shimmer.ShimmerFrameLayout;

import pl.droidsonroids.gif.GifDrawable;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.tracks.MainMultipleTracksView;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.utils.CheckUseProMaterial;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.EditorStickerView;
import video.editor.daily.widgets.ExitDialog;
import video.editor.daily.widgets.PhotoTimeAdjustView;
import video.editor.daily.widgets.TransitionsView;
import video.editor.daily.widgets.adapters.MusicListAdapter;

public class VideoActivity extends BaseActivity {

    private ShimmerFrameLayout freeGetRl;

    //工程项目
    public static VideoProject videoProject;

    private FrameLayout bottomLayoutSticker;
    private FrameLayout txtLayout;    //用在显示动画文字等


    //播放视图
    private VideoPlayView playView;



    private TransitionsView transitionsView;


    private PhotoTimeAdjustView photoTimeAdjustView;

    private AnimTextStyleView animTextStyleView;

    private EditorStickerView editStickerView;
    private ImageView playImage;


    //底部选视频的轨道视图
    private MainMultipleTracksView multipleTracksView;



    /**
     * dialogCancel shows the exit dialog only for type 5.
     */
    private int projectType = 5;

    private RewardedHandler rewardedHandler;

    private ImageView imgSecondMenuOk;

    private Handler handler = new Handler();
    private long playNowTime;//播放的时间

    private boolean isFree;

    private EventManager eventManager;


    private void updateVideoStickMementos(List<ErrorMaterial> errorMaterials) {
        showProcessDialog();
        ProjectMemento memento = ProjectDraftHolder.GetProjectDraft().getNowMemento();
        // Each sticker memento is checked against every error material. A memento without a
        // material id is matched by its old source path, and one with an id is matched by id. A
        // match is rewritten only when a new path exists, and then it points to that cached file.
        for (int i = 0; i < memento.getVideoStickerMementos().size(); i++) {
            VideoStickerMemento memento1 = memento.getVideoStickerMementos().get(i);
            for (int j = 0; j < errorMaterials.size(); j++) {
                ErrorMaterial errorMaterial = errorMaterials.get(j);
                if (TextUtils.isEmpty(memento1.getMaterialId())) {
                    if (errorMaterial.getOldPath().equals(memento1.getSrcFilePath()) && !TextUtils.isEmpty(errorMaterial.getNewPath())) {
                        // The change is written through the draft's current memento at the same
                        // index i.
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
                runAnimTextThread(textSticker);
            }

            @Override
            public void onClickKey() {
                // The field is cleared before switching to text input, so a later
                // delAnimTextStyleView call does nothing for this panel.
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
                // While the watch-ad check is true the style panel stays open and only a toast is
                // shown.
                if (rewardedHandler != null) {
                    if (rewardedHandler.isWatchAdDialogNULL()) {
                        Toast.makeText(VideoActivity.this, R.string.watchad, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                delAnimTextStyleView();
                if (animTextSticker != null) {
                    editStickerView = null;
                }
                addEditStickerView(animTextSticker, StickerMultipleTracksView.ViewType.TEXT);
                // Stop the preview thread so it no longer drives the text animation after the
                // panel closes.
                if (animTextThread != null) {
                    animTextThread.isRun = false;
                }
                animTextThread = null;
            }
        });
        animTextStyleView.firstSelect();
        txtLayout.addView(animTextStyleView);
    }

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
                // An all-parts change rebuilds animations on every image part that has a builder.
                // Otherwise only this part is rebuilt, and only if it uses animators.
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
            // Closing always runs delPhotoTime, which recomputes times and music whether or not
            // anything changed.
            delPhotoTime();
        });
    }

    public void delAnimTextStyleView() {
        // This does nothing unless the style panel is open. Closing it restores the bottom views
        // and saves the draft.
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


    public void delPhotoTime(){
        imgSecondMenuOk.setVisibility(View.GONE);
        if(photoTimeAdjustView!=null) {
            txtLayout.removeView(photoTimeAdjustView);
            txtLayout.setVisibility(View.GONE);
            photoTimeAdjustView = null;
            if(videoProject!=null){
                // Part lengths may have changed, so times are refreshed before the tracks and
                // music are rebuilt.
                videoProject.refreshTimes(0);
            }
            multipleTracksView.updateMultipleTracks();
            if (videoProject.getMusic() != null){
                // The total length may have changed, so the music is laid out again to cover it.
                adjustTime(videoProject.getMusic());
            }
            setTotaltime();
            saveMementosToDraft();
        }

    }

    //添加视频过渡特效
    public void addTransView(VideoPart part) {
        pause();

        if (videoProject == null) {
            return;
        }
        int ind = videoProject.indexOfVideoPart(part);
        // A transition sits between a part and the one before it. The first part, or a part not in
        // the project, has no previous part, so nothing opens.
        VideoPart nP = videoProject.getVideoPart(ind - 1);

        if (nP == null) {
            return;
        }

        // Only one transitions panel may be open at a time.
        if (transitionsView != null) {
            return;
        }
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        txtLayout.setVisibility(View.VISIBLE);
        transitionsView = new TransitionsView(this, part, videoProject);
        txtLayout.addView(transitionsView);
        transitionsView.setListener(res -> {
            // A free or unpaid-for transition keeps the OK button. A paid one swaps it for the
            // free-get panel, and isFree makes delTransView strip the pro material on close.
            if (res.getBuyMaterial() == null || res.isFreeUse()) {
                freeGetRl.setVisibility(View.GONE);
                imgSecondMenuOk.setVisibility(View.VISIBLE);
            } else {
                freeGetRl.setVisibility(View.VISIBLE);
                imgSecondMenuOk.setVisibility(View.GONE);
                // Once set, this field stays true for the rest of this activity.
                isFree = true;
            }
            // The preview is started only once, and later picks reuse the running preview.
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
        // Pro materials applied while browsing are removed from the project before the panel
        // closes.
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
            transitionsView.setOnDoneListener();
            // Times and tracks are rebuilt only when the transition actually changed.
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


    public AnimTextSticker addTextSticker(CharSequence text) {
        if (videoProject == null) return null;
        // Null or empty text creates no sticker, and null is returned.
        if (text == null) return null;
        if (text.toString().equals("")) return null;

        AnimTextSticker temp = null;
        int Width = playView.getShowWidth();
        int Height = playView.getShowHeight();
        temp = new AnimTextSticker(RightVideoApplication.context) {

            @Override
            protected AbsStickerSelectBorder createStickerSelectBorder() {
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
        int d = (int) temp.getAnimText().getSuggestedTime();
        // Start 100 before the playhead, clamped at 0. The length is the suggested time, cut at
        // the project end: total 8000, playhead 7000, suggested 3000 gives 6900–8000.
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
                // An image sticker runs from the playhead for at most 5000. With total 12000 and
                // playhead 9000 it lasts 3000; with playhead 2000 it lasts 5000.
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
                // The scale maps the bitmap width to the resource's show width, so showWidth 200
                // on a 400-wide bitmap gives 0.5.
                scale = (float) basedOn / (float) bmp.getWidth();

                int newScale = Math.round(DensityUtil.getScreenWidth(VideoActivity.this) / 8.0f);
                // This group is scaled by height to one eighth of the screen width instead. A 1080
                // screen gives 135, so a 270-high bitmap gets 0.5.
                if (stickerRes.getGroupName().contains("xmas_2")) {
                    scale = (float) newScale / (float) bmp.getHeight();
                }
                temp.setMaterialId(stickerRes.getMaterialId());
                buildSticker(temp, scale, Width, Height);
            }
        } else if (stickerRes instanceof GifStickerRes) {
            GifStickerRes gifRes = (GifStickerRes) stickerRes;

            GifDrawable gifDrawable = null;
            // Cached GIFs are read from a file path and the rest from assets. If either read
            // fails, no sticker is made and null is returned.
            try {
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

            // Without a current part the sticker comes back with no start, end, frame wait time or
            // size.
            if (playView.getNowPart() == null) return temp;
            long gifTime = gifTemp.getGifDuration();
            if (gifTime < 5000) {
                // For any positive gifTime this equals 5000, so short animations get at least
                // 5000. When gifTime is 0 the product is 0 × Infinity, which is NaN, and the cast
                // turns it into 0.
                gifTime = (long) (((double) gifTime) * ((double) 5000 / (double) gifTime));
            }
            long temp2 = len - start;
            if (temp2 >= gifTime) temp2 = gifTime;
            long length = temp2;
            temp.setStartTime(start);
            temp.setEndTime(length + start);
            // The GIF advances with the frame wait time of the video source under the playhead.
            long waittime = playView.getNowPart().getVideoSource().getFrameWaitTime();
            gifTemp.setWaitVideoFrameTime(waittime);


            int Width = playView.getShowWidth();
            int Height = playView.getShowHeight();
            temp.setCanvasWidth(Width);
            temp.setCanvasHeight(Height);

            float scale = 1.0f;
            int basedOn = gifRes.getShowWidth();
            Bitmap vgbmp = gifDrawable.seekToFrameAndGet(0);
            if ((vgbmp != null) && (!vgbmp.isRecycled())) {
                scale = (float) basedOn / (float) vgbmp.getWidth();
                // Frame 0 is only needed to measure its width, so it is recycled right after.
                vgbmp.recycle();
            }
            buildSticker(temp, scale, Width, Height);
        } else if (stickerRes instanceof WebpStickerRes) {

            WebpStickerRes webpRes = (WebpStickerRes) stickerRes;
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
            // As with GIFs, no current part means the sticker is returned before its timing and
            // size are set.
            if (playView.getNowPart() == null) return temp;
            long gifTime = ((TouchWebpVideoSticker) temp).getGifDuration();
            if (gifTime < 5000) {
                // Same floor as the GIF branch: a positive duration under 5000 becomes 5000.
                gifTime = (long) (((double) gifTime) * ((double) 5000 / (double) gifTime));
            }
            long temp2 = len - start;
            if (temp2 >= gifTime) temp2 = gifTime;
            long length = temp2;
            temp.setName(stickerRes.getName());
            temp.setGroupName(stickerRes.getGroupName());
            temp.setStartTime(start);
            temp.setEndTime(length + start);
            long waittime = playView.getNowPart().getVideoSource().getFrameWaitTime();
            ((TouchWebpVideoSticker) temp).setWaitVideoFrameTime(waittime);


            int Width = playView.getShowWidth();
            int Height = playView.getShowHeight();
            temp.setCanvasWidth(Width);
            temp.setCanvasHeight(Height);

            float scale = 1.0f;
            int basedOn = webpRes.getShowWidth();
            temp.setMaterialId(webpRes.getMaterialId());
            FrameSequenceHolder frameSequenceHolder = ((TouchWebpVideoSticker) temp).getFrameSequenceHolder();
            if (frameSequenceHolder != null) {
                scale = (float) basedOn / (float) frameSequenceHolder.getWidth();
            }
            buildSticker(temp, scale, Width, Height);
        }
        // The sticker play time is moved to 300 past the playhead after any sticker is built.
        playView.updateStickerPlayTime(playNowTime + 300);
        return temp;
    }

    public VideoPlayView getPlayView() {
        return playView;
    }

    private AnimTextThread animTextThread;


    /**
     * 音乐
     */
    public void adjustTime(MusicRes musicRes) {
        if (musicRes == null) {
            return;
        }
        // Old audio parts are cleared first so each call replaces the music track instead of
        // stacking a second copy over it.
        videoProject.clearAudioParts();
        AudioTrackItem audioTrackItem = new AudioTrackItem();
        audioTrackItem.load(musicRes.getMusicNativePath());
        audioTrackItem.setLabel(musicRes.getMusicName());
        audioTrackItem.setDescription(musicRes.getMusicAuthor());
        long end = musicRes.getEndTime();
        long start = 0;
        long start1 = start;
        videoProject.setMusic(musicRes);
        // Lay the music end to end from timeline 0 until the summed source length reaches the
        // project length. With a source range of 0 to 10000, music time 10000 and a 25000 project,
        // the parts are 0–10000, 10000–20000 and 20000–30000, and start goes 10000, 20000, 30000.
        while (start < videoProject.getTotalDuration()) {
            AudioPart audioPart = new AudioPart(audioTrackItem);
            audioPart.setStartSourceTime(musicRes.getStartTime());
            audioPart.setEndSourceTime(musicRes.getEndTime());
            audioPart.setStartTime(start1);
            audioPart.setEndTime(end);
            videoProject.addAudioPart(audioPart);
            // The part is already added when this check runs. A part with no positive length ends
            // the loop, so a range that adds nothing to start cannot repeat forever.
            if (audioPart.getLengthInTime() <= 0) {
                break;
            }
            start1 = end;
            end += musicRes.getMusicTime();
            start += audioPart.getSourceLengthInTime();
        }
    }

    protected void dialogCancel() {
        pause();
        // The music list selection goes back to its first entry when leaving.
        MusicListAdapter.selectPos = 0;
        // In projectType 5 the user chooses between discarding and keeping the draft. Any other
        // type saves and finishes after a 300 delay behind a progress dialog.
        if (projectType == 5) {
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
            exitDialog.setOnClickListener(view -> {
                switch (view.getId()) {
                    case R.id.btn_exit_cancel: {
                        // discard the draft and go back to the gallery
                        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                        // The draft is deleted through its own object and also through the
                        // manager.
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

    public boolean isAddSticker() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            // True once any sticker that is not animated text exists. A null project gives false.
            if (!(videoProject.getStickers().get(i) instanceof AnimTextSticker)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAddStickerText() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            // True once any animated-text sticker exists. A null project gives false.
            if (videoProject.getStickers().get(i) instanceof AnimTextSticker) {
                return true;
            }
        }
        return false;
    }
}
