/*
 * Panel for editing stickers or text on a video timeline. It inflates a layout holding a
 * multi-track timeline with delete, done, re-edit, add, play and keyframe buttons, and passes
 * button taps and timeline events to one OnEditStickerListener set by the host. setData loads a
 * project into the timeline and picks sticker or text mode. Selecting a part shows the delete and
 * keyframe buttons, and cancelling the selection hides them again. The selected sticker field is
 * shared by the keyframe toggle, release and the selection methods, and the EventManager singleton
 * is told about selection and keyframe changes. Call setListener before the user can select or
 * delete parts, because the delete, selection-reset and part-time handlers call the listener
 * without a null check.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.MultipleTracksView;

import video.editor.daily.R;
import video.editor.daily.event.EventManager;
import video.editor.daily.tracks.StickerMultipleTracksView;
import video.editor.daily.view.VideoPlayView;

public class EditorStickerView extends FrameLayout {
    private View doneButton;
    private StickerMultipleTracksView stickerMultipleTracksView;
    private VideoSticker videoSticker;
    private OnEditStickerListener onEditStickerListener;
    private ImageView reEdit;
    private ImageView addSticker;
    private ImageView imgPlay;
    private View keyframeButton;
    private ImageView keyframeImage;
    /**
     * Current playhead time, in the same units as part start and end times. The keyframe toggle
     * reads this field when it is clicked, so setPlayNowTime changes which time gets a keyframe.
     */
    private long playNowTime;
    private VideoProject videoProject;
    private SimpleDateFormat formatter;
    /**
     * Decides text or sticker mode in showTxt and is passed to onAdd. It stays null until setData
     * runs with a non-null project.
     */
    private StickerMultipleTracksView.ViewType viewType;
    boolean touchFlag = false;
    private Handler handler = new Handler();
    /**
     * Delegates to the two-argument constructor, so views built in code and views inflated from
     * XML both run iniView.
     */
    public EditorStickerView(Context context) {
        this(context, null);
    }

    public EditorStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this FrameLayout,
        // which is why the findViewById calls below work on this view.
        mInflater.inflate(R.layout.view_editor_touch_sticker, this, true);

        // The btn_back view acts as the delete button. The host is told to drop the selection and
        // delete the selected part before the timeline removes that part and unselects it. The
        // button then hides itself along with re-edit and keyframe.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerMultipleTracksView == null){
                    return;
                }
                onEditStickerListener.cancelSelect();
                onEditStickerListener.onDel(stickerMultipleTracksView.getSelectTrackPart());
                stickerMultipleTracksView.delPart(stickerMultipleTracksView.getSelectTrackPart());
                stickerMultipleTracksView.unSelectPart();
                findViewById(R.id.btn_back).setVisibility(GONE);
                reEdit.setVisibility(GONE);
                keyButtonGone();
            }
        });
        doneButton = findViewById(R.id.btn_done);
        stickerMultipleTracksView = findViewById(R.id.multiple_tracks_view);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditStickerListener != null && stickerMultipleTracksView != null) {
                    // Reports the timeline's own current time, not the playNowTime field.
                    onEditStickerListener.done(stickerMultipleTracksView.getNowTime());
                }
            }
        });

        FrameLayout frameLayout = this.findViewById(R.id.fl_tracks);

        // A click listener makes the track frame clickable, so taps on empty track space are
        // consumed here and do not reach views behind it.
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        reEdit = findViewById(R.id.btn_reedit);
        reEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerMultipleTracksView == null){
                    return;
                }
                if (onEditStickerListener != null) {
                    onEditStickerListener.reEdit(stickerMultipleTracksView.getSelectTrackPart());
                }
            }
        });
        addSticker = findViewById(R.id.btn_add);
        addSticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditStickerListener != null) {
                    // Passes the current mode, so the host knows whether to add a text or a
                    // sticker.
                    onEditStickerListener.onAdd(viewType);
                }
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onPlay();
                }
            }
        });
        // Bridges timeline events to the host and keeps the button state in step with the timeline
        // selection.
        stickerMultipleTracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            @Override
            public void onCancelSelect() {
                // The host's cancelSelect runs here and again inside updateSelect, so the host
                // receives it twice for each cancel.
                if (onEditStickerListener != null) {
                    onEditStickerListener.cancelSelect();
                }
                updateSelect();
            }

            @Override
            public void onClickVideoPart(VideoPart videoPart) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.cancelSelect();
                }
                updateSelect();
            }

            public void showZoomPrompt() {

            }

            @Override
            public void moveToTime(long time) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.moveToTime(time);
                }
            }

            @Override
            public void onClickPart(TimelinePart timelinePart) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onClickPart(timelinePart);
                }
                // Only VideoSticker parts go through selectVideoSticker (border, keyframe toggle,
                // scrolling). Other parts only get the delete and keyframe buttons shown.
                if (timelinePart instanceof  VideoSticker){
                    selectVideoSticker((VideoSticker) timelinePart);
                }
                findViewById(R.id.btn_back).setVisibility(VISIBLE);
                showTxt();
                keyButtonVisible();
            }

            @Override
            public void onAddVideoClick() {

            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.moveFrameNumber(frameNumber);
                    // Only changes the play button icon. Scrubbing to a frame leaves the play icon
                    // showing, and only when a listener is set.
                    setPause();
                }
            }

            @Override
            public void onClickTransition(VideoPart videoPart) {

            }

            public void showEditPartPrompt(int num) {

            }

            @Override
            public void onPausePlay() {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onPausePlay();
                }
            }

            @Override
            public void changeCutEnable(boolean enable) {
                if (onEditStickerListener!=null){
                    onEditStickerListener.changeCutEnable(enable);
                }
            }

            @Override
            public void changePartTime(long time) {
                if (stickerMultipleTracksView!=null){
                    stickerMultipleTracksView.setProgress(time);
                    TimelinePart trackPart = stickerMultipleTracksView.getSelectTrackPart();
                    long endTime = trackPart.getEndTime();
                    long startTime = trackPart.getStartTime();
                    if (endTime < time || startTime > time) {
                        keyButtonGone();
                        onEditStickerListener.cancelSelect();
                    } else {
                        keyButtonVisible();
                        onEditStickerListener.onClickPart(trackPart);
                    }

                }
            }
        });

        // The same view as btn_play above. setPlay and setPause swap its icon.
        imgPlay = findViewById(R.id.btn_play);

        // The GMT zone makes a millisecond count formatted as a date read as elapsed minutes and
        // seconds, without a local offset. For example, 75000 becomes 01:15. Minutes wrap at 60,
        // so 3600000 gives 00:00.
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        keyframeButton = findViewById(R.id.btn_keyframe);
        keyframeImage = findViewById(R.id.img_keyframe);
    }

    public void setPlayNowTime(long playNowTime) {
        this.playNowTime = playNowTime;
    }

    public StickerMultipleTracksView.ViewType getViewType() {
        return viewType;
    }

    /**
     * A null project is stored, but the method then returns early, leaving the mode and timeline
     * as they were. The sticker argument only decides which buttons show; the videoSticker field
     * is not changed here.
     */
    public void setData(VideoSticker videoSticker, VideoProject videoProject, StickerMultipleTracksView.ViewType viewType, long playNowTime) {
        this.videoProject = videoProject;
        if (videoProject == null) {
            return;
        }
        // viewType must be set before showTxt, which reads it to choose the layout.
        this.viewType = viewType;
        this.playNowTime = playNowTime;
        showTxt();
        if (videoSticker != null) {
            findViewById(R.id.btn_back).setVisibility(VISIBLE);
            keyButtonVisible();
        }else {
            // Hides re-edit after showTxt may have shown it in text mode, so nothing can be
            // re-edited without a selected sticker.
            reEdit.setVisibility(GONE);
            findViewById(R.id.btn_back).setVisibility(GONE);
            keyButtonGone();
        }
        // The view type is set before the tracks are built from the project, and the playhead is
        // placed last, once tracks exist.
        stickerMultipleTracksView.setViewType(viewType);
        stickerMultipleTracksView.callCreateTrackRowHandlers();
        stickerMultipleTracksView.setLeftDefaultPadding(3);
        stickerMultipleTracksView.iniTracks(videoProject);
        stickerMultipleTracksView.setProgress(playNowTime);
    }

    public void setListener(OnEditStickerListener onEditStickerListener) {
        this.onEditStickerListener = onEditStickerListener;
    }

    public void updatePart() {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.updateAllPart();
        }
    }

    public void updateMultipleTracks() {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.updateMultipleTracks();
        }
    }

    public void setProgress(long time) {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.setProgress(time);
        }
    }

    public void delSticker(TimelinePart timelinePart) {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.delPart(timelinePart);
        }
    }

    /**
     * The stop icon means playback is running. setPause restores the play icon.
     */
    public void setPlay() {
        imgPlay.setImageResource(R.mipmap.img_stop);
    }

    public void setPause() {
        imgPlay.setImageResource(R.mipmap.img_play);
    }

    /**
     * Also routes through updateSelect, so the host's cancelSelect is called even when the host
     * started the cancel.
     */
    public void cancelSelect() {
        stickerMultipleTracksView.unSelectPart();
        updateSelect();

    }



    /**
     * Restores the sticker's default look (no border, alpha animation on) and drops the timeline
     * reference. After that, the null-guarded methods do nothing.
     */
    public void release() {
        if (videoSticker != null) {
            videoSticker.setShowBorder(false);
            videoSticker.setShowAlphaAnim(true);
        }
        stickerMultipleTracksView = null;
    }

    public void addVideoSticker(VideoSticker videoSticker) {
        this.videoSticker = videoSticker;
    }

    public void setOnClick(VideoSticker videoSticker, VideoPlayView videoPlayView) {



    }

    /**
     * These four setters force a keyframe icon directly. updateKeyframeImage chooses among the
     * same four drawables based on sticker state.
     */
    public void selectAddKeyframe(){
        keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_add_keyframe_selector));
    }

    public void selectAddKeyframeTouch(){
        keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_add_keyframe_touch_selector));
    }

    public void selectDelKeyframe(){
        keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_del_keyframe_selector));
    }

    public void selectDelKeyframeTouch(){
        keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_del_keyframe_touch_selector));
    }

    /**
     * Inside the sticker's time range, the button is shown at full opacity. It uses the touch icon
     * variant when the sticker is a TouchVideoSticker with a selected path map, or when the
     * current keyframe is a TouchScaleState. It uses the delete icon when a keyframe is selected
     * at the playhead, and the add icon otherwise. Outside the range, the button is dimmed to 0.6
     * and its icon is left unchanged. Example: a plain sticker containing time 3000 with no
     * keyframe gets full opacity and the plain add icon.
     */
    private void updateKeyframeImage(VideoSticker videoSticker, long playNowTime){
        StickerShowState stickerShowState = videoSticker.getNowSelectKeyframe();
        boolean haveKeyframe = stickerShowState != null;
        boolean isTouch = videoSticker instanceof  TouchVideoSticker && ((TouchVideoSticker) videoSticker).getSelectPathMap()!=null;
        isTouch = isTouch || stickerShowState instanceof TouchVideoSticker.TouchScaleState;
        if (videoSticker.contains(playNowTime)){
            // Alpha is compared first, so an unchanged value is not set again.
            if (keyframeButton.getAlpha() != 1.0f) {
                keyframeButton.setAlpha(1.0f);
            }
            if (isTouch){
                if (haveKeyframe) {
                    keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_del_keyframe_touch_selector));
                } else {
                    keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_add_keyframe_touch_selector));
                }
            } else {
                if (haveKeyframe) {
                    keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_del_keyframe_selector));
                } else {
                    keyframeImage.setImageDrawable(getContext().getDrawable(R.drawable.btn_add_keyframe_selector));
                }
            }
        }else{
            if (keyframeButton.getAlpha() != 0.6f) {
                keyframeButton.setAlpha(0.6f);
            }
        }

        stickerMultipleTracksView.invalidate();
    }

    /**
     * Stores the sticker and registers it globally. Only when the timeline still exists does it
     * wire the keyframe toggle (replacing any earlier listener), select and scroll to the part,
     * show the border and stop the alpha animation.
     */
    public void selectVideoSticker(VideoSticker videoSticker) {
        this.videoSticker = videoSticker;
        EventManager.getEventManagerInstance().setTheSelectVideoSticker(videoSticker);
        if (stickerMultipleTracksView != null) {
            // Toggles a keyframe of the selected sticker at the current play time
            keyframeButton.setOnClickListener(v -> {
                // Reads this.videoSticker when clicked, so it always acts on the latest selection.
                // An existing keyframe at the playhead is deleted; otherwise one is added at
                // playNowTime. The tracks are then redrawn and the current keyframe is refreshed
                // for that time, so the icon flips between add and delete.
                StickerShowState stickerShowState = this.videoSticker.getNowSelectKeyframe();
                if (stickerShowState != null){
                    this.videoSticker.delStickerLocation(stickerShowState);
                } else {
                    this.videoSticker.addStickerLocat(playNowTime);
                }

                stickerMultipleTracksView.updateMultipleTracks();
                this.videoSticker.updateNowKeyframe(playNowTime);
                EventManager.getEventManagerInstance().setKeyFrameTouch(true);
                updateKeyframeImage(this.videoSticker,playNowTime);
            });
            stickerMultipleTracksView.selectVideoSticker(videoSticker);
            stickerMultipleTracksView.moveToSelectPart();
            videoSticker.setShowBorder(true);
            videoSticker.setShowAlphaAnim(false);
        }
        findViewById(R.id.btn_back).setVisibility(VISIBLE);
        showTxt();
        keyButtonVisible();
        //点亮按钮
        EventManager.getEventManagerInstance().keyframe();
    }

    /**
     * The visibility check means the show animation runs only on a real change, so repeated calls
     * do not restart it.
     */
    public void keyButtonVisible(){
        if (keyframeButton.getVisibility()!=VISIBLE) {
            keyframeButton.setVisibility(VISIBLE);
            setShowAnimToView(keyframeButton);
        }
    }

    /**
     * Same guard as keyButtonVisible, applied to hiding.
     */
    public void keyButtonGone(){
        if (keyframeButton.getVisibility()!=GONE) {
            keyframeButton.setVisibility(GONE);
            setHideAnimToView(keyframeButton);
        }

    }

    /**
     * Clearing first drops any running show or hide animation before the new one is attached.
     */
    private void setHideAnimToView(View view){
        if (view != null) {
            Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.hide_anim);
            view.clearAnimation();
            view.setAnimation(hideAnim);
        }
    }

    private void setShowAnimToView(View view){
        if (view != null) {
            Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.show_anim);
            view.clearAnimation();
            view.setAnimation(showAnim);
        }
    }

    /**
     * Returns the panel to the no-selection state: host notified, timeline unselected, delete,
     * re-edit and keyframe buttons hidden, and EventManager updated.
     */
    private void updateSelect(){
        onEditStickerListener.cancelSelect();
        stickerMultipleTracksView.unSelectPart();
        findViewById(R.id.btn_back).setVisibility(GONE);
        reEdit.setVisibility(GONE);
        keyButtonGone();
        EventManager.getEventManagerInstance().keyframe();

    }

    /**
     * Text mode shows re-edit and places the 35 by 35 dp delete button at the top. Sticker mode
     * hides re-edit and moves the delete button 45 dp down. Using RelativeLayout.LayoutParams
     * requires btn_back's parent in the layout to be a RelativeLayout.
     */
    private void showTxt() {
        if (viewType == StickerMultipleTracksView.ViewType.TEXT) {
            reEdit.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 35f), DensityUtil.dip2px(getContext(), 35f));
            LP.topMargin = DensityUtil.dip2px(getContext(), 0f);
            LP.leftMargin = DensityUtil.dip2px(getContext(), 10f);
            addSticker.setImageResource(R.mipmap.img_popup_addtext);
            findViewById(R.id.btn_back).setLayoutParams(LP);
        } else {
            RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 35f), DensityUtil.dip2px(getContext(), 35f));
            LP.topMargin = DensityUtil.dip2px(getContext(), 45f);
            LP.leftMargin = DensityUtil.dip2px(getContext(), 10f);
            findViewById(R.id.btn_back).setLayoutParams(LP);
            addSticker.setImageResource(R.mipmap.img_popup_addsticker);
            reEdit.setVisibility(GONE);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Callbacks the host implements. Each button and timeline event in this view maps to one of
     * these methods.
     */
    public interface OnEditStickerListener {
        void onBack();

        void done(long currTime);

        void reEdit(TimelinePart trackPart);

        void onDel(TimelinePart trackPart);

        void onAdd(StickerMultipleTracksView.ViewType viewType);

        void onClickPart(TimelinePart trackPart);

        void moveFrameNumber(int frameNumber);

        void onPlay();

        void onAudioProgressChange(int progress);

        void onPausePlay();

        void moveToTime(long time);

        void cancelSelect();

        void changeCutEnable(boolean enable);

    }
}
