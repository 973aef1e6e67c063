/*
 * Renders and edits a scrolling multi-track timeline. It shows a fixed video row of clips laid end
 * to end and an audio-effect strip. Below them sit vertically scrollable rows for music, filters
 * and frames, stickers and text, plus overlay parts. VideoProject is the model: iniTracks builds
 * holders from it, and edit methods update the project and holder lists. updateAllTrackCoords then
 * re-lays everything out from pxTimeScale, with time2pix and pix2time converting between
 * milliseconds and canvas x. Touches pass through a pinch detector, then a gesture detector, into
 * scrolling, selection, trimming, dragging and clip reordering; animations are posted to the main
 * Handler.
 */
package mobi.alriro.videotracks;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.AudioEffectPart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.MediaPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.AudioEffectTrackView;
import mobi.alriro.videotracks.parts.AudioFadePart;
import mobi.alriro.videotracks.parts.AudioTrackView;
import mobi.alriro.videotracks.parts.EffectLabelPart;
import mobi.alriro.videotracks.parts.PartHolder;
import mobi.alriro.videotracks.parts.StickerTrackView;
import mobi.alriro.videotracks.parts.TextTrackView;
import mobi.alriro.videotracks.parts.TransTrack;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.rows.FilterRowTrackLayout;
import mobi.alriro.videotracks.rows.TrackRowLayout;

/**
 *
 * 多轨道显示控件
 *
 */
public class MultipleTracksView extends View {
    private static final String TOUCH_EDIT_PART_KEY = "long_touch_sticker_key";
    /**
     * Every event reaches the scale detector first; the gesture detector is fed only while no
     * pinch is in progress (see onTouchEvent).
     */
    private GestureDetector mGesture;
    private ScaleGestureDetector mScaleDetector;
    /**x轴滚动偏移量*/
    protected double xScroll;
    /**y轴滚动偏移量*/
    protected double yScroll;
    /**Y滚动的最大最小值*/
    protected float minYScroll, maxYScroll;
    /**最大放大比例，通过设置一个最大放大比例来吧视频放大的比例控制在一个合理范围*/
    protected float maxPxTimeScale;
    /**时间标尺 以及 用来显示时间标尺的尺子控件*/
    protected long nowTime;
    /**
     * The ruler drawn across the top. It is updated with pxTimeScale, trackWidth and the total
     * duration whenever the layout changes, and it gets the visible range on every scroll.
     */
    protected TimeRuler trackTimeMeasure;

    /**轨道总宽度*/
    protected float trackWidth;
    /**时长转换为像素的比例，就是控件显示的时长和控件宽度比例*/
    protected float pxTimeScale;
    //按总时长计算的轨道宽度
    protected float validTrackWidth;
    /**
     * Drawn right after the last video clip. A subclass may return null from createAddPartButton,
     * so each use checks for null.
     */
    protected AddVideoButton addPartButton;
    /**
     * Null until iniTracks runs; methods that can run earlier check it before use.
     */
    protected VideoProject videoProject;


    private Paint paint;


    /**
     * Installed at the start of onDraw, so shapes and bitmaps draw with anti-aliasing and bitmap
     * filtering set.
     */
    private   PaintFlagsDrawFilter drawFilter;


    /**
     * Canvas coordinates of the last down or tap, written in onDown and onSingleTapUp.
     */
    private float touchX;
    private float touchY;


    /**当前轨道集合*/
    protected List<BaseTrack> videoTracks;

    /**
     * One holder list per kind. Each holder maps one TimelinePart to a rectangle in canvas space,
     * and list order is paint order, so several methods move a holder to the end of its list to
     * bring it to the front.
     */
    protected  List<PartHolder> textTracks;
    protected  List<PartHolder> stickerTracks;
    protected  List<PartHolder> musicTracks;
    protected  List<PartHolder> audioEffectTracks;
    protected  List<PartHolder> effectTracks;
    /**
     * Transition holders taken from the video clip holders, inserted at the same index as their
     * clip.
     */
    protected List<TransTrack> transTracks;
    protected  List<PartHolder> overlayVideoTracks;

    /**
     * Row layouts stacking the music, effect, sticker and text lists vertically.
     * iniRowHandlerSequence links them in that order, each to the row below it.
     */
    protected  TrackRowLayout musicRowHandler;
    protected  TrackRowLayout effectRowHandler;
    protected TrackRowLayout stickerRowHandler;
    protected  TrackRowLayout textRowHandler;

    /**
     * Extra height reserved for the audio-effect strip, 0 while no audio effect exists. The music
     * row's top margin is set from it when the row is created, so the row is rebuilt whenever this
     * value changes.
     */
    protected  float audioEffectHeight=0;


    /**
     * The one selected holder, or null. Its trim handles are hit-tested in onDown, and tapping it
     * again deselects it.
     */
    protected PartHolder selectTrackPart;

    /**
     * Told when a long-press drag starts (clips and row parts) and when a row-part drag ends.
     */
    protected MovePartListener movePartListener;
    /**
     * When false, long presses start neither a clip reorder nor a row-part drag.
     */
    protected  boolean isLongPress=true;
    /**
     * Scratch lists reused by onDraw and cleared at the start of each frame, so drawing allocates
     * no new lists.
     */
    List<PartHolder> drawPartHolders = new ArrayList<>();
    List<BaseTrack> drawVideoPartHolders = new ArrayList<>();


    /**
     * Holds dp until iniView converts it to pixels. It is the height of the band behind the video
     * row, and it also feeds the music row's top margin and the vertical scroll limits.
     */
    protected     float videoBgMaskHeight=86;
    /**
     * Top of the video background band, in view coordinates.
     */
    protected float bgTopPadding=0;
    /**
     * Holds dp until iniView converts it; the video band reaches this far left of canvas x 0.
     */
    private float bgMaskLeftWidth =15;
    private Rect bgRect;
    protected Paint bgPaint;


    /**
     * Paints the fixed playhead line in the horizontal middle of the view.
     */
    protected Paint centreLinePaint;
    /**
     * Insertion marker shown while a clip is reordered; moveCursor animates its x.
     */
    protected MoveArrowDrawer partSwapCursor;


    /**
     * Holds dp until converted. Scroll corrections larger than this are animated, and smaller ones
     * are applied at once.
     */
    protected float scrollMoveLimit=5;
    /**
     * Half the screen width. Canvas x = touch x + xScroll - startLocation, so the time at canvas x
     * = xScroll lies under the centre line.
     */
    protected float startLocation;


    /**
     * Gets selection, seek, trim and pause callbacks. Several call sites use it without a null
     * check, so it has to be set before touches arrive.
     */
    protected TracksListener tracksListener;

    /**
     * Created on the thread that builds the view. Every animation task and cache callback is
     * posted here.
     */
    protected Handler handler=new Handler();

    /**
     * Snap distance in milliseconds, turned into pixels through time2pix when a dragged or trimmed
     * edge snaps to a neighbour's edge.
     */
    protected int adsorptionTime=300;


    /**
     * Set in onDown when the touch lands on the selected part's right or left trim handle. They
     * turn onScroll into trimming and block pinch zoom, and they are cleared on touch up.
     */
    private boolean selectLeftThumbFlag =false;
    private boolean selectRightThumbFlag =false;
    /**
     * Whether the clip under the playhead can be split there; testCutEnable recomputes it.
     */
    private boolean isCutEnable=true;
    /**
     * Set when a pinch ends; the next touch up re-enables small transitions and lays the tracks
     * out again.
     */
    private boolean isChangeScale=false;


    public void setClickItem(boolean flag) {
    }

    public boolean isCutEnable() {
        return isCutEnable;
    }

    /**
     * Callbacks to the hosting screen: selection changes, seeks by time or by frame number, trim
     * results, the add button and pause requests.
     */
    public interface TracksListener {
        void onCancelSelect();
        void onClickVideoPart(VideoPart videoPart);
        void onClickPart(TimelinePart timelinePart);
        void onClickTransition(VideoPart videoPart);
        void changeCutEnable(boolean isCutEnable);
        void moveToTime(long time);
        void moveFrameNumber(int frameNumber);
        void changePartTime(long pos);
        void onPausePlay();

        void onAddVideoClick();
    }

    /**
     * Drag notifications for clips and row parts.
     */
    public interface  MovePartListener{
        void onMovePartStart(TimelinePart part);
        void onMovePartEnd(TimelinePart part);
    }

    /**
     * Both constructors run iniView, so setup is the same whichever one the layout inflater picks.
     */
    public MultipleTracksView(Context context) {
        super(context);
        iniView();
    }

    public MultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * The holder lists are allocated before anything else, because createTrackRowHandlers passes
     * them to the row layouts. Row creation comes after videoBgMaskHeight is in pixels, since the
     * music row's top margin reads it.
     */
    private void iniView() {
        videoTracks=new ArrayList<>();
        stickerTracks=new ArrayList<>();
        textTracks=new ArrayList<>();
        musicTracks =new ArrayList<>();
        audioEffectTracks =new ArrayList<>();
        effectTracks=new ArrayList<>();
        transTracks=new ArrayList<>();
        overlayVideoTracks=new ArrayList<>();
        mGesture = new GestureDetector(getContext(), new GestureListener());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());


        paint = new Paint();
        paint.setColor(Color.parseColor("#C981DF"));
        paint.setStyle(Paint.Style.FILL);

        touchPoint=new PointF();

        centreLinePaint=new Paint();
        centreLinePaint.setStyle(Paint.Style.FILL);
        centreLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(),2));
        centreLinePaint.setColor(Color.WHITE);

        startLocation= DensityUtil.getScreenWidth(getContext())/2f;

        // Converts the dp default to pixels in place; from here on the field holds pixels.
        bgMaskLeftWidth = DensityUtil.dip2px(getContext(), bgMaskLeftWidth);
        bgPaint =new Paint();
        bgPaint.setColor(Color.parseColor("#272727"));
        bgPaint.setStyle(Paint.Style.FILL);
        bgRect=new Rect();

        drawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        videoBgMaskHeight= DensityUtil.dip2px(getContext(),videoBgMaskHeight);
        scrollMoveLimit= DensityUtil.dip2px(getContext(),scrollMoveLimit);

        callCreateTrackRowHandlers();

        // Zoom cap of 35dp per second of video, in pixels; pxTimeScale uses the same px-per-second
        // unit.
        maxPxTimeScale= DensityUtil.dip2px(getContext(),35);

        partSwapCursor = createPartSwapCursor();

        addPartButton=createAddPartButton();

        setTrackTimeMeasure();


        // Posting keeps invalidate on the handler's thread, whatever thread calls the cache's
        // finish callback.
        ThumbnailCache.getInstance().setFinishListener(() -> handler.post(this::invalidate));
    }

    /**
     * Override point; a subclass may return null to have no add button.
     */
    protected AddVideoButton createAddPartButton() {
        return new AddVideoButton();
    }


    /**
     * Builds the ruler and gives it an adapter over this view; runs in iniView before any track
     * exists.
     */
    protected void setTrackTimeMeasure() {
        trackTimeMeasure=new TimeRuler();
        trackTimeMeasure.setProxy(new TimeScaleAdapter(this));
    }

    /**
     * Sums the heights of the four row layouts and compares them with the room left below the
     * video band and the effect strip. Example: an 800px view with a 258px band and no strip
     * leaves 542px; rows totalling 700px give maxYScroll = 700 - 271 = 429. When the rows fit,
     * vertical scrolling is switched off and yScroll is reset to 0. minYScroll is left unchanged.
     */
    protected void changeBorderYScroll() {
        float maxH=0;

        float tH = 0;
        if(musicRowHandler !=null){
            maxH+= musicRowHandler.getHeight();
        }
        if(effectRowHandler !=null){
            maxH+= effectRowHandler.getHeight();
        }

        if(stickerRowHandler !=null){
            maxH+= stickerRowHandler.getHeight();
        }

        if(textRowHandler !=null){
            maxH+= textRowHandler.getHeight();
        }

        tH = getHeight() - videoBgMaskHeight - audioEffectHeight;
        if(maxH>tH){
            maxYScroll=maxH - tH / 2;
        }else{
            maxYScroll=0;
            yScroll=0;
        }
    }



    /**
     * Override point run from iniView; by default it creates the four row layouts.
     */
    protected void callCreateTrackRowHandlers(){
        createTrackRowHandlers();
    }
    protected MoveArrowDrawer createPartSwapCursor() {
        return new MoveArrowDrawer();
    }

    /**
     * Each row wraps one holder list; the sequence call then links them top to bottom.
     */
    protected void createTrackRowHandlers() {

        musicRowHandler =createMusicRowHandler(musicTracks);

        effectRowHandler =createEffectRowHandler(effectTracks);

        stickerRowHandler=createStickerRowHandler(stickerTracks);

        textRowHandler = createTextRowHandler(textTracks);

        iniRowHandlerSequence();
    }

    /**
     * Effects use FilterRowTrackLayout. All four rows share a 35dp line height.
     */
    protected TrackRowLayout createEffectRowHandler(List<PartHolder> effectTracks) {
        TrackRowLayout handler =new FilterRowTrackLayout(effectTracks);
        handler.setLineHeight(DensityUtil.dip2px(getContext(),35));
        return handler;
    }

    /**
     * Only the music row gets a top margin, because it heads the chain and starts below the video
     * band plus the effect strip. It therefore has to be rebuilt whenever audioEffectHeight
     * changes.
     */
    protected TrackRowLayout createMusicRowHandler(List<PartHolder> musicTracks) {
        TrackRowLayout handler = new TrackRowLayout(musicTracks);
        handler.setLineHeight(DensityUtil.dip2px(getContext(),35));
        handler.setTopMagin(videoBgMaskHeight+audioEffectHeight);
        return handler;
    }
    protected TrackRowLayout createTextRowHandler(List<PartHolder> textTracks) {
        TrackRowLayout handler = new TrackRowLayout(textTracks);
        handler.setLineHeight(DensityUtil.dip2px(getContext(),35));
        return handler;
    }


    protected TrackRowLayout createStickerRowHandler(List<PartHolder> stickerTracks) {
        TrackRowLayout handler = new TrackRowLayout(stickerTracks);
        handler.setLineHeight(DensityUtil.dip2px(getContext(),35));
        return handler;
    }




    /**获取所有轨道Part*/
    protected List<PartHolder> getAllTrackList(){
        // Builds a fresh list on each call, so callers may removeAll on it freely. Overlay and
        // audio-effect holders are reversed so the newest come first.
        List<PartHolder> list1 = new ArrayList<>(overlayVideoTracks);
        Collections.reverse(list1);
        List<PartHolder> list2 = new ArrayList<>(audioEffectTracks);
        Collections.reverse(list2);
        List<PartHolder> list3 = new ArrayList<>();
        list3.addAll(list1);
        list3.addAll(list2);
        list3.addAll(transTracks);
        list3.addAll(videoTracks);
        list3.addAll(musicTracks);
        list3.addAll(effectTracks);
        list3.addAll(stickerTracks);
        list3.addAll(textTracks);

        return list3;
    }

    /**获取所有touch轨道Part*/
    protected List<PartHolder> getTouchAllTrackList(){
        // Hit-test order for taps: overlays newest first, then transitions and clips, then each
        // row list reversed. The holder drawn last, on top, is therefore tested before the ones it
        // covers.
        List<PartHolder> list = new ArrayList<>();

        List<PartHolder> list1 = new ArrayList<>(overlayVideoTracks);
        Collections.reverse(list1);
        list.addAll(list1);
        list.addAll(transTracks);
        list.addAll(videoTracks);
        List<PartHolder> list4 =new ArrayList<>(musicTracks);
        Collections.reverse(list4);
        list.addAll(list4);
        List<PartHolder> list2 =new ArrayList<>(effectTracks);
        Collections.reverse(list2);
        list.addAll(list2);
        List<PartHolder> list3 =new ArrayList<>(stickerTracks);
        Collections.reverse(list3);
        list.addAll(list3);
        List<PartHolder> list5 =new ArrayList<>(textTracks);
        Collections.reverse(list5);
        list.addAll(list5);
        return list;
    }


    /**
     * Releases the thumbnail and frame cache singletons.
     */
    public void release() {
        ThumbnailCache.getInstance().release();
        VideoFrameCache.getInstance().release();
    }


    /**
     * Resets both scrolls, picks the zoom from the first clip, lays the clips end to end, then
     * builds the sticker, music and effect holders from the project. With no first clip it returns
     * before any list is cleared.
     */
    public void iniTracks(VideoProject videoProject)  {
        this.videoProject =videoProject;
        yScroll=0;
        xScroll=0;


        // Aims for the first clip to span 1.5 screen widths. Example: a 1080px screen and a 4000ms
        // clip give 1620px / 4s = 405 px/s. At density 3 the cap is 105, so pxTimeScale becomes
        // 105.
        double tWidth= DensityUtil.getScreenWidth(getContext()) * 1.5f;

        VideoPart videoPart = videoProject.getVideoPart(0);
        if (videoPart == null) {
            return;
        }

        float tScale = (float) (tWidth / (videoPart.getLengthInTime() / 1000.0));
        pxTimeScale =tScale>maxPxTimeScale?maxPxTimeScale:tScale;
        validTrackWidth = videoProject.getTotalDuration() / 1000 * pxTimeScale;
        float widthSum=0;
        videoTracks.clear();
        transTracks.clear();
        float topPadding=getVideoTrackTopPadding();
        for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
            BaseTrack holder = createVideoTrackPartHolder(videoProject.getVideoPart(i));
            if(holder==null){
                continue;
            }
            // Clips go end to end: each one starts where the previous getTrackWidth ended, and
            // that width includes padding.
            holder.postLocationData(widthSum,topPadding,widthSum,topPadding);
            widthSum +=holder.getTrackWidth();
            videoTracks.add(holder);
            // Transitions are collected in clip order, so transTracks follows videoTracks.
            if(holder.getTransTrack()!=null){
                transTracks.add(holder.getTransTrack());
            }
        }


        partSwapCursor.setTopPosition(topPadding);

        trackWidth = widthSum;

        // Row holders are placed through time2pix, which walks videoTracks, so they have to be
        // built after the clip loop.
        createStickerTracks();

        createMusicTracks();


        createEffectTracks();



        // The ruler needs the final scale and width, so it is updated only after every row exists.
        trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());

        updateTracksVisible(true);

    }



    /**
     * Builds a clip holder at the current pxTimeScale. Subclasses may override it and return null,
     * and callers skip null.
     */
    protected BaseTrack createVideoTrackPartHolder(VideoPart videoPart){
        BaseTrack videoTrack=new BaseTrack();
        videoTrack.setPxTimeScale(pxTimeScale);
        videoTrack.setVideoPart(videoPart,videoProject);
        videoTrack.update();
        return videoTrack;
    }


    //创建效果轨道PartHolder
    protected PartHolder createEffectTrackPartHolder(TimelinePart effect) {
        // Effect, sticker, text and music holders all start in the compact (small) form.
        EffectLabelPart effectPartHolder =new EffectLabelPart();
        effectPartHolder.setPxTimeScale(pxTimeScale);
        effectPartHolder.setPart(effect);
        effectPartHolder.update();
        effectPartHolder.setSmall(true);

        return effectPartHolder;

    }

    //创建贴纸PartHolder
    protected PartHolder createStickerTrackPartHolder(VideoSticker videoSticker) {
        // Sticker holders take the current scale before their part, then compute their size in
        // update.
        PartHolder holder = new StickerTrackView();
        holder.setPxTimeScale(pxTimeScale);
        holder.setPart(videoSticker);
        holder.setSmall(true);
        holder.update();
        return holder;
    }

    //创建文字PartHolder
    protected PartHolder createTextTrackPartHolder(AnimTextSticker rect2Sticker) {
        PartHolder texTrackPartHolder = new TextTrackView();
        texTrackPartHolder.setPxTimeScale(pxTimeScale);
        texTrackPartHolder.setPart(rect2Sticker);
        texTrackPartHolder.update();
        texTrackPartHolder.setSmall(true);
        return texTrackPartHolder;
    }


    /**
     * Re-run after musicRowHandler is replaced; otherwise the new music row would have no link to
     * the effect row.
     */
    protected void iniRowHandlerSequence() {
        if(musicRowHandler !=null){
            musicRowHandler.setBelowTrackPartRowHandler(effectRowHandler);
        }
        if(effectRowHandler !=null){
            effectRowHandler.setBelowTrackPartRowHandler(stickerRowHandler);
        }
        if( stickerRowHandler !=null){
            stickerRowHandler.setBelowTrackPartRowHandler(textRowHandler);
        }

    }

    //创建音乐轨道集合
    protected void createMusicTracks(){
        // Splits the project's audio parts: AudioEffectPart instances go to the strip and
        // everything else to the music row. When the first audio effect appears, the strip height
        // is set and the music row rebuilt so its margin includes the strip. Every music source is
        // then queued with AudioTrackManager.
        musicTracks.clear();
        audioEffectTracks.clear();
        for (int i = 0; i <videoProject.getAudioPartCount(); i++) {
            AudioPart audioPart = videoProject.getAudioPart(i);
            if(videoProject.getAudioPart(i) instanceof AudioEffectPart){
                AudioEffectTrackView audioEffectHolder=createAudioEffectTrackPartHolder((AudioEffectPart) audioPart);
                if(audioEffectHolder==null){
                    continue;
                }
                iniTrackPartLocation(audioEffectHolder);
                audioEffectTracks.add(audioEffectHolder);
            }else{
                PartHolder holder =createMusicTrackPartHolder(audioPart);
                if(holder==null){
                    continue;
                }
                iniTrackPartLocation(holder);
                musicTracks.add(holder);
            }

        }
        // Guarded by audioEffectHeight == 0, so the music row is rebuilt only on the first effect.
        // delPart resets the height when the last effect goes.
        if(!audioEffectTracks.isEmpty()&&audioEffectHeight==0){
            audioEffectHeight= DensityUtil.dip2px(getContext(), 33);
            musicRowHandler =createMusicRowHandler(musicTracks);
            iniRowHandlerSequence();
        }

        updateAudioEffectOffset();

        shotAllTrackPart();

        AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
        // Matches music holders by comparing the source's name with the reported path, clears
        // their overlay, and posts the repaint to the handler.
        audioTrackManager.setListener(path -> {
            for (int i = 0; i < musicTracks.size(); i++) {
                if(((AudioPart)musicTracks.get(i).getPart()).getAudioSource().getName().equals(path)){
                    ((AudioFadePart)musicTracks.get(i)).clearOverlay();
                }
            }
            handler.post(this::invalidate);
        });


        // Submitted after setListener, so a task that finishes quickly still finds the listener in
        // place.
        for (int i = 0; i < musicTracks.size(); i++) {
            audioTrackManager.submitTask(((AudioPart)musicTracks.get(i).getPart()).getAudioSource());
        }
    }

    /**
     * Places the strip just below the video row: top padding + row height + 4dp.
     */
    protected AudioEffectTrackView createAudioEffectTrackPartHolder(AudioEffectPart part) {
        AudioEffectTrackView audioEffectTrackView =new AudioEffectTrackView();
        audioEffectTrackView.setPart(part);
        audioEffectTrackView.setRowTop(getVideoTrackTopPadding()+VideoTrackConfig.getRowHeight()+DensityUtil.dip2pxFloat(PlayerConfig.context,4f));
        audioEffectTrackView.update();
        return audioEffectTrackView;

    }


    //创建音乐PartHolder
    protected PartHolder createMusicTrackPartHolder(AudioPart audioPart) {

        // The overlay is sized from the part's length in milliseconds before the part is attached.
        PartHolder holder = new AudioFadePart();
        ((AudioFadePart)holder).initOverlay((long) audioPart.getLengthInTime());
        holder.setPxTimeScale(pxTimeScale);
        holder.setPart(audioPart);
        holder.update();
        holder.setSmall(true);
        return holder;
    }


    /**
     * Filter parts and frame parts share the one effect row, with the filters first.
     */
    protected void createEffectTracks(){
        effectTracks.clear();
        List<TimelinePart> list=new ArrayList<>(videoProject.getFilterParts());
        list.addAll(videoProject.getFrameParts());



        for (TimelinePart part:list){
            PartHolder effectPartHolder =createEffectTrackPartHolder(part);
            if(effectPartHolder==null){
                continue;
            }
            iniTrackPartLocation(effectPartHolder);
            effectTracks.add(effectPartHolder);
        }

        shotAllTrackPart();
    }



    //创建覆盖视频PartHolder
    protected PartHolder createOverlayVideoTrackPartHolder(TimelinePart videoTake) {
        // Overlay holders stay full size rather than compact and are pinned to the video row's
        // top.
        AudioTrackView touchPartHolder =new AudioTrackView();
        touchPartHolder.setPxTimeScale(pxTimeScale);
        touchPartHolder.setPart(videoTake);
        touchPartHolder.setTopMobile(getVideoTrackTopPadding());
        touchPartHolder.setSmall(false);
        touchPartHolder.update();
        return touchPartHolder;
    }


    /**
     * AnimTextSticker instances go to the text row; all other stickers go to the sticker row.
     */
    protected void createStickerTracks(){
        stickerTracks.clear();
        textTracks.clear();

        for (VideoSticker videoSticker:videoProject.getStickers()){
            if(videoSticker instanceof AnimTextSticker){
                PartHolder texTrackPartHolder =createTextTrackPartHolder((AnimTextSticker)videoSticker);
                if(texTrackPartHolder==null){
                    continue;
                }
                iniTrackPartLocation(texTrackPartHolder);
                textTracks.add(texTrackPartHolder);
            }else{
                PartHolder stickerPartHolder =createStickerTrackPartHolder(videoSticker);
                if(stickerPartHolder==null){
                    continue;
                }
                iniTrackPartLocation(stickerPartHolder);
                stickerTracks.add(stickerPartHolder);
            }
        }
        shotAllTrackPart();
    }


    /**
     * Maps the part's start and end times through time2pix, so a row holder lines up with the clip
     * content at the same time even though clips carry padding. A holder with no part keeps its
     * old location.
     */
    protected  void iniTrackPartLocation(PartHolder trackPartHolder){
        if(trackPartHolder.getPart()!=null) {
            double left = time2pix(trackPartHolder.getPart().getStartTime());
            double right =  time2pix(trackPartHolder.getPart().getEndTime());
            trackPartHolder.setPxTimeScale(pxTimeScale);
            trackPartHolder.setLocation((float) left, (float) right);
        }
    }

    //获取位于顶部空缺处理
    protected float getVideoTrackTopPadding(){

        // With any sticker, filter, audio, touch-anim or frame part, the video row sits just under
        // the ruler to leave room for the rows below. Otherwise it is centred around a 50dp block:
        // a 600px view at density 3 gives (600 - 150) / 2 = 225.
        if(videoProject!=null&&(videoProject.getStickerCount()>0||videoProject.getFilterPartCount()>0||videoProject.getAudioPartCount()>0
                ||videoProject.getTouchAnimPartCount()>0||videoProject.getFramePartCount()>0)){
            return trackTimeMeasure.getHeight();
        }else{
            int h=DensityUtil.dip2px(getContext(),50);

            return (getHeight()-h)/2f;
        }

    }



    /**
     * Inverse of touchX2canvasX. Example: with xScroll 500 and startLocation 540, canvas x 500
     * maps to view x 540, the centre.
     */
    private double canvasX2touchX(double canvasX2) {
        return canvasX2 - xScroll + startLocation;
    }

    /**
     * View x to canvas (timeline) x. At the screen centre it returns xScroll, the playhead
     * position.
     */
    private double touchX2canvasX(double touchX) {
        return touchX + xScroll - startLocation;
    }

    /**
     * Only adds yScroll. Callers subtract it again for holders that do not move vertically.
     */
    private double touchY2canvasY(double touchY) {
        return touchY + yScroll;
    }





    //显示和动画部分
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing uses two coordinate systems. The rows are translated by both scrolls; then the y
        // translation is undone, so the video band, clips, ruler and widgets scroll only
        // horizontally. Holders being selected or moved are skipped in the first pass and drawn
        // later, on top. The x translation is rounded to whole pixels and undone at the end, so
        // the centre line and play time draw in view space.
        canvas.setDrawFilter(drawFilter);

        float x=-(float) xScroll +startLocation;
        float y=- (float) yScroll;
        canvas.translate(Math.round(x),y);

        drawPartHolders.clear();

        drawPartHolders.addAll(musicTracks);

        drawPartHolders.addAll(effectTracks);
        drawPartHolders.addAll(stickerTracks);
        drawPartHolders.addAll(textTracks);
        for(PartHolder trackPartHolder : drawPartHolders){

            if(selectTrackPart!=trackPartHolder&&moveTrackPart !=trackPartHolder){
                trackPartHolder.draw(canvas);
            }
        }

        // A selected holder that moves vertically is drawn with the rows, under the video band;
        // any other selected holder is drawn after the band.
        if(selectTrackPart !=null&&selectTrackPart.isMoveVertical()){
            selectTrackPart.draw(canvas);
        }
        if(moveTrackPart !=null){
            moveTrackPart.draw(canvas);

        }

        int buttonWidth=addPartButton==null?0:addPartButton.getWidth();

        canvas.translate(0,-y);

        // The band runs from just left of canvas x 0 to xScroll + startLocation + the button
        // width. When the view spans the screen, that point is the right edge plus the add button.
        canvas.drawRect(-bgMaskLeftWidth,bgTopPadding,(float) (xScroll +startLocation +buttonWidth),bgTopPadding+videoBgMaskHeight,bgPaint);
        //绘制顶部视频轨道
        drawVideoPartHolders.clear();
        drawVideoPartHolders.addAll(videoTracks);
        for(PartHolder videoTrackPart : drawVideoPartHolders){
            if(videoTrackPart!= moveVideoTrackPart){
                videoTrackPart.draw(canvas);
            }
        }
        trackTimeMeasure.draw(canvas);

        // The add button follows the last clip's right edge and takes that clip's height and top.
        if(drawVideoPartHolders.size()>0){
            PartHolder trackPartHolder =drawVideoPartHolders.get(drawVideoPartHolders.size()-1);
            if(addPartButton!=null){
                addPartButton.update(trackPartHolder.getRightValue(),trackPartHolder.getTrackHeight(),trackPartHolder.getTopValue());
                addPartButton.draw(canvas);
            }
        }

        onDrawWidgets(canvas, drawVideoPartHolders);

        if(selectTrackPart !=null&&!selectTrackPart.isMoveVertical()){
            selectTrackPart.draw(canvas);
        }


        // During a reorder, the insertion cursor and the lifted clip are drawn last, above
        // everything else in canvas space.
        if(moveVideoTrackPart !=null){
            partSwapCursor.draw(canvas);
            moveVideoTrackPart.draw(canvas);
        }

        canvas.translate(-Math.round(x),0);


        drawCentreLine(canvas);
        trackTimeMeasure.drawPlayTime(canvas,nowTime);

    }

    /**
     * Overlays draw in list order, so the last one is on top. The selected audio effect is skipped
     * here because it is drawn separately as selectTrackPart.
     */
    protected void onDrawWidgets(Canvas canvas, List<BaseTrack> drawVideoPartHolders) {
        if(overlayVideoTracks!=null){
            for(PartHolder  partHolder: overlayVideoTracks){
                partHolder.draw(canvas);
            }
        }

        if(audioEffectTracks!=null){
            for(PartHolder  partHolder: audioEffectTracks){
                if(partHolder!=selectTrackPart){
                    partHolder.draw(canvas);
                }

            }
        }
    }


    protected void onAlphaWidgets(int alpha) {
    }
    /**
     * Vertical line at half the canvas width, from 14dp down to the bottom.
     */
    protected void drawCentreLine(Canvas canvas) {
        canvas.drawLine(canvas.getWidth()/2f,DensityUtil.dip2px(getContext(),14), canvas.getWidth()/2f,canvas.getHeight(), centreLinePaint);
    }

    /**
     * Height affects the vertical scroll limits and, with no extra parts, the centred video row
     * top, so both are recomputed. The thumbnails are then refreshed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        changeBorderYScroll();
        updateAllTrackCoords();
        for (PartHolder videoTrackPartHolder:videoTracks){
            if(videoTrackPartHolder instanceof BaseTrack){
                ((BaseTrack)videoTrackPartHolder).updateVideoIcons();
            }

        }
    }


    protected PointF touchPoint;
    /**
     * Pinch takes priority: the gesture detector only sees events while no pinch is active. Apart
     * from the detectors, raw MOVE events drive an active drag, and UP or CANCEL finishes drags,
     * applies trims and snaps the scroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

         mScaleDetector.onTouchEvent(event);
         if (!mScaleDetector.isInProgress()) {
             mGesture.onTouchEvent(event);
         }


        // A down while a clip is still lifted re-centres it: the offsets move its centre to the
        // touch point in canvas x and view y.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set(event.getX(), event.getY());
            if (moveVideoTrackPart != null&&moveVideoTrackPart.isMove()) {
                double x=touchX2canvasX(touchPoint.x)- moveVideoTrackPart.getLeftValue() - moveVideoTrackPart.getTrackWidth()/2f;
                double y=touchPoint.y- moveVideoTrackPart.getTopValue()- moveVideoTrackPart.getTrackHeight()/2f;
                moveVideoTrackPart.postLeftMobile((float) -x);
                moveVideoTrackPart.postTopMobile((float) -y);
            }
            if(tracksListener!=null){
                tracksListener.onPausePlay();
            }

        }


        // touchPoint is updated after each step, so movePart only gets the delta since the
        // previous event.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (moveVideoTrackPart != null) {
                moveSwapTrack(event.getX(), event.getY());
            }

            if (moveTrackPart !=null) {
                touchMoveTrackPart(event.getX());
            }
            touchPoint.set(event.getX(), event.getY());
        }

        // Edge auto-scroll stops first, so it cannot shift the clip after the drop.
        if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(autoMoveThread!=null){
                autoMoveThread.running=false;
                autoMoveThread =null;
            }
            if (moveVideoTrackPart != null) {
                finishMoveVideoTrack(event.getX());
            }

            if (moveTrackPart !=null) {
                finishMoveTrackPart();
            }

            if (selectTrackPart !=null) {
                onTouchUpSelectTrackPart();
            }

            // During the pinch every clip had small transitions turned off; they are turned back
            // on and the tracks laid out again once the fingers lift.
            if(isChangeScale){
                isChangeScale=false;
                for(BaseTrack videoTrackPart: videoTracks){
                    videoTrackPart.setEnableChangeSmallTrans(true);
                }
                updateAllTrackCoords();
            }

            // Exact thumbnails are searched again now that motion has stopped, and onTouchMoved
            // snaps xScroll onto the pixel time2pix gives for its time.
            updateTracksVisible(true);
            invalidate();
            selectLeftThumbFlag =false;
            selectRightThumbFlag =false;
            onTouchMoved();
        }


        // Every event is consumed while enabled, so the view receives the rest of the gesture.
        return true;
    }

    /**
     * Does nothing when the cursor already targets this x. Otherwise it animates from the cursor's
     * current centre to the new x over 100ms.
     */
    private void moveCursor(float pxTime) {
        if(partSwapCursor.getOffset()== pxTime){
            return;
        }
        partSwapCursor.setOffset(pxTime);
        ValueAnimator alphaA = ValueAnimator.ofFloat(partSwapCursor.getCenterX(), pxTime);
        alphaA.setDuration(100);
        long start=System.currentTimeMillis();

        runInMainAndRepaint(new CursorAlphaTask( this,100L,start,alphaA));
    }


    /**
     * Horizontal only: vertical finger motion does not move row parts.
     */
    private void touchMoveTrackPart(float touchX) {


        float startX2= (float) touchX2canvasX(touchPoint.x);
        float endX2= (float) touchX2canvasX(touchX);
        moveTrackPart.movePart(endX2 -startX2,0);
        invalidate();
    }

    //淡入视频轨道以外的轨道
    final void animShowVideoTracks() {
        // Fades in every holder except clips and transitions over 300ms, such as those set to
        // alpha 0 when a reorder starts.
        long start=System.currentTimeMillis();
        List<PartHolder> otherTracks=getAllTrackList();
        otherTracks.removeAll(videoTracks);
        otherTracks.removeAll(transTracks);
        runInMainAndRepaint(new AlphaListTask(this, 300.0,start,otherTracks));
    }

    /**
     * The clip lifted for reordering, or null. While set, it is absent from videoTracks and from
     * the project.
     */
    protected BaseTrack moveVideoTrackPart;
    /**
     * Lifts a clip out of the sequence. All clips are laid out again in wait mode, the previous
     * seam is scrolled under the finger, and the lifted clip is centred on the finger. The clip is
     * then removed from the project and the list, later clips are animated by its width, and the
     * other rows are hidden with a vibration. Nothing happens while a non-media part is selected.
     */
    @SuppressLint("MissingPermission")
    protected void startMoveVideoTrack(BaseTrack videoTrackPart, float touchX) {
        if(selectTrackPart !=null&&!(selectTrackPart.getPart() instanceof MediaPart)){
            return;
        }
         videoTrackPart.setMove(true);
         if(movePartListener!=null){
             movePartListener.onMovePartStart(videoTrackPart.getPart());
         }

        this.moveVideoTrackPart = videoTrackPart;

        float posY=getVideoTrackTopPadding();
        //移动后重新布局其他轨道
        float widthSum=0;
        for (BaseTrack trackPart:videoTracks) {
            trackPart.setWaitMobile(true);
            trackPart.update();
            trackPart.postLocationData(widthSum,posY,widthSum,posY);
            widthSum += trackPart.getTrackWidth();
        }

        ///需要向前移半个padding
        float latePadding = 0;

        // The seam before the lifted clip: the previous clip's right edge plus half that clip's
        // left padding, or 0 for the first clip.
        int index=videoTracks.indexOf(moveVideoTrackPart);
        if(index>0){
            PartHolder  videoTrack= videoTracks.get(index-1);
            latePadding=videoTrack.getRightValue()+videoTrack.getLeftPadding()/2f;
        }



        // Puts that seam under the finger. Example: seam 1200, touch 300, startLocation 540 gives
        // xScroll = 1200 + 240 = 1440, and the canvas x under the finger is 300 + 1440 - 540 =
        // 1200. The result is then clamped to [0, trackWidth].
        xScroll=latePadding-(touchX-startLocation);
        this.trackWidth = widthSum ;

        if (this.xScroll < 0) {
            xScroll = 0;
        }

        if (xScroll > trackWidth) {
            xScroll = trackWidth;
        }

        // Centres the lifted clip on the finger, shifted left by half its padding.
        float left1= (float) (touchX2canvasX(touchX)- moveVideoTrackPart.getTrackWidth()/2f) - moveVideoTrackPart.getLeftPadding() /2;
        moveVideoTrackPart.update();
        moveVideoTrackPart.postLocationData(left1,posY,left1,posY);


        updateTracksVisible(true);

        // Captured before removal, because the following clips are animated by exactly this width.
        float moveTrackWidth=(float) moveVideoTrackPart.getTrackWidth();
        videoProject.removeVideoPart(moveVideoTrackPart.getVideoPart());
        videoTracks.remove(index);


        // trackWidth drops the lifted width before testInsertPos, which treats x beyond trackWidth
        // as inserting at the end.
        trackWidth=(float) (widthSum -moveVideoTrackPart.getTrackWidth());
        testInsertPos((float)touchX2canvasX(touchX));


        partSwapCursor.setAlpha(0);

        // Animates the clips from the old index onward by the lifted width; finishMoveVideoTrack
        // passes true for its own call.
        moveBackMoveTrack(index,moveTrackWidth,false);

        long start=System.currentTimeMillis();

        List<PartHolder> overlapPartHolders = new ArrayList<>();

        overlapPartHolders.addAll(getAllTrackList());
        overlapPartHolders.removeAll(videoTracks);
        overlapPartHolders.removeAll(transTracks);
        // Other rows go to alpha 0 at once, so only the video row shows while reordering.
        for (PartHolder trackPartHolder:overlapPartHolders) {
            trackPartHolder.setAlpha(0);
        }
        ((Vibrator)VideoTrackConfig.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        runInMainAndRepaint(new FadeOutTask(this, 300.0,start,moveVideoTrackPart));

    }

    /**
     * Drop index in videoTracks, counted without the lifted clip; from 0 to videoTracks.size().
     */
    private int insertPos;


    /**
     * Moves the lifted clip by the finger delta on both axes. Within 40dp of either edge it starts
     * a single auto-scroll thread toward that edge. Elsewhere it stops auto-scroll and recomputes
     * the drop position.
     */
    private void moveSwapTrack(float touchX, float touchY) {
        float startX2= (float) touchX2canvasX(touchPoint.x);
        float endX2= (float) touchX2canvasX(touchX);
        moveVideoTrackPart.movePart(endX2 -startX2,touchY-touchPoint.y);
        int width=getWidth();
        float edge=DensityUtil.dip2px(getContext(),40);
        if(touchX<edge||width-touchX<edge){
            if(autoMoveThread ==null){
                float sPixel=dip2px(getContext(),50);

                // v = 50dp / 1000 * 20 = 1dp per tick; at density 3 that is 3px every 15ms.
                float v=sPixel/1000*20;
                if(touchX<edge){
                    autoMoveThread =new AutoMoveThread();
                    autoMoveThread.speed=-v;
                    autoMoveThread.start();
                }else{
                    autoMoveThread =new AutoMoveThread();
                    autoMoveThread.speed=v;
                    autoMoveThread.start();
                }
            }
        }else{
            if(autoMoveThread !=null) {
                autoMoveThread.running=false;
                autoMoveThread =null;
            }
            testInsertPos(endX2);
        }
        invalidate();
    }


    /**
     * Hit-tests x against each remaining clip, widened by 2dp on each side and shifted right by
     * half its padding. The left half of a clip inserts before it, the right half after it, and
     * the cursor moves to that seam. With no hit, x past trackWidth appends and anything else
     * inserts at 0. The y tested is a fixed 10dp, so only x decides.
     */
    private void testInsertPos(float touchX) {
        RectF rectF=new RectF();
        float textSize=DensityUtil.dip2px(getContext(),10);
        float p=DensityUtil.dip2px(getContext(),2);
        if(videoTracks!=null&& moveVideoTrackPart !=null){
            boolean find=false;

            for(BaseTrack trackPart:videoTracks){
                if(trackPart== moveVideoTrackPart){
                    continue;
                }
                float latePadding2 = trackPart.getLeftPadding() /2;
                rectF.set(trackPart.getLeftValue()+latePadding2-p, 0,trackPart.getRightValue()+ latePadding2 +p, getHeight());
                if (rectF.contains(touchX,textSize)) {
                    float centreX=rectF.left+rectF.width()/2;
                    find =true;
                    insertPos = videoTracks.indexOf(trackPart);

                    // Example: a hit rect of 100–400 has its centre at 250. x = 300 is right of
                    // it, so insertPos becomes the clip's index + 1 and the cursor goes to 400 -
                    // 2dp.
                    if(touchX<centreX){
                        moveCursor(rectF.left+p);
                    }else{
                        moveCursor(rectF.right-p);
                        insertPos++;
                    }
                    break;
                }
            }

            if(!find){
                if(touchX>trackWidth&&videoTracks.size()>0){
                    PartHolder  lastTrackPart =videoTracks.get(videoTracks.size()-1);
                    moveCursor(lastTrackPart.getRightValue()+ lastTrackPart.getLeftPadding() /2);

                    insertPos=videoTracks.size();
                }else{
                    moveCursor(0);
                    insertPos=0;
                }
            }
        }
    }

    /**
     * Ends a row-part drag. The part's edges snap to any neighbour edge in the same row within the
     * snap distance, the pixel edges are turned back into times and clamped, and the times are
     * written to the part before the project and the row layout react.
     */
    protected void finishMoveTrackPart(){
        PartHolder trackPartHolder = moveTrackPart;

        if(trackPartHolder.getPart()==null){
            return;
        }

        trackPartHolder.setMove(false);


        double validPxTime =time2pix(adsorptionTime);


        //所在的轨道容器
        List<PartHolder> container =getContainers(moveTrackPart);
        if(container!=null){
            for(PartHolder trackPartHolder1:container){
                if (trackPartHolder1 == trackPartHolder) {
                    continue;
                }

                float time1 = trackPartHolder1.getLeftValue();
                float time2 = trackPartHolder1.getRightValue();

                // Neighbours are checked in turn, so a later neighbour can move the part again.
                // After an edge-to-edge snap, the ±1px nudge keeps the two parts from sharing a
                // boundary pixel.
                if (Math.abs(moveTrackPart.getLeftValue() - time1) < validPxTime) {
                    float moveTime = time1 - moveTrackPart.getLeftValue();
                    moveTrackPart.movePart(moveTime, 0);

                } else if (Math.abs(moveTrackPart.getRightValue() - time1) < validPxTime) {
                    float moveTime = time1 - moveTrackPart.getRightValue();
                    moveTrackPart.movePart(moveTime, 0);
                    moveTrackPart.movePart(-1, 0);
                } else if (Math.abs(moveTrackPart.getLeftValue() - time2) < validPxTime) {
                    float moveTime = time2 - moveTrackPart.getLeftValue();
                    moveTrackPart.movePart(moveTime, 0);
                    moveTrackPart.movePart(1, 0);
                } else if (Math.abs(moveTrackPart.getRightValue() - time2) < validPxTime) {
                    float moveTime = time2 - moveTrackPart.getRightValue();
                    moveTrackPart.movePart(moveTime, 0);
                }
            }
        }

        float startPos=moveTrackPart.getLeftValue();
        float endPos=moveTrackPart.getRightValue();
        long startTime= pix2time(startPos);
        long endTime= pix2time(endPos);



        // Clamps: the end is at least 500ms and the start at most 500ms before the project end.
        if(endTime<500){
            endTime=500;
        }

        if(startTime> videoProject.getTotalDuration()-500){
            startTime= videoProject.getTotalDuration()-500;
        }

        moveTrackPart.getPart().setStartTime(startTime);
        moveTrackPart.getPart().setEndTime(endTime);

        videoProject.attachFollowPart( moveTrackPart.getPart());


        // Lets the row layout re-place the dropped holder; effect and overlay holders also go
        // through moveSingleLineTrack.
        rowHandlerSelectTrackPart(moveTrackPart);

        if(moveTrackPart !=null&& movePartListener !=null){
            movePartListener.onMovePartEnd(moveTrackPart.getPart());
        }
        // Cleared before the re-layout, so the next draw paints the holder in its row order rather
        // than on top.
        this.moveTrackPart =null;

        updateAllTrackCoords();
        invalidate();
        if(tracksListener!=null){
            tracksListener.changePartTime(startTime);
        }
    }

    /**
     * Finds the list that holds a holder, so snapping only compares parts of the same kind. Clips
     * and transitions get null and are not snapped.
     */
    protected List<PartHolder> getContainers(PartHolder myPartHolder) {
        List<PartHolder> list;
        if(stickerTracks.contains(myPartHolder)){
            list=stickerTracks;
        }else if(textTracks.contains(myPartHolder)){
            list=textTracks;
        }else if(effectTracks.contains(myPartHolder)){
            list=effectTracks;
        }else if(musicTracks.contains(myPartHolder)){
            list=musicTracks;
        }else if(overlayVideoTracks.contains(myPartHolder)){
            list=overlayVideoTracks;
        }else if(audioEffectTracks.contains(myPartHolder)){
            list=audioEffectTracks;
        }else{
            list=null;
        }
        return list;
    }

    /**
     * Effect holders are also passed to moveSingleLineTrack, which trims the filters they overlap.
     */
    protected void rowHandlerSelectTrackPart(PartHolder myPartHolder) {
        if(stickerRowHandler!=null&&stickerTracks.contains(myPartHolder)){
            stickerRowHandler.selectATrackPart(myPartHolder);
        }
        if(textRowHandler!=null&&textTracks.contains(myPartHolder)){
            textRowHandler.selectATrackPart(myPartHolder);
        }
        if(effectRowHandler!=null&&effectTracks.contains(myPartHolder)){
            effectRowHandler.selectATrackPart(myPartHolder);
            moveSingleLineTrack(myPartHolder);
        }
        if(overlayVideoTracks!=null&&overlayVideoTracks.contains(myPartHolder)){
            moveSingleLineTrack(myPartHolder);
        }
    }

    /**
     * Drops the lifted clip at insertPos. The remaining clips are laid out again, and the seam is
     * scrolled to the playhead. The clip starts at the finger and is animated into place while
     * later clips move back by its width. Finally it is re-added to the project and the list at
     * insertPos and faded in. An out-of-range insertPos returns before any change.
     */
    protected void finishMoveVideoTrack(float finishX) {
        if(insertPos<0||insertPos>videoTracks.size()){
            return;
        }

        moveVideoTrackPart.setMove(false);
        moveVideoTrackPart.setWaitMobile(false);
        for (BaseTrack trackPart : videoTracks) {
            trackPart.setWaitMobile(false);
        }
        updateAllTrackCoords();
        float topMobile= moveVideoTrackPart.getTopValue();
        moveVideoTrackPart.update();
        // Example: dropping at index 2, with clip 1 ending at 900, padding 12 and 1dp = 3px, gives
        // xScroll = 915.
        xScroll=(insertPos>0?videoTracks.get(insertPos-1).getRightValue():0)+ moveVideoTrackPart.getLeftPadding()+DensityUtil.dip2px(getContext(),1);
        if(xScroll <0){
            xScroll =0;
        }

        if(xScroll >trackWidth){
            xScroll =trackWidth;
        }
        float tL=(float) (touchX2canvasX(finishX)- moveVideoTrackPart.getTrackWidth()/2f);
        moveVideoTrackPart.postLocationData(tL,topMobile,tL,topMobile);
        updateTracksVisible(true);

        float moveTrackWidth= (float) moveVideoTrackPart.getTrackWidth();

        PartHolder trackPart2;
        // Inserting before an existing clip animates to that clip's current left edge; appending
        // animates to the last clip's right edge.
        if(insertPos <videoTracks.size()){

            trackPart2 =videoTracks.get(insertPos);
            moveBackMoveTrack(insertPos,moveTrackWidth,true);
            autoMoveSwapTrack(moveVideoTrackPart,trackPart2.getLeftValue());
        }else{
            trackPart2 =videoTracks.get(insertPos -1);
            autoMoveSwapTrack(moveVideoTrackPart,trackPart2.getRightValue());
        }

        // Project and list get the clip at the same index, so videoTracks keeps matching the
        // project's clip order.
        videoProject.addVideoPartAt(insertPos, moveVideoTrackPart.getVideoPart());
        videoTracks.add(insertPos, moveVideoTrackPart);
        BaseTrack myPart= moveVideoTrackPart;
        moveVideoTrackPart =null;
        long start1=System.currentTimeMillis();
        runInMainAndRepaint(new FadeInTask( this, 300.0,start1,myPart));

    }


    /**
     * A horizontal step is accepted when the result stays within [0, trackWidth] or moves back
     * toward that range from outside, so an overscroll can always be undone. Vertical scroll is
     * clamped to [minYScroll, maxYScroll] only while some limit is non-zero. Returns whether the
     * horizontal step was applied.
     */
    protected synchronized boolean panBy(double dx, double dy)  {
        boolean scrollEnable;
        boolean cd = xScroll + dx > xScroll;

        scrollEnable = ( (0<=xScroll + dx && xScroll + dx <= trackWidth) ||(0 > xScroll + dx && cd)||( xScroll + dx > trackWidth) && !cd);

        if(scrollEnable){
            xScroll +=dx;
            testCutEnable();
            updateTracksVisible(true);
        }

        if(maxYScroll!=0||minYScroll!=0){
            yScroll += dy;
            if(yScroll<minYScroll){
                yScroll=minYScroll;
            }
            if(yScroll>maxYScroll){
                yScroll =maxYScroll;
            }
        }

        if(audioEffectHeight!=0){
            // The effect strip shrinks as yScroll grows: scale = 1 - yScroll / strip height,
            // floored at 0. Example: a 99px strip and yScroll 33 give 0.67.
            float h=(float) (yScroll/audioEffectHeight);
            float tProgress=1-h;
            if(tProgress<0){
                tProgress=0;
            }
            for (int i = 0; i < audioEffectTracks.size(); i++) {
                ((AudioEffectTrackView)audioEffectTracks.get(i)).setScale(tProgress);
            }
        }

        return scrollEnable;

    }




    /**
     * Walks the clips, summing their widths until pix falls inside one, and adds the lengths of
     * all clips before it. Past the last clip it returns the total length, and negative results
     * become 0.
     */
    protected long pix2time(double pix) {
        double tv=0;
        long time=0;
        List<BaseTrack> vt = new ArrayList<>(videoTracks);

        for (BaseTrack videoTrack :vt ){
            tv +=videoTrack.getTrackWidth();
            VideoPart videoPart = videoTrack.getVideoPart();
            // Inside the left padding the time is the clip start ±10ms, depending on the half.
            // Inside the content it is interpolated over the valid width, and inside the right
            // padding it is the clip end. Example: two 2000ms clips, each 220px with left padding
            // 20, valid width 200 and no right padding. x = 320 lies in the second clip, 100 in,
            // minus 20 = 80, giving 2000 + 2000 * 80 / 200 = 2800.
            if(pix < tv){
                double tv2=pix -(tv-videoTrack.getTrackWidth());
                if(tv2<videoTrack.getLeftPadding()){
                    if(tv2>videoTrack.getLeftPadding()/2){
                        time+=10;
                    }else{
                        time-=10;
                    }
                }else if(tv2< videoTrack.getTrackWidth()-videoTrack.getRightPadding()){
                    //剩余值除以比例得到偏移的时间，剩余值要去除左侧填充
                    tv2-=videoTrack.getLeftPadding();
                    time+=videoPart.getLengthInTime()*(tv2/videoTrack.getValidTrackWidth());
                }else{
                    //时长未变
                    time+=videoPart.getLengthInTime();
                }

                break;
            }else{
                time+=videoPart.getLengthInTime();
            }
        }
        if(time<0){
            time=0;
        }
        return time;
    }

    /**
     * Applies one pinch step. It multiplies pxTimeScale, rejects a step that passes the cap, and
     * asks every clip whether the new scale suits its minimum width. It then keeps the time under
     * the pinch focus fixed on screen while every track is laid out at the new scale.
     */
    public void postTrackScale(float scaleFactor, float focusX) {
        float tTime=pxTimeScale;
        pxTimeScale*=scaleFactor;
        if(pxTimeScale >maxPxTimeScale){
            pxTimeScale = tTime;
        }

        boolean enableChangeSmallTrans=true;
        float minPxTimeScale=Float.MAX_VALUE;
        for (BaseTrack videoTrack: videoTracks){
            if(!videoTrack.testMinValidWidth(pxTimeScale)){
                enableChangeSmallTrans=false;
            }
            float tPxTimeScale=videoTrack.getMinPxTimeScale();
            if(minPxTimeScale>tPxTimeScale){
                minPxTimeScale = tPxTimeScale;
            }
            videoTrack.setEnableChangeSmallTrans(false);

        }
        // When every clip accepts the scale, the zoom is re-based on the smallest per-clip
        // minimum: zooming in gives that minimum times the factor, and zooming out gives the
        // minimum itself.
        if(enableChangeSmallTrans){
            if(scaleFactor>1){
                pxTimeScale=minPxTimeScale*scaleFactor;
            }else {
                pxTimeScale = minPxTimeScale;

            }
        }



        // Example: a focus at x 400 with startLocation 540 gives tT = -140. The time at xScroll -
        // 140 is read before the re-layout, and xScroll is set to its new pixel + 140 after it.
        float tT=focusX-startLocation;
        //焦点处的时间
        long tVT=pix2time(xScroll +tT);
        //更新scaleX
        updateAllTrackCoords();
        xScroll =time2pix(tVT)-tT;
        testCutEnable();

        // Rough thumbnail finding during the pinch; the exact search runs again at touch up.
        updateTracksVisible(false);


        if(videoProject!=null) {
            trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());
        }

        invalidate();
    }

    /**
     * Sets the zoom only; nothing is laid out again until updateAllTrackCoords runs.
     */
    public void setMaxPxTimeScale() {
        pxTimeScale=maxPxTimeScale;
    }

    /**
     * Finds the clip under the playhead (canvas x = xScroll). A split is allowed only when both
     * pieces are longer than the clip's minimum time, with time = pixels / pxTimeScale * 1000.
     * Example: at 100 px/s, 150px past the clip's left edge and 250px before its right edge give
     * 1500ms and 2500ms. Inside the left padding the split is disabled without telling the
     * listener.
     */
    protected void testCutEnable() {
        for (BaseTrack videoTrack : videoTracks) {
            float touchY = videoTrack.getTopValue();
            if (videoTrack.selectTrackPart((float) xScroll, touchY + videoTrack.getTrackHeight() / 2f)) {
                double rightCutEndTime = (videoTrack.getRightValue() - xScroll) / videoTrack.getPxTimeScale() * 1000;
                double moveOffset = xScroll - videoTrack.getLeftValue();

                if(videoTrack.getLeftValue()<xScroll&&Math.abs(moveOffset)<videoTrack.getLeftPadding()){
                    isCutEnable=false;
                }else{
                    double leftCutEndTime = (moveOffset) / videoTrack.getPxTimeScale() * 1000;
                    double minTime=videoTrack.getVideoPart().getMinTime();

                    if(leftCutEndTime>minTime&&rightCutEndTime>minTime){
                        isCutEnable=true;
                    }else{
                        isCutEnable=false;
                    }

                    if(tracksListener!=null){
                        tracksListener.changeCutEnable(isCutEnable);
                    }
                }

                break;
            }
        }
    }

    /**
     * Gives each holder, the lifted clip and the ruler the canvas range on screen: [xScroll -
     * startLocation, xScroll - startLocation + width]. With isFindFrame, each clip finds exact
     * thumbnails and the cache drops entries no clip returned; otherwise the clips only switch to
     * rough finding.
     */
    protected void updateTracksVisible(boolean isFindFrame) {
        List<PartHolder> list =getAllTrackList();
        if(moveVideoTrackPart !=null){
            list.add(moveVideoTrackPart);
        }
        double canvasX1=xScroll-startLocation;
        double canvasX2=xScroll-startLocation+getWidth();
        for(PartHolder trackPartHolder : list){
            trackPartHolder.setVisibleRange((float) canvasX1,(float) canvasX2);
        }

        trackTimeMeasure.setVisibleRange((float) canvasX1,(float) canvasX2);


         if(isFindFrame){
             List<ThumbnailCache.ThumbnailEntry> out = new ArrayList<>();

             List<BaseTrack> list1 = new ArrayList<>(videoTracks);
             Collections.reverse(list1);
             if(moveVideoTrackPart !=null){
                 list1.add(moveVideoTrackPart);
             }
             for (PartHolder videoTrack: list1) {
                 if(videoTrack instanceof BaseTrack){
                     BaseTrack   videoTrack1=   (BaseTrack)videoTrack;
                     videoTrack1.setRoughFind(false);
                     List<ThumbnailCache.ThumbnailEntry> list2 = videoTrack1.updateVideoIcons();
                     if (list2 != null) {
                         out.addAll(list2);
                     }
                 }

             }

             // Runs after every clip has reported, so entries still wanted by any clip survive.
             ThumbnailCache.getInstance().removeEntriesNotIn(out);

        }else{
             for (PartHolder videoTrack: videoTracks) {
                if(videoTrack instanceof BaseTrack){
                    ((BaseTrack)videoTrack).setRoughFind(true);
                }

             }
        }
    }


    /**
     * Background loop that posts one scroll step to the main handler every 15ms until running is
     * cleared; the scroll state is changed inside the posted runnable.
     */
    private class AutoMoveThread extends Thread {

        /**
         * Pixels per tick; a negative value scrolls left.
         */
        float speed;
        boolean running=true;
        @Override
        public void run() {
            while (running) {
                handler.post(()->{
                    boolean scrollEnable;
                    scrollEnable=autoScrollBy(speed);

                        // When the scroll moved, the lifted clip shifts back by the same amount so
                        // it stays under the finger, and the drop position is retested at the
                        // finger's new canvas x.
                        if(scrollEnable){
                            if(moveVideoTrackPart !=null){
                                moveVideoTrackPart.postLeftMobile(-speed);
                            }
                            testInsertPos((float)touchX2canvasX(touchPoint.x));
                            invalidate();
                        }
                });

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same acceptance rule as panBy, without the cut test or any vertical scroll.
         */
        private boolean autoScrollBy(double dx) {
            boolean scrollEnable;
            boolean cd = xScroll + dx > xScroll;
            scrollEnable = ( (0<=xScroll + dx && xScroll + dx <= trackWidth) ||(0 > xScroll + dx && cd)||( xScroll + dx > trackWidth) && !cd);
            if(scrollEnable) {
                xScroll +=dx;
                updateTracksVisible(true);
            }

            return scrollEnable;
        }
    }
    /**
     * Central re-layout. It lays the clips end to end at the current scale, sets trackWidth and
     * clamps xScroll to it. It then re-places every row holder and audio effect from its part's
     * times, and has each row arrange its holders. The clips come first because time2pix reads
     * their new widths.
     */
    protected void updateAllTrackCoords() {
        float width=0;
        float topPadding=getVideoTrackTopPadding();
        for (BaseTrack trackPart : videoTracks) {
            trackPart.setPxTimeScale(pxTimeScale);
            trackPart.update();
            trackPart.postLocationData(width, topPadding, width, topPadding);
            width += trackPart.getTrackWidth();
        }

        partSwapCursor.setTopPosition(topPadding);

        trackWidth=width;

        if (xScroll >trackWidth) {
            xScroll =trackWidth;
        }
        List<PartHolder> touchTracks=new ArrayList<>();
        touchTracks.addAll(musicTracks);
        touchTracks.addAll(effectTracks);
        touchTracks.addAll(stickerTracks);
        touchTracks.addAll(textTracks);


        for(PartHolder trackPart:touchTracks){
            iniTrackPartLocation(trackPart);
        }


        for(PartHolder partHolder:audioEffectTracks){
            iniTrackPartLocation(partHolder);
            partHolder.update();
        }




        shotAllTrackPart();
    }

    //提交所有轨道对象
    protected void shotAllTrackPart() {

        // Each row layout places its holders; the y-scroll limits are then recomputed from the new
        // row heights.
        if (musicRowHandler != null) {
            musicRowHandler.shotAllTrackPart();
        }

        if (effectRowHandler != null) {
            effectRowHandler.shotAllTrackPart();
        }

        if (stickerRowHandler != null) {
            stickerRowHandler.shotAllTrackPart();
        }

        if (textRowHandler != null) {
            textRowHandler.shotAllTrackPart();
        }

        changeBorderYScroll();
    }

    /**
     * Reverse of pix2time. It adds clip lengths until the time falls inside one clip, then returns
     * that clip's start x plus its left padding plus the matching share of its valid width. Times
     * at or past the total give the sum of all clip widths. Example with the two clips above:
     * 2800ms gives 220 + 20 + 200 * 800 / 2000 = 320.
     */
    protected double time2pix(double time) {
        double pix=0;
        double tTime=0;
        for (BaseTrack videoTrack :new ArrayList<>(videoTracks) ){
            VideoPart videoPart = videoTrack.getVideoPart();
            tTime+=videoPart.getLengthInTime();
            if(time < tTime){
                double tL=time -(tTime-videoPart.getLengthInTime());
                pix+=videoTrack.getValidTrackWidth()*(tL/videoPart.getLengthInTime())+videoTrack.getLeftPadding();
                break;
            }else{
                pix+=videoTrack.getTrackWidth();
            }
        }
        return pix;
    }


    /**
     * Posts the task together with an invalidate. AlphaAnimRunnable re-posts itself through here
     * until its duration is over, one step per message.
     */
    public  void runInMainAndRepaint(Runnable runnable) {
        handler.post(() ->{

                runnable.run();
                invalidate();

        });
    }


    //点击音效轨道
    protected boolean isClickWidgets(float posX, float posY) {
        // Tap handling for the audio-effect strip, run before the other tracks, and skipped while
        // a non-effect holder is selected. Returns true when the tap was used. A single hit
        // toggles or selects that effect. With several overlapping hits it selects the first, or
        // cycles on from the current selection when that is among them. A miss while an effect is
        // selected clears it.
        if(selectTrackPart!=null&&!(selectTrackPart instanceof AudioEffectTrackView)){
            return false;
        }
        List<PartHolder> tracks=new ArrayList<>(audioEffectTracks);
        // Reversed so the effect drawn last, on top, is hit first. posY is view y, because the
        // strip does not scroll vertically.
        Collections.reverse(tracks);
        List<PartHolder> touchedTracks=new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            if(tracks.get(i).selectTrackPart(posX,posY)){
                touchedTracks.add(tracks.get(i));
            }
        }
        if(!touchedTracks.isEmpty()){
            if(touchedTracks.size()==1){
                if(selectTrackPart!=null&&selectTrackPart==touchedTracks.get(0)){
                    unSelectPart();
                    tracksListener.onCancelSelect();
                    return true;
                }
                unAudioEffectSelectPart();
                selectTrackPart=touchedTracks.get(0);
                selectTrackPart.setSelect(true);
                runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,true));
                if(tracksListener!=null){
                    tracksListener.onClickPart(selectTrackPart.getPart());
                }
                updateAudioEffectOffset();
                movePlayToSelectPart(selectTrackPart);
                return true;
            }
            if(touchedTracks.size()>1){
                if(selectTrackPart==null){
                    unAudioEffectSelectPart();
                    selectTrackPart=touchedTracks.get(0);
                    selectTrackPart.setSelect(true);
                    runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,true));
                    if(tracksListener!=null){
                        tracksListener.onClickPart(selectTrackPart.getPart());
                    }
                    updateAudioEffectOffset();
                    movePlayToSelectPart(selectTrackPart);
                    return true;
                }
                if(!touchedTracks.contains(selectTrackPart)){
                    unAudioEffectSelectPart();
                    selectTrackPart=touchedTracks.get(0);
                    selectTrackPart.setSelect(true);
                    runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,true));
                    if(tracksListener!=null){
                        tracksListener.onClickPart(selectTrackPart.getPart());
                    }
                    updateAudioEffectOffset();
                    movePlayToSelectPart(selectTrackPart);
                    return true;
                }
                for (int i = 0; i < touchedTracks.size(); i++) {
                    if(selectTrackPart==touchedTracks.get(i)){
                        //切换到下一个重叠的音效轨道
                        int next=i+1;
                        if(next<0){
                            next=touchedTracks.size();
                        }
                        // Wraps around. Example: three overlapping hits with the second selected
                        // (i = 1) give index 2; with the third selected, the result wraps to 0.
                        int nextIndex=next>touchedTracks.size()-1?0:next;
                        unAudioEffectSelectPart();
                        selectTrackPart=touchedTracks.get(nextIndex);
                        selectTrackPart.setSelect(true);
                        runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,true));
                        // The new selection moves to the end of audioEffectTracks. The old one
                        // moves to the front (remove, reverse, add, reverse), so the new one draws
                        // on top and the old one under all others.
                        audioEffectTracks.remove(selectTrackPart);
                        audioEffectTracks.add(selectTrackPart);
                        int j=0;
                        while (j<audioEffectTracks.size()){
                            PartHolder partHolder=audioEffectTracks.get(j);
                            if(partHolder!=touchedTracks.get(i)){
                                j++;
                                continue;
                            }
                            audioEffectTracks.remove(partHolder);
                            Collections.reverse(audioEffectTracks);
                            audioEffectTracks.add(partHolder);
                            Collections.reverse(audioEffectTracks);
                            break;
                        }
                        if(tracksListener!=null){
                            tracksListener.onClickPart(selectTrackPart.getPart());
                        }
                        movePlayToSelectPart(selectTrackPart);
                        updateAudioEffectOffset();
                        return true;
                    }
                }
            }
            return true;
        }
        if(selectTrackPart!=null&&selectTrackPart instanceof AudioEffectTrackView){
            unSelectPart();
            if(tracksListener!=null){
                tracksListener.onCancelSelect();
            }
            return true;
        }
        return false;
    }


    //Scroll代码块
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A horizontal fling scrolls by half the finger distance over 300ms and first reports the
         * frame at the target x, capped at trackWidth. No horizontal fling happens while trimming
         * or dragging. A vertical fling scrolls by half the distance without those checks.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {



            if(Math.abs(velocityX)>Math.abs(velocityY)){
                if(!selectLeftThumbFlag &&!selectRightThumbFlag){
                    if(moveTrackPart ==null&&moveVideoTrackPart ==null){
                        double distance=e1.getX()-e2.getX();
                        double startXScroll= xScroll+distance/2;
                        if(startXScroll> trackWidth){
                            startXScroll= trackWidth;
                        }
                        adjustNowPlayFrame(startXScroll);

                    scrollTracksBy((distance/2),0,300);
                    }

                }
            }else{
                double distance=e1.getY()-e2.getY();
                scrollTracksBy(0,(distance/2),300);
            }
            return true;
        }
        /**
         * Per-gesture axis lock, reset in onDown and set by the first onScroll.
         */
        boolean scrollStarted=false;
        boolean horizontalScroll=false;

        /**
         * Decides at touch down whether this gesture trims the selected part. The right handle is
         * tested before the left, so where they overlap the right one wins.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            scrollStarted=false;
            selectLeftThumbFlag =false;
            selectRightThumbFlag =false;
            if (selectTrackPart != null) {
               float posX= (float) touchX2canvasX(e.getX());
               float posY= (float) touchY2canvasY(e.getY());

                touchX = posX;
                touchY = posY;
                if(selectTrackPart.selectRightThumb(posX,posY)){
                    selectRightThumbFlag =true;
                }else if(selectTrackPart.selectLeftThumb(posX,posY)){
                    selectLeftThumbFlag =true;
                }
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * Resolution order: the audio-effect strip first, then the holders from
         * getTouchAllTrackList. The first holder hit is toggled and every other one is deselected.
         * An empty tap reports onCancelSelect when something is selected; otherwise it toggles the
         * compact state of the row under the finger, collapses the rest, and may fire the add
         * button. Finally the listener learns what kind of holder is selected, and the playhead
         * moves into it.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            List<PartHolder> tracks = getTouchAllTrackList();
            float touchPosX= (float) touchX2canvasX(e.getX());
            float touchPosY= (float) touchY2canvasY(e.getY());

            touchX = touchPosX;
            touchY = touchPosY;

            if(isClickWidgets(touchPosX,e.getY())){
                if(selectTrackPart !=null){
                    if(selectTrackPart instanceof AudioTrackView){
                        overlayVideoTracks.remove(selectTrackPart);
                        overlayVideoTracks.add(selectTrackPart);
                        tracksListener.onClickPart(selectTrackPart.getPart());
                    }else if(selectTrackPart instanceof AudioEffectTrackView){
                        audioEffectTracks.remove(selectTrackPart);
                        audioEffectTracks.add(selectTrackPart);
                    }
                }
                return true;
            }

            boolean selectPartHolder=false;
            for(PartHolder trackPartHolder :tracks){
                if(selectPartHolder){
                    trackPartHolder.setSelect(false);
                    continue;
                }

                // Vertically moving holders are tested in canvas y; the others get touchPosY -
                // yScroll, which is the raw touch y.
                float tY=trackPartHolder.isMoveVertical()?touchPosY :(float) (touchPosY-yScroll);

                boolean b=trackPartHolder.selectTrackPart(touchPosX, tY);
                if(b){
                    selectPartHolder =true;
                    // Tapping the holder that is already selected deselects it.
                    if(trackPartHolder.isSelect()){
                        selectTrackPart =null;
                        trackPartHolder.setSelect(false);
                        tracksListener.onCancelSelect();
                    }else{
                        selectTrackPart=trackPartHolder;
                        selectTrackPart.setSelect(true);
                    }
                }else{
                    trackPartHolder.setSelect(false);
                }

            }
            if(!selectPartHolder) {
                if (selectTrackPart != null) {
                tracksListener.onCancelSelect();
                } else {
                    for (TrackRowLayout trackRowLayout : getRowHandlers()) {
                        if (trackRowLayout.contains(touchPosY)) {
                            trackRowLayout.setSmall(!trackRowLayout.isSmall());
                        } else {
                            trackRowLayout.setSmall(true);
                        }
                    }
                }

                if(addPartButton!=null&&addPartButton.isClick(touchPosX,e.getY())){
                    if(tracksListener!=null){
                        tracksListener.onAddVideoClick();
                    }
                }

            }

            invalidate();

            if (selectTrackPart != null) {
                if (selectTrackPart instanceof BaseTrack) {
                    tracksListener.onClickVideoPart(((BaseTrack)selectTrackPart).getVideoPart());
                    movePlayToSelectPart(selectTrackPart);
                }else if(selectTrackPart instanceof TransTrack){
                    tracksListener.onClickTransition(((TransTrack)selectTrackPart).getVideoPart());
                }else{
                    tracksListener.onClickPart(selectTrackPart.getPart());
                    movePlayToSelectPart(selectTrackPart);
                }
                return true;
            }

            return false;
        }

        /**
         * distanceX is the previous x minus the current x, so dragging left gives a positive
         * distance that raises xScroll. The first event fixes the axis. A horizontal scroll trims
         * when a handle was grabbed, scrolls and seeks when nothing is dragged, and does nothing
         * during a drag, which the MOVE events handle.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if(!scrollStarted) {
                horizontalScroll = Math.abs(distanceX) > Math.abs(distanceY);
                scrollStarted=true;
            }

            if(horizontalScroll){
                if(selectTrackPart !=null&&(selectLeftThumbFlag||selectRightThumbFlag)){
                    if(selectLeftThumbFlag){
                        selectTrackPart.postLeftThumb((-distanceX));
                    }else{
                        selectTrackPart.postRightThumb((-distanceX));
                    }

                }else if(moveVideoTrackPart ==null&& moveTrackPart ==null){
                    scrollTracksBy(distanceX,0);
                    adjustNowPlayFrame(xScroll);
                }
            }else{
                scrollTracksBy(0,distanceY);
            }
            invalidate();
            return true;
        }



        /**
         * A long press lifts a clip for reordering when there are at least two clips and the press
         * is on one. It then looks for a row holder under the finger and starts dragging the first
         * one hit. Afterwards a selected overlay or audio effect moves to the end of its list so
         * it draws on top.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongPress) {
                touchPoint.x = e.getX();
                touchPoint.y = e.getY();
                if(videoTracks.size() >1) {
                    for (BaseTrack videoTrackPart : videoTracks) {
                        // Uses the raw touch y, because the video row does not scroll vertically.
                        if(videoTrackPart.selectTrackPart((float) touchX2canvasX(e.getX()), e.getY())){
                            if(selectTrackPart!=null&&!(selectTrackPart.getPart() instanceof VideoPart)){
                                unSelectPart();
                                if(tracksListener!=null){
                                    tracksListener.onCancelSelect();
                                }
                            }
                            startMoveVideoTrack(videoTrackPart,e.getX());
                            invalidate();
                            break;
                        }
                    }
                }
                List<PartHolder> tracks=getAllTrackList();
                tracks.removeAll(videoTracks);
                tracks.removeAll(transTracks);

                for(PartHolder part:tracks ) {
                    float posX= (float) touchX2canvasX(e.getX());
                    float posY= (float) touchY2canvasY(e.getY());
                    if(!part.isMoveVertical()){
                        posY= (float) (posY-yScroll);
                    }
                    boolean b=part.selectTrackPart(posX, posY);
                    if (b) {
                        startMoveTrackPart(part);
                        invalidate();
                        break;
                    }
                }

                if(selectTrackPart !=null){
                    if(selectTrackPart instanceof AudioTrackView){
                        overlayVideoTracks.remove(selectTrackPart);
                        overlayVideoTracks.add(selectTrackPart);
                    }else if(selectTrackPart instanceof AudioEffectTrackView){
                        audioEffectTracks.remove(selectTrackPart);
                        audioEffectTracks.add(selectTrackPart);
                    }
                }
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }




    /**
     * Inserts a clip at index in both the project and the view. The new holder starts invisible at
     * the seam after the previous clip, or at 0. trackWidth grows by its width, the ruler is
     * updated, and AlphaMoveTask animates it in. Its transition goes into transTracks at the same
     * index.
     */
    public void addVideoPart(int index, VideoPart videoPart){
        videoProject.addVideoPartAt(index, videoPart);
        BaseTrack videoTrackPart =createVideoTrackPartHolder(videoPart);
        if(videoTrackPart==null){
            return;
        }

        float tW= (float) videoTrackPart.getTrackWidth();
        float topPadding=getVideoTrackTopPadding();

        videoTrackPart.setAlpha(0);

        if(index>0&&videoTracks.size()>index-1){
            PartHolder trackPart2=videoTracks.get(index-1);
            videoTrackPart.postLocationData(trackPart2.getRightValue(),topPadding,trackPart2.getRightValue(),topPadding);
        }else{
            videoTrackPart.postLocationData(0,topPadding,0,topPadding);
        }


        videoTracks.add(index,videoTrackPart);
        if(videoTrackPart.getTransTrack()!=null){
            transTracks.add(index,videoTrackPart.getTransTrack());
        }

        trackWidth+=tW;

        trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());
        long start1=System.currentTimeMillis();
        runInMainAndRepaint(new AlphaMoveTask(this,300L,start1,tW,videoTrackPart,index));
    }



    /**
     * Appends a clip holder after the last one without animation. It needs at least one existing
     * clip to place against. The project is not changed here, only the view lists.
     */
    public void addVideoPartTrack( VideoPart videoPart){
        if(videoTracks.size()==0){
            return;
        }

        BaseTrack videoTrackPart =createVideoTrackPartHolder(videoPart);

        if(videoTrackPart==null){
            return;
        }

        float tW= (float) videoTrackPart.getTrackWidth();
        float topPadding=getVideoTrackTopPadding();

        PartHolder trackPart2=videoTracks.get(videoTracks.size()-1);
        videoTrackPart.postLocationData(trackPart2.getRightValue(),topPadding,trackPart2.getRightValue(),topPadding);


        videoTracks.add(videoTrackPart);

        if(videoTrackPart.getTransTrack()!=null){
            transTracks.add(videoTrackPart.getTransTrack());
        }

        trackWidth+=tW;

        trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());

        updateTracksVisible(true);

        updateMultipleTracks();

    }

    //删除视频Part
    public void delVideoPart(VideoPart videoPart){
        // Removes the clip from the project at once but leaves videoTracks as it is. The holder,
        // the clips after it and the clips before it go to RemoveTrackTask with two scroll
        // offsets. When the last clip is deleted, the add button is hidden first.
        int index=videoProject.indexOfVideoPart(videoPart);
        boolean lastVideo=(index==videoProject.getVideoPartCount()-1);
        if(index<0){
            return;
        }


        videoProject.removeVideoPart(videoPart);

        BaseTrack tPartHolder1=videoTracks.get(index);
        float tW= (float) tPartHolder1.getTrackWidth();
        trackWidth-=tW;
        trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());


        if(addPartButton!=null&&lastVideo){
            addPartButton.setAlpha(0);
        }



        List<BaseTrack> trackParts1=new ArrayList<>();
        for (int i = index+1; i <videoTracks.size(); i++) {
            trackParts1.add(videoTracks.get(i));
        }
        List<BaseTrack> trackParts2=new ArrayList<>();
        for (int i = 0; i <index; i++) {
            trackParts2 .add(videoTracks.get(i));
        }
        double offset=0,xScroll1=0,xScroll2=0;

        // xScroll1 is the playhead's distance from the next clip's left edge, minus that clip's
        // padding. xScroll2 is its distance from the previous clip's right edge, minus the same
        // padding, or minus nothing when no clip follows.
        if(trackParts1.size()>0){
            PartHolder trackPart1=trackParts1.get(0);
            offset=-trackPart1.getLeftPadding();
            xScroll1 =this.xScroll + offset -trackPart1.getLeftValue();
        }
        if(trackParts2.size()>0){
            PartHolder trackPart2=trackParts2.get(trackParts2.size()-1);
            xScroll2 =this.xScroll + offset - trackPart2.getRightValue();
        }


        long start1=System.currentTimeMillis();
        runInMainAndRepaint(new RemoveTrackTask(this, 300L,start1,-xScroll1,xScroll2,tPartHolder1,trackParts1,trackParts2,lastVideo));
    }


    /**
     * For each effect i, looks at the effects before it in the list. Any that start within 100ms
     * of effect i get their offset enabled, and effect i itself is disabled when the scan reaches
     * it. Example: starts of 1000, 1050 and 3000 leave only the first one offset.
     */
    protected void updateAudioEffectOffset(){
        for (int i = 0; i < audioEffectTracks.size(); i++) {
            if(audioEffectTracks.get(i) ==null|| audioEffectTracks.get(i).getPart()==null){
                continue;
            }

            long time=audioEffectTracks.get(i).getPart().getStartTime();
            for (int j = 0; j < audioEffectTracks.size(); j++) {
                if(audioEffectTracks.get(i) ==null|| audioEffectTracks.get(i).getPart()==null){
                    continue;
                }

                if(i==j){
                    ((AudioEffectTrackView)audioEffectTracks.get(j)).setOffsetEnabled(false);
                    break;
                }
                if(Math.abs(time-audioEffectTracks.get(j).getPart().getStartTime())<=100){
                    ((AudioEffectTrackView)audioEffectTracks.get(j)).setOffsetEnabled(true);
                }
            }
        }
    }

    //分割VideoPart
    public boolean splitVideoPart(VideoPart videoPart, final int position) {
        // Splits at a frame position within the clip; split returns the second piece, or null when
        // it cannot split. The piece goes after the clip in the project and the view, and the
        // playhead moves to the cut. nextNumber is the cut's global frame: the frames of earlier
        // clips plus position. Example: earlier clips of 90 and 60 frames and position 30 give
        // frame 180.
        if (videoPart != null) {
            VideoPart p2 = videoPart.split(position);
            if (p2 != null) {
                int nextNumber = 0;
                long time=0;

                for (VideoPart videoPart1:videoProject.getVideoParts()) {
                    if(videoPart1==videoPart){
                        nextNumber+=position;
                        break;
                    }
                    nextNumber+=videoPart1.getFrameLength();
                }

                time=videoProject.getSourceTimeAt((long) nextNumber);

                //分割影片
                int index = videoProject.indexOfVideoPart(videoPart);
                videoProject.addVideoPartAt(index + 1, p2);
                BaseTrack videoTrackPart =createVideoTrackPartHolder(p2);
                if(videoTrackPart==null){
                    return false;
                }

                // The bounds checks keep the inserts inside each list; the new piece's transition
                // goes in at the same index as the piece.
                if(index< videoTracks.size()){
                    videoTracks.add(index + 1,videoTrackPart);
                }
                if(index<transTracks.size()&&videoTrackPart.getTransTrack()!=null){
                    transTracks.add(index+1,videoTrackPart.getTransTrack());
                }


                updateAllTrackCoords();


                // Scrolls to the cut's time and reports its frame number to the listener.
                setProgress(time);
                invalidate();
                tracksListener.moveFrameNumber(nextNumber);
                return true;
            }
        }
        return false;
    }


    /**交换多轨道位置*/
    private  void autoMoveSwapTrack(BaseTrack videoTrackPart, float moveLeft){

        // Animates a clip from its current position to moveLeft and back to the video row's top
        // over 300ms.
        ValueAnimator alphaX0, alphaY0;
         alphaX0=ValueAnimator.ofFloat(videoTrackPart.getLeftValue(), moveLeft);
            alphaY0 = ValueAnimator.ofFloat(videoTrackPart.getTopValue(), getVideoTrackTopPadding());
            alphaX0.setDuration(300);
            alphaY0.setDuration(300);
        long start3=System.currentTimeMillis();
        runInMainAndRepaint(new AnimatedMoveTask(this,300L,start3,alphaX0,alphaY0,videoTrackPart));

    }

    /**
     * Collects the clips from index to the end and animates them by moveTrackWidth over 300ms;
     * left is passed on to MoveTracksTask.
     */
    private void moveBackMoveTrack(int index, float moveTrackWidth, boolean left) {
        double moveWidth=moveTrackWidth;
        long start2=System.currentTimeMillis();
        List<BaseTrack> trackParts=new ArrayList<>();
        for (int i = index; i <videoTracks.size(); i++) {
            trackParts.add(videoTracks.get(i));
        }
        runInMainAndRepaint(new MoveTracksTask(this, 300.0,start2,moveWidth,trackParts,left));
    }




    /**
     * At most one runs at a time. moveSwapTrack starts it near an edge, and leaving the edge or
     * touching up stops it.
     */
    private AutoMoveThread autoMoveThread;


    /**
     * Starts a drag of the selection from code. A clip is lifted at the screen centre and moved
     * 70dp by MovePartTask; any other holder starts a row drag. With nothing selected,
     * startMoveTrackPart returns at once.
     */
    public void movePart() {
        if(selectTrackPart instanceof BaseTrack){
            BaseTrack videoTrack=(BaseTrack)selectTrackPart;
            videoTrack.setSelect(false);
            startMoveVideoTrack(videoTrack,startLocation);
            long start=System.currentTimeMillis();
            float offsetY=DensityUtil.dip2px(getContext(),70);
            runInMainAndRepaint(new MovePartTask(this,300.0,start,0.0,offsetY));
        }else{
            startMoveTrackPart(selectTrackPart);
        }
    }


    /**
     * Marks the holder as moving, clears any selection and its handle flags, reports the cancel,
     * and vibrates for 100ms. The movement itself comes from MOVE events through
     * touchMoveTrackPart.
     */
    @SuppressLint("MissingPermission")
    public void startMoveTrackPart(PartHolder trackPart) {


        if(trackPart==null){
            return;
        }

        trackPart.setMove(true);

        trackPart.setSelect(false);

        if(movePartListener !=null){
            movePartListener.onMovePartStart(trackPart.getPart());
        }

        this.moveTrackPart =trackPart;


        //清除选中

        if (selectTrackPart!=null) {
            selectTrackPart.setSelect(false);
            tracksListener.onCancelSelect();
            selectTrackPart=null;
            selectLeftThumbFlag =false;
            selectRightThumbFlag =false;
        }

        invalidate();

        ((Vibrator)VideoTrackConfig.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }


    /**
     * Row holder being dragged, or null. It is skipped in the first draw pass and drawn on top.
     */
    protected PartHolder moveTrackPart;


    /**
     * Finishes a trim. The grabbed edge snaps to a neighbour edge in the same row within the snap
     * distance, leaving 1px when it snaps to the facing edge. The edges then become times. The
     * listener gets the trimmed edge's time when that edge ended near the screen side (past 85%
     * for the right, before 15% for the left); otherwise it gets the current play time.
     */
    private void onTouchUpSelectTrackPart() {
        PartHolder trackPartHolder = selectTrackPart;
        if(trackPartHolder==null||trackPartHolder.getPart()==null){
            return;
        }


        double validPxTime =time2pix(adsorptionTime);


        //所在的轨道容器
        List<PartHolder> container =getContainers(selectTrackPart);
        if(container!=null){
            for(PartHolder trackPartHolder1:container){
                if (trackPartHolder1 == trackPartHolder) {
                    continue;
                }

                float time1 = trackPartHolder1.getLeftValue();
                float time2 = trackPartHolder1.getRightValue();
                if(selectLeftThumbFlag){
                    if (Math.abs(selectTrackPart.getLeftValue() - time1) < validPxTime) {
                        float moveTime = time1 - selectTrackPart.getLeftValue();
                        selectTrackPart.postLeftThumb(moveTime);

                    } else if (Math.abs(selectTrackPart.getLeftValue() - time2) < validPxTime) {
                        float moveTime = time2 - selectTrackPart.getLeftValue();
                        selectTrackPart.postLeftThumb(moveTime);
                        selectTrackPart.postLeftThumb(1);
                    }
                }else if(selectRightThumbFlag){

                    if (Math.abs(selectTrackPart.getRightValue() - time1) < validPxTime) {
                        float moveTime = time1 - selectTrackPart.getRightValue();

                        selectTrackPart.postRightThumb(moveTime);
                        selectTrackPart.postRightThumb(-1);

                    } else if (Math.abs(selectTrackPart.getRightValue() - time2) < validPxTime) {
                        float moveTime = time2 - selectTrackPart.getRightValue();
                        selectTrackPart.postRightThumb(moveTime);
                    }

                }

            }
        }

        if(selectLeftThumbFlag ||selectRightThumbFlag){
            float startPos=selectTrackPart.getLeftValue();
            float endPos=selectTrackPart.getRightValue();
            long startTime= pix2time(startPos);
            long endTime= pix2time(endPos);
            selectTrackPart.changeStartTime(startTime);
            selectTrackPart.changeEndTime(endTime);
            if(videoProject!=null){
                videoProject.attachFollowPart( selectTrackPart.getPart());
            }
            rowHandlerSelectTrackPart(selectTrackPart);

        }
        // Runs on every touch up with a selection, trimmed or not, followed by a full re-layout.
        selectTrackPart.cancelShowOriPart();
        updateAllTrackCoords();

        if(tracksListener!=null){
            if(selectRightThumbFlag){
                if(canvasX2touchX(selectTrackPart.getRightValue())> getWidth()*0.85f){
                    tracksListener.changePartTime(selectTrackPart.getPart().getEndTime());
                }else{
                    tracksListener.changePartTime(nowTime);
                }
            }

            if(selectLeftThumbFlag){
                if(canvasX2touchX(selectTrackPart.getLeftValue())< getWidth()*0.15f){
                    tracksListener.changePartTime(selectTrackPart.getPart().getStartTime());
                }else{
                    tracksListener.changePartTime(nowTime);
                }
            }

            videoProject.attachFollowPart( selectTrackPart.getPart());
        }
    }

    /**
     * Selects the clip holder whose part is this exact object; with no match, selectTrackPart
     * becomes null.
     */
    public void selectVideoPart(VideoPart videoPart) {
        PartHolder partHolder=null;
        for (BaseTrack videoTrack: videoTracks) {
            if(videoTrack.getVideoPart()==videoPart){
                partHolder=(PartHolder)videoTrack;
                break;
            }
        }

        selectTrackPart=partHolder;
        if (selectTrackPart != null) {
            selectTrackPart.setSelect(true);
        }
        invalidate();
    }

    /**
     * Searches every holder, clips and transitions included, for this exact part.
     */
    public void selectTracksPart(TimelinePart videoPart) {
        unSelectPart();
        for (PartHolder trackPartHolder:getAllTrackList()) {
           if(trackPartHolder.getPart()==videoPart){
               selectTrackPart=trackPartHolder;
               selectTrackPart.setSelect(true);
               break;
           }
        }
        invalidate();
    }

    /**
     * Selects a sticker or text holder, expands only its row, collapses the others, and scrolls
     * vertically to bring it near the middle.
     */
    public void selectVideoSticker(TimelinePart videoSticker) {
        unSelectPart();

       List<PartHolder>  stickers = new ArrayList<>(stickerTracks);
        stickers.addAll(textTracks);

        for (PartHolder trackPartHolder:stickers) {
           if(trackPartHolder.getPart()==videoSticker){
               selectTrackPart=trackPartHolder;
               selectTrackPart.setSelect(true);
               for (TrackRowLayout handler : getRowHandlers()) {
                   handler.setSmall(true);
               }
               if(stickerTracks.contains(trackPartHolder)){
                   if(stickerRowHandler!=null){
                       stickerRowHandler.setSmall(false);
                   }

               }else if(textTracks.contains(trackPartHolder)){
                   if(textRowHandler!=null){
                       textRowHandler.setSmall(false);
                   }
               }

               break;
           }
        }

        moveToSelectPart();
        invalidate();
    }

    /**
     * Immediate scroll; the acceptance result of panBy is dropped.
     */
    public void scrollTracksBy(double dx, double dy)  {
        panBy(dx,dy);
    }

    /**
     * Set when an animated scroll starts; while set, further animated scroll requests are ignored.
     */
    boolean xScrolling=false;

    /**
     * Animated scroll over duration milliseconds, driven by PanScrollTask on the handler.
     */
    protected void scrollTracksBy(final double dx, final double dy, final double duration)  {
        if(xScrolling){
            return;
        }

        xScrolling=true;
        final long start = System.currentTimeMillis();
        runInMainAndRepaint(new PanScrollTask(this, duration,start,dx,dy));
    }

    /**
     * Pulls the timeline back when it is scrolled past its end: animated over 600ms for a large
     * gap, immediate within scrollMoveLimit. Only the right end is handled.
     */
    public void alignmentXScroll(){
        if(xScroll>trackWidth){

            double d=trackWidth-xScroll;
            if(Math.abs(d)>scrollMoveLimit){
                scrollTracksBy(d,0,600);
            } else {
                scrollTracksBy(d,0);
                invalidate();
            }


        }
    }

    /**
     * Scrolls vertically so the selected row holder sits near the middle of the area below the
     * video band; clips and transitions are skipped. Example: view 900, band 258, holder height
     * 105, tY 800 give (900 - 258 - 105) / 2 + 258 - 105 - 800 = -378.5, so yScroll grows by
     * 378.5.
     */
    protected void moveToSelectPart() {
        if(selectTrackPart!=null&&!(selectTrackPart instanceof BaseTrack)&&!(selectTrackPart instanceof TransTrack)){
            float tY= (float) (selectTrackPart.getTopValue()-yScroll);
            double startYScroll =  -((getHeight()-videoBgMaskHeight-selectTrackPart.getTrackHeight())/2+videoBgMaskHeight-selectTrackPart.getTrackHeight() - tY);

            if(Math.abs(startYScroll)>scrollMoveLimit){
                scrollTracksBy(0,startYScroll,300);
            } else {
                scrollTracksBy(0,startYScroll);
                invalidate();
            }

        }
    }

    /**
     * Round-trips xScroll through time so it lands on the pixel time2pix gives for that time.
     * Example with 20px paddings and 200px content per 2000ms clip: x = 225 maps to 1990ms, and
     * that maps back to 219.
     */
    private void onTouchMoved() {
        double xScroll2= time2pix(pix2time(xScroll));
        double dx=xScroll2- xScroll;
        if(Math.abs(dx)>scrollMoveLimit){
            scrollTracksBy(dx,0,100);
        } else {
            scrollTracksBy(dx,0);
            invalidate();
        }
    }

    /**
     * When the playhead is outside the holder, seeks just inside it. A holder ahead of the
     * playhead gets its left edge plus padding plus 1px; one behind gets 50ms before its end.
     */
    protected void movePlayToSelectPart(final PartHolder trackPart) {
        if(trackPart==null){
            return;
        }

        double vL= xScroll;

        double left = trackPart.getLeftValue();
        double right = trackPart.getRightValue();

        if(!trackPart.selectTrackPart((float) vL, trackPart.getTopValue()+trackPart.getTrackHeight()/2f)){
            if(tracksListener!=null){
                if(left>vL){
                    tracksListener.moveToTime(pix2time(left+ trackPart.getLeftPadding()+1));
                }else if(right<vL){
                    tracksListener.moveToTime(pix2time(right)-50);
                }
            }
        }

    }



    /**
     * Sets nowTime from an x position and reports the frame index at that time to the listener.
     */
    private void adjustNowPlayFrame(double startXScroll) {
        if(videoProject!=null){
          nowTime= pix2time(startXScroll);
            int index=videoProject.getFrameIndexAtTime(nowTime);
            if (tracksListener != null) {
                tracksListener.moveFrameNumber(index);
            }
        }
    }
    /**
     * Pinch zoom is ignored while a clip is lifted or a trim handle is held. Returning false then
     * makes the detector keep building the scale factor.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(moveVideoTrackPart ==null&&!selectLeftThumbFlag &&!selectRightThumbFlag){
                postTrackScale(detector.getScaleFactor(), detector.getFocusX());
            }
            return moveVideoTrackPart ==null&&!selectLeftThumbFlag &&!selectRightThumbFlag;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Deferred: the layout fix-up runs at the next touch up in onTouchEvent.
            isChangeScale=true;

        }
    }


    public boolean isSelectTrackPart() {
        return selectTrackPart!=null;
    }

    /**
     * Deletes the selected holder's part through delPart, which only looks at non-video holders.
     */
    public void delTrackSelectPart(){
        if(selectTrackPart !=null){

            delPart(selectTrackPart.getPart());

            unSelectPart();

            updateAllTrackCoords();

            invalidate();
        }

    }

    /**
     * An audio effect is deselected through a fade, and AlphaAnimRunnable clears selectTrackPart
     * when it finishes, so the field stays set until then. Any other holder is cleared at once.
     */
    public  void unSelectPart(){
        if(selectTrackPart !=null){
            if(selectTrackPart instanceof AudioEffectTrackView){
                runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,false));
            }else{
                selectTrackPart.setSelect(false);
                selectTrackPart =null;
            }

            invalidate();
        }

    }

    /**
     * Immediate reset of a selected audio effect: deselected, collapsed, with its progress back to
     * 1.
     */
    public void unAudioEffectSelectPart(){
        if(selectTrackPart !=null&&selectTrackPart instanceof AudioEffectTrackView){
            selectTrackPart.setSelect(false);
            selectTrackPart.setMove(false);
            ((AudioEffectTrackView)selectTrackPart).setExpanded(false);
            ((AudioEffectTrackView)selectTrackPart).setSelectProgress(1f);
            selectTrackPart =null;
            invalidate();
        }

    }

    /**
     * Playback position updates, ignored while the view is not visible. It moves the timeline so
     * the time lies under the playhead, animated over 100ms for jumps beyond scrollMoveLimit.
     */
    public void setProgress(long time) {
        if(getVisibility()==View.VISIBLE){
            nowTime=time;
            double xOffsetLimitScroll = time2pix(time)- xScroll;
            if(Math.abs(xOffsetLimitScroll)>scrollMoveLimit){
                scrollTracksBy(xOffsetLimitScroll,0,100);
            } else {
                scrollTracksBy(xOffsetLimitScroll,0);
                invalidate();
            }

            updateSelectPartTime();

        }

    }

    /**
     * Re-layout after project changes; does nothing before iniTracks has set a project. The
     * repaint is posted.
     */
    public void updateMultipleTracks() {
        if (videoProject != null) {
            updateAllTrackCoords();

            trackTimeMeasure.update(pxTimeScale, trackWidth, videoProject.getTotalDuration());

            updateAudioEffectOffset();
            handler.post(this::invalidate);
        }


    }

    /**
     * A TouchVideoSticker whose end time changed is re-placed from its times.
     */
    public void updateSelectPartTime() {
        if(selectTrackPart!=null&&selectTrackPart.getPart() instanceof TouchVideoSticker){
            TouchVideoSticker touchPart= (TouchVideoSticker) selectTrackPart.getPart();

            if(touchPart.isChangeEndTime()){
                iniTrackPartLocation(selectTrackPart);
                selectTrackPart.update();
            }
        }
    }

    /**
     * Unrounded dp to px: 50dp at density 3 gives 150.0.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale;
    }

    /**
     * The holder is added to its list before the project gets the sticker. The sticker is then
     * selected and its row expanded. The holder gets no location until updateMultipleTracks maps
     * its times.
     */
    public void addVideoSticker(VideoSticker videoSticker) {
        if(videoProject==null){
            return;
        }
        PartHolder holder;
        if(videoSticker instanceof AnimTextSticker){
            holder=createTextTrackPartHolder((AnimTextSticker) videoSticker);
            if(holder==null){
                return;
            }
            textTracks.add(holder);
            showRowHandler(textRowHandler);
        }else{
            holder=createStickerTrackPartHolder(videoSticker);
            if(holder==null){
                return;
            }
            stickerTracks.add(holder);
            showRowHandler(stickerRowHandler);
        }
        selectTrackPart=holder;
        videoProject.addSticker(videoSticker);
        holder.setSelect(true);
        updateMultipleTracks();
        moveToSelectPart();
    }

    /**
     * When a FilterPart is not among the project's filter parts, updateEffectPart removes the new
     * holder again. moveSingleLineTrack then trims the filters it overlaps.
     */
    public void addEffectPart(TimelinePart filterPart) {
        PartHolder effectTrackPartHolder =createEffectTrackPartHolder(filterPart);
        if(effectTrackPartHolder==null){
            return;
        }

        effectTracks.add(effectTrackPartHolder);

        showRowHandler(effectRowHandler);

        updateEffectPart();
        moveSingleLineTrack(effectTrackPartHolder);

        selectTrackPart = effectTrackPartHolder;
        videoProject.attachFollowPart( filterPart);
        effectTrackPartHolder.setSelect(true);
        updateAllTrackCoords();
        updateTracksVisible(true);
        invalidate();

        moveToSelectPart();
    }
    //移动单行轨道
    protected void moveSingleLineTrack(PartHolder myPartHolder) {
        // Keeps filters on one line by editing the other filter parts around the selected one.
        // Parts shorter than 100ms, or fully covered, are removed. A part covering the whole
        // selection is split into a piece ending 1ms before it and a clone starting at its end. A
        // part overlapping one side is trimmed to that side. Only a FilterPart selection collects
        // candidates.
        TimelinePart selectPart = myPartHolder.getPart();
        List<TimelinePart> timelineParts = new ArrayList<>();
        if(videoProject==null||selectPart==null){
            return;
        }
        if(selectPart instanceof FilterPart){
            if(videoProject.getFilterParts()!=null){
                timelineParts.addAll(videoProject.getFilterParts());
            }
        }

        List<TimelinePart> containEntral=new ArrayList<>();
        List<TimelinePart> newTrackParts=new ArrayList<>();

        long sStartTime=selectPart.getStartTime();
        long sEndTime=selectPart.getEndTime();
        // Example: selection 2000–4000 and a filter at 1000–6000 give a filter at 1000–1999 plus a
        // clone at 4000–6000.
        for (TimelinePart part: timelineParts) {
            if(part ==selectPart){
                continue;
            }

            long sS=part.getStartTime();
            long sE=part.getEndTime();
            //删除时长小于100毫秒的
            if(sE-sS<100){
                containEntral.add(part);
                continue;
            }

            if(selectPart.contains(sS)&&selectPart.contains(sE)){
                containEntral.add(part);
            }else if(part.contains(sStartTime)&&part.contains(sEndTime)){
                TimelinePart newPart = part.clone();
                part.setEndTime(sStartTime-1);
                newPart.setStartTime(sEndTime);
                newTrackParts.add(newPart);
            }else if(part.contains(sStartTime)){
                part.setEndTime(sStartTime-1);
            }else if(part.contains(sEndTime)){
                part.setStartTime(sEndTime+1);
            }
        }

        // New pieces go to both the project and the view without passing through this trimming
        // again.
        for (TimelinePart part:newTrackParts ) {
            if(part instanceof AudioPart){
                videoProject.addAudioPart((AudioPart) part);
                noTestAddMusicPart((AudioPart) part);
            }else if(part instanceof FilterPart){
                videoProject.addFilterPart((FilterPart) part);
                noTestAddEffectPart(part);
            }


        }

        // Each removed part leaves the project through the remover for its type; delPart then
        // removes its holder.
        for (TimelinePart part:containEntral) {
            if(part instanceof AudioPart){
                videoProject.removeAudioPart((AudioPart) part);
                ((AudioPart) part).getAudioSource().release();
            }else if(part instanceof FilterPart){
                videoProject.removeFilterPart((FilterPart) part);
            }else if(part instanceof FramePart||part instanceof AbsTouchAnimPart){
                videoProject.removeFramePart( part);
            }

            delPart(part);
        }
    }


    /**
     * Two-way sync: holders are added for project filters that have none, then FilterPart holders
     * whose part left the project are dropped. Frame-part holders are untouched.
     */
    private void updateEffectPart() {
        if(videoProject!=null){
            for (TimelinePart filterPart:videoProject.getFilterParts()){
                boolean c=false;
                for (PartHolder myPartHolder : effectTracks) {
                    if(myPartHolder.getPart()==filterPart){
                        c=true;
                    }
                }
                if(!c){
                    noTestAddEffectPart(filterPart);
                }
            }
        }

        if(videoProject!=null){
            Iterator<PartHolder> iterator=effectTracks.iterator();
            while (iterator.hasNext()){
                PartHolder myPartHolder = iterator.next();
                if(myPartHolder.getPart() instanceof FilterPart){
                    if(!videoProject.getFilterParts().contains(myPartHolder.getPart())){
                        iterator.remove();
                    }
                }

            }
        }
    }

    /**
     * Adds a full-size effect holder and lays out again, without the overlap trimming of
     * addEffectPart.
     */
    protected void noTestAddEffectPart(TimelinePart part) {
        PartHolder effectTrackPartHolder =createEffectTrackPartHolder(part);
        if(effectTrackPartHolder==null){
            return;
        }

        effectTrackPartHolder.setSmall(false);

        effectTracks.add(effectTrackPartHolder);

        updateAllTrackCoords();
        invalidate();
    }


    /**
     * An audio effect goes to the strip, setting its height and rebuilding the music row on first
     * use, and is not selected. Other audio goes to the music row and is selected. Its source is
     * then queued with AudioTrackManager, so the listener registered in createMusicTracks can
     * clear its overlay.
     */
    public void addMusicPart(AudioPart audioPart) {
        if(audioPart instanceof AudioEffectPart){
            AudioEffectTrackView audioEffectHolder=createAudioEffectTrackPartHolder((AudioEffectPart) audioPart);
            if(audioEffectHolder==null){
                return;
            }

            audioEffectTracks.add(audioEffectHolder);

            if(!audioEffectTracks.isEmpty()&&audioEffectHeight==0){
                audioEffectHeight= DensityUtil.dip2px(getContext(), 33);
                musicRowHandler =createMusicRowHandler(musicTracks);
                showRowHandler(musicRowHandler);
                iniRowHandlerSequence();
            }


            updateMultipleTracks();
            invalidate();
            moveToSelectPart();
        }else{
            PartHolder audioPartHolder =createMusicTrackPartHolder(audioPart);
            if(audioPartHolder ==null){
                return;
            }

            musicTracks.add(audioPartHolder);

            showRowHandler(musicRowHandler);

            selectTrackPart = audioPartHolder;
            audioPartHolder.setSelect(true);

            updateMultipleTracks();
            invalidate();
            moveToSelectPart();

            AudioTrackManager audioTrackManager=AudioTrackManager.getInstance();

            audioTrackManager.submitTask(audioPart.getAudioSource());
        }
    }

    /**
     * Expands one row and collapses all the others; a null handler changes nothing.
     */
    protected void showRowHandler(TrackRowLayout handler) {
        if(handler!=null&&handler!=null){
            List<TrackRowLayout> rows=getRowHandlers();
            for(TrackRowLayout rowHandler1:rows){
                if(handler==rowHandler1){
                    continue;
                }
                rowHandler1.setSmall(true);
            }
            handler.setSmall(false);
        }

    }

    /**
     * Fresh list of the non-null rows, in top-to-bottom order.
     */
    private  List<TrackRowLayout> getRowHandlers(){
        List<TrackRowLayout> rows=new ArrayList<>();
        if( musicRowHandler !=null){
            rows.add( musicRowHandler);
        }

        if( effectRowHandler !=null){
            rows.add( effectRowHandler);
        }

        if( stickerRowHandler !=null){
            rows.add( stickerRowHandler);
        }

        if( textRowHandler !=null){
            rows.add( textRowHandler);
        }

        return rows;
    }



    public void setMovePartListener(MovePartListener  movePartListener) {
        this.movePartListener = movePartListener;
    }

    public void setTracksListener(TracksListener tracksListener) {
        this.tracksListener = tracksListener;
    }

    /**
     * Removes the first non-video holder for this exact part from its list and detaches the part
     * from the project. Removing the last audio effect sets the strip height back to 0 and
     * rebuilds the music row, so its top margin shrinks. It always lays out again, even when
     * nothing matched.
     */
    public void delPart(TimelinePart part) {

        List<PartHolder> list =getAllTrackList();
        list.removeAll(videoTracks);

        for (PartHolder myPartHolder : list) {
            if(myPartHolder.getPart()!=part){
                continue;
            }

            //删除效果Part,贴纸Part,音乐Part,字效Part 不可删除视频Part
            if(stickerTracks.contains(myPartHolder)){
                stickerTracks.remove(myPartHolder);
            }else if(textTracks.contains(myPartHolder)){
                textTracks.remove(myPartHolder);
            }else if(effectTracks.contains(myPartHolder)){
                effectTracks.remove(myPartHolder);
            }else if(musicTracks.contains(myPartHolder)){
                musicTracks.remove(myPartHolder);
            }else if(audioEffectTracks.contains(myPartHolder)){
                audioEffectTracks.remove(myPartHolder);
                if(audioEffectTracks.isEmpty()){
                    audioEffectHeight=0;
                    musicRowHandler =createMusicRowHandler(musicTracks);

                    showRowHandler(musicRowHandler);
                    //构造衔接关系
                    iniRowHandlerSequence();
                }

            }else if(overlayVideoTracks.contains(myPartHolder)){
                overlayVideoTracks.remove(myPartHolder);
            }
            videoProject.detachFollowPart(part);
            break;
        }

        updateMultipleTracks();
    }


    /**
     * The overlay holder becomes selectTrackPart but has its select flag off; the caller gets the
     * holder.
     */
    public PartHolder addOverlayVideo(TimelinePart videoTake) {
        PartHolder videoTrackPartHolder =createOverlayVideoTrackPartHolder(videoTake);
        if(videoTrackPartHolder ==null){
            return null;
        }

        overlayVideoTracks.add(videoTrackPartHolder);

        unSelectPart();
        selectTrackPart = videoTrackPartHolder;
        iniTrackPartLocation(selectTrackPart);
        videoTrackPartHolder.setSelect(false);
        videoTrackPartHolder.update();

        updateAllTrackCoords();
        updateTracksVisible(true);

        invalidate();
        moveToSelectPart();

        return videoTrackPartHolder;

    }


    /**
     * Used for pieces split off in moveSingleLineTrack: no selection, no row change and no audio
     * task.
     */
    private void noTestAddMusicPart(AudioPart audioPart2) {
        PartHolder audioPartHolder =createMusicTrackPartHolder(audioPart2);
        if(audioPartHolder ==null){
            return;
        }

        musicTracks.add(audioPartHolder);

        audioPartHolder.setSmall(false);

        updateAllTrackCoords();
        invalidate();
    }

    /**
     * f selects the new effect and starts its selection fade. Either way, the playhead then moves
     * into whichever holder is currently selected.
     */
    public void addAudioEffectPart(AudioEffectPart part,boolean f) {
        AudioEffectTrackView audioEffectHolder=createAudioEffectTrackPartHolder(part);
        if(audioEffectHolder==null){
            return;
        }

        audioEffectTracks.add(audioEffectHolder);

        if(!audioEffectTracks.isEmpty()&&audioEffectHeight==0){
            audioEffectHeight= DensityUtil.dip2px(getContext(), 33);
            musicRowHandler =createMusicRowHandler(musicTracks);

            showRowHandler(musicRowHandler);
            iniRowHandlerSequence();
        }

        if(f){
            selectTrackPart =audioEffectHolder;
            audioEffectHolder.setSelect(true);
            runInMainAndRepaint(new AlphaAnimRunnable(selectTrackPart,true));
        }

        updateMultipleTracks();
        invalidate();
        movePlayToSelectPart(selectTrackPart);
    }





    /**
     * clearAnimation drops any running animation before the show or hide animation is attached and
     * the visibility changes.
     */
    @Override
    public void setVisibility(int visibility) {
        if(visibility==VISIBLE){
            Animation mShowAction = AnimationUtils.loadAnimation(getContext(), R.anim.show_anim);
            clearAnimation();
            setAnimation(mShowAction);
        }else{
            Animation mHiddenAction = AnimationUtils.loadAnimation(getContext(), R.anim.hide_anim);
            clearAnimation();
            setAnimation(mHiddenAction);
        }
        super.setVisibility(visibility);

    }

    /**
     * 150ms ease-out step for an audio effect's selection progress, re-posted until done. With
     * isHidden true the progress runs from 1 to 0. With false it runs from 0 to 1, and at the end
     * the holder is fully deselected, with selectTrackPart cleared if it still points at the same
     * part.
     */
    private class AlphaAnimRunnable implements Runnable {
        private  float  duration = 150;
        private PartHolder  animView;
        private long startTime;

        private boolean isHidden;

        public AlphaAnimRunnable(PartHolder animView,boolean isHidden) {
            this.animView = animView;
            startTime = System.currentTimeMillis();
            this.isHidden=isHidden;
        }

        @Override
        public void run() {
            long tt = System.currentTimeMillis();
            double deltaTime2 = Math.min(duration, tt - startTime);
            // easeOut gives 0 to 100 over the duration. Example: at 75ms, p = -0.5, so 100 * (1 -
            // 0.125) = 87.5, which gives 0.875.
            double animAlpha = easeOut(deltaTime2, 0, 100, duration) / 100;
            if(animAlpha>1){
                animAlpha=1;
            }
            if(animView==null){
                return;
            }

            if(isHidden){
                ((AudioEffectTrackView)animView).setSelectProgress((float) (1-animAlpha));
            }else{
                ((AudioEffectTrackView)animView).setSelectProgress((float) (animAlpha));
            }


            if(deltaTime2<duration){
                runInMainAndRepaint(this);
            }else if(!isHidden){
                 if(animView!=null){
                     animView.setSelect(false);
                     animView.setMove(false);
                     ((AudioEffectTrackView)animView).setExpanded(false);
                     ((AudioEffectTrackView)animView).setSelectProgress(1f);
                     if(selectTrackPart !=null&& selectTrackPart.getPart()==animView.getPart()){
                         selectTrackPart =null;
                     }
                     animView=null;

                 }
                }

        }
    }

    /**
     * Cubic ease-out: b at t = 0, b + c at t = d, with fast change early.
     */
    public double easeOut(double t, double b, double c, double d) {
        double p = t / d - 1;
        return c * (p * p * p + 1) + b;
    }

    /**
     * Cubic ease-in over the first half of d and ease-out over the second; t is rescaled in place
     * before each branch.
     */
    public double easeInOut(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) {

            return c / 2 * t * t * t + b;

        } else {

            return c / 2 * ((t -= 2) * t * t + 2) + b;

        }
    }

    /**
     * Cubic ease-in: c * (t / d)^3 + b.
     */
    public double easeIn(double t, double b, double c, double d) {
        return c * (t /= d) * t * t + b;

    }

}
