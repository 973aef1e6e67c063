/*
 * Collects editing actions from the editor screens and forwards them as named events to
 * EventMethods through one instance created at class load. Screens record choices as they happen.
 * Effect, touch and sticker resources and their timeline parts go into lists, text colours are
 * snapshotted from the edited AnimTextSticker, and flags mark speed, label-radius, split and scale
 * actions. A later send or summary method reports these records and clears the lists or flags it
 * reports, so each record call must be paired with its send. Keyframe counts for text and non-text
 * stickers accumulate until keyframe() reports the larger kind. Methods that read videoProject or
 * playView need initialization and setPlayView to have run first.
 */
package video.editor.daily.event;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.view.VideoPlayView;

import vn.soltarix.mediapicker.MediaItem;

/**
 * Process-wide collector of editing actions reported to EventMethods. Many choices are buffered in
 * lists or flags and reported once by a send method, which then clears them.
 */
public class EventManager {

    private String TAG="EventManager";
    /**
     * Created when the class loads. The constructor is private, so getEventManagerInstance always
     * returns this object.
     */
    private static EventManager eventManager = new EventManager();
    private Typeface typeface;
    private AnimTextSticker animTextSticker;
    private VideoProject videoProject;
    /**
     * isSplit and videoSplitStartTime are written by setSplitValue and consumed once by
     * clickDelete.
     */
    private boolean isSplit;

    /**
     * These gesture flags are set from the UI. isScaleSticker is one-shot and cleared by
     * stickerKeyFrameSizeCount.
     */
    private boolean isKeyFrameTouch;
    private boolean isKeyFrameLongPress;
    private boolean isScaleSticker;

    //Keyframe統計
    private int animTextStickerKeyFrameLocationCount = 0;
    private int animTextStickerKeyFrameSizeCount = 0;
    private int stickerKeyFrameLocationCount = 0;
    private int stickerKeyFrameSizeCount = 0;

    private long videoSplitStartTime;
    /**
     * The sticker that the keyframe counters attribute actions to. The count methods compare its
     * type against AnimTextSticker.
     */
    private VideoSticker theSelectVideoSticker;

    /**
     * The intent extra name and the value that galleryImportedVideo checks for.
     */
    public String GALLERY_IMPORT = "gallery_import";
    public int GALLERY_IMPORT_VALUE = 1;

    //记录时间
    private long currentTimeMillis =0;

    //记录触摸类型
    private List<WBRes> touchWBRes =new ArrayList<>();
    //记录特效类型
    private List<WBRes> effectWBRes =new ArrayList<>();
    // 选择贴纸素材
    private List<WBRes> stickerWBRes =new ArrayList<>();
    //记录特效时长
    private List<TimelinePart> partInterfaces =new ArrayList<>();
    //记录单个滤镜动画
    private List<FilterPart> filterParts =new ArrayList<>();
    //记录触摸时长
    private List<TimelinePart> touchAnimParts =new ArrayList<>();
    //记录贴纸
    private List<VideoSticker> videoStickers =new ArrayList<>();

    /**
     * Each flag limits its keyframe method to one movement report until keyframe() sets both back
     * to true.
     */
    boolean firstTouch = true;
    boolean firstFrame = true;

    //记录文本编辑样式
    private int textBgColor =0;
    /**
     * Baseline colours and radius captured by setAnimTextStyle, which textChangeEvent compares
     * against the sticker's current values.
     */
    private int textBorderColor =0;
    private int textShadowColor =0;
    private int textColor =0;
    private int textBgRound =0;
    //记录文本相关
    private String textAnimation;//动画
    private String textRewriteType;//改写类型
    private boolean isLabelClick;//标签圆角点击
    private boolean isSpeedClick;
    private VideoPlayView playView;



    public static EventManager getEventManagerInstance() {
        return  eventManager;
    }

    private EventManager(){

    }






    //----Export

    public void initialization(VideoProject videoProject) {
        // Stores the project that the speed, save, export, transition and background reports read
        // from. It must be called before any of them.
        this.videoProject =videoProject;
    }
    public void nowTimeMillis(){
        currentTimeMillis=System.currentTimeMillis();
    }
    public void processing(){
        // Reports whole seconds since nowTimeMillis, using integer division, so 2500 ms is sent as
        // "2".
        long processingTime=System.currentTimeMillis() - currentTimeMillis;
        long time=processingTime/1000;
        EventMethods.processingTime(String.valueOf(time));
    }
    public void processingInterrupt(){
    }
    /**
     * Reports the export's length in whole seconds since startTime and the project's quality.
     */
    public void export(long startTime){
        // Integer division truncates, so an export lasting 65400 ms is reported as "65".
        EventMethods.exportVideoTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        EventMethods.exportVideoQuality(String.valueOf(videoProject.getVideoQuality()));
    }
    //倍速分析
    public void setPlaySpeedAnalysis(int param){
        // Each call also adds 1 to the project's frame offset. sendSaveEvent reports that running
        // total and resets it to 0.
        videoProject.setSelectedIndex(param);

        videoProject.addFrameOffset(1);
        isSpeedClick =true;
    }
    public void sendSpeed(){
        // Only the last selected index is reported, and only once per speed selection because the
        // flag is cleared.
        if (isSpeedClick){
            EventMethods.editVideoSpeed(String.valueOf(videoProject.getSelectedIndex()));
            isSpeedClick =false;
        }
    }

    public void sendSaveEvent(){

        // The offset is sent before the per-part checks. Mirror and rotate events fire once per
        // matching part, so three mirrored parts send "Yes" three times.
        EventMethods.editVideoSpeedAdjust(String.valueOf(videoProject.getFrameOffset()));
        videoProject.setFrameOffset(0);
        List<VideoPart> videoParts = videoProject.getVideoParts();
        for (int i = 0; i < videoParts.size(); i++) {
            VideoPart videoPart = videoParts.get(i);
            if (videoPart.isMirror()){
                EventMethods.editVideoMirror("Yes");
            }
            if (videoPart.getRotate() != 0){
                EventMethods.editVideoRotate("Yes");
            }
        }
    }



    //素材上传
   public void addEffectType(WBRes effectType, TimelinePart partInterface  ){
        // The effect and its timeline part are appended together, and delEffectType pops the last
        // of each, so the two lists stay aligned when an effect is undone.
        effectWBRes.add(effectType);
        partInterfaces.add(partInterface);
    }
    public void delEffectType(){
        if (effectWBRes.size() > 0){
            effectWBRes.remove(effectWBRes.size() - 1);
        }
        if (partInterfaces.size() > 0){
            partInterfaces.remove(partInterfaces.size() - 1);
        }
    }
    /**
     * All effect names are reported first, then each part's duration as end minus start. Both
     * lists are then emptied.
     */
    public void effectType(){
        for (int i = 0; i < effectWBRes.size(); i++) {
            EventMethods.effectChooseType(effectWBRes.get(i).getName());
        }
        effectWBRes.clear();
        for (int i = 0; i < partInterfaces.size(); i++) {
            TimelinePart part = partInterfaces.get(i);
            EventMethods.effectChooseDuration(String.valueOf(part.getEndTime() - part.getStartTime()));
        }
        partInterfaces.clear();
    }

    public void addTouchType(WBRes effectType){
        touchWBRes.add(effectType);
    }
    public void delTouchType(){
        if (touchWBRes.size() > 0){
            touchWBRes.remove(touchWBRes.size() - 1);
        }
    }
    /**
     * touchWBRes and touchAnimParts are filled separately by addTouchType and addTouchAnimParts
     * but reported and cleared together here.
     */
    public void touchType(){
        for (int i = 0; i < touchWBRes.size(); i++) {
            EventMethods.touchType(touchWBRes.get(i).getName());
        }
        touchWBRes.clear();
        for (int i = 0; i < touchAnimParts.size(); i++) {
            TimelinePart part = touchAnimParts.get(i);
            EventMethods.touchDuration(String.valueOf(part.getEndTime() - part.getStartTime()));
        }
        touchAnimParts.clear();
    }

    public void addTouchAnimParts(TimelinePart touchAnimPart){
        touchAnimParts.add(touchAnimPart);
    }
    public void delTouchAnimParts(){
        if (touchAnimParts.size() > 0){
            touchAnimParts.remove(touchAnimParts.size() - 1);
        }
    }

    /**
     * MediaItem entries count as photos and anything else counts as video. Three videos with two
     * photos reports "Videos_more_than_photos". Zero videos with three photos reports
     * "Only_photos". Equal counts, more photos alongside some videos, or an empty list send
     * nothing.
     */
    public void fileType(List<Object> resList){
        int video = 0;
        int photo = 0;
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i) instanceof MediaItem){
                photo++;
            }else {
                video++;
            }
        }
        if (video > photo){
            EventMethods.galleryImportedFileType("Videos_more_than_photos");
        }else if (video == 0 && photo > 0){
            EventMethods.galleryImportedFileType("Only_photos");
        }
    }
    public void fileType(List<Object> resList,String rate){
        int video = 0;
        int photo = 0;
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i) instanceof MediaItem){
                photo++;
            }else {
                video++;
            }
        }
        if (video > photo){
            EventMethods.galleryImportedFileType("Videos_more_than_photos");
        }else if (video == 0 && photo > 0){
            EventMethods.galleryImportedFileType("Only_photos");
        }

        // The parsed rate is compared exactly with three float values. Any other value, including
        // 1.0, is reported as "1:1". A non-numeric rate makes Float.parseFloat throw
        // NumberFormatException.
        float rateFloat = Float.parseFloat(rate);
        if (rateFloat == 0.8f){//4:5
            EventMethods.galleryImportedScale("4:5");
        }else if (rateFloat == 0.5625f){//9:16
            EventMethods.galleryImportedScale("9:16");
        }else if (rateFloat == 1.7777778f){//16:9
            EventMethods.galleryImportedScale("16:9");
        }else {//1:1
            EventMethods.galleryImportedScale("1:1");
        }

    }
    public void sendTransType(){
        EventMethods.transitionAnimation(videoProject.getTransition());
    }






    //素材统计
    public void downLoadMaterial(){
        EventMethods.draftProcess("Ok, Download");
    }

    public void onKeyDownMaterial(){
        EventMethods.draftProcess("物理返回");
    }

    public void clearMaterial(){
        EventMethods.draftProcess("Clear the rest");
    }


    // 音频选择
    public void musicAdd(String type){
        // Only the exact strings "Online" and "Local" send an event. Null or any other type sends
        // nothing.
        if (type != null) {
            if (type.equals("Online")){
                EventMethods.musicAdded("Online");
            }else if (type.equals("Local")){
                EventMethods.musicAdded("Local");
            }
        }

    }

    // 编辑背景工具
    public void backgroundType(){
        // The play view's touch type is reported, then reset to "No touch" and the
        // background-touch flag is cleared, so the next report starts fresh. playView must already
        // be set.
        EventMethods.adjustBackgroundAdd(videoProject);
        EventMethods.adjustBackgroundChoose(playView.getOesPlayView().getTouchType());
        playView.getOesPlayView().setTouchType("No touch");
        EventMethods.isBgTouch = false;
    }

    public void adjustBackgroundAdd(String param){
        EventMethods.adjustBackgroundAdd(param);
    }
    public void setBgTouch(){
        EventMethods.isBgTouch = true;
    }

    //编辑分割工具上传
    public void setSplitValue(boolean isSplit, long videoSplitStartTime){
        this.isSplit =isSplit;
        this.videoSplitStartTime=videoSplitStartTime;
    }
    public void clickDelete(VideoPart videoPart){
        // A deleted part that starts at the recorded split time counts as the original segment,
        // and any other counts as the new one. Only one delete is reported per split.
        if (isSplit){
            if (videoSplitStartTime == videoPart.getStartTime()){
                //删除原片段
                EventMethods.editVideoSplit("Delete the original");
            }else {
                //删除新片段
                EventMethods.editVideoSplit("Delete the new one");
            }
            isSplit =false;
        }
    }

    //文本编辑相关
    public void sendTextEvent(String font) {
        EventMethods.textFont(font);
    }
    public void sendTextRewrite() {
        if (textRewriteType != null) {
            EventMethods.textRewrite(textRewriteType);
            textRewriteType =null;
        }
    }
    public void sendTextType() {
        // Finds the typeface's index in InstaTextView's list and looks up FontManager at that same
        // index. Cached fonts report getFontName and others report getName. Setting typeface to
        // null after a match stops later iterations from matching, so at most one font is
        // reported.
        if (typeface != null) {

            FontManager fontManager = FontManager.getInstance();
            List<Typeface> tfList = InstaTextView.getTfList();
            for (int i = 0; i < tfList.size(); i++) {

                if (tfList.get(i).equals(typeface)){
                    FontRes fontRes = fontManager.getRes(i);
                    String fontName;
                    if (fontRes.getLocationType() == WBRes.LocationType.CACHE){
                        fontName = fontRes.getFontName();
                    }else {
                        fontName = fontRes.getName();
                    }
                    EventMethods.textFont(fontName);
                    Log.i("event", "软件字体：" + fontName);
                    typeface = null;
                }
            }
        }
    }

    public void textChangeEvent() {
        sendTextType();
        if (textAnimation != null) {
            EventMethods.textAnimation(textAnimation);
            textAnimation =null;
        }
        // Each colour that differs from the setAnimTextStyle snapshot sends its own textStyle
        // event. The snapshot is not refreshed here. The radius event is sent only after
        // isLabelRadius was called, and it says whether the radius changed.
        if (animTextSticker != null){
            //文字颜色
            if (textColor != animTextSticker.getTextColor()){
                EventMethods.textStyle("Text color");
            }
            //文字边框颜色
            if (textBorderColor != animTextSticker.getBorderColor()){
                EventMethods.textStyle("Border color");
            }
            //文字阴影颜色
            if (textShadowColor != animTextSticker.getShadowColor()){
                EventMethods.textStyle("Shadow color");
            }
            //文字背景颜色
            if (textBgColor != animTextSticker.getBgColor()){
                EventMethods.textStyle("Label color");
            }

            //文字背景圆角
            if (isLabelClick){
                if (textBgRound != animTextSticker.getBgRound()){
                    EventMethods.textLabelRadius("Yes");
                }else {
                    EventMethods.textLabelRadius("No");
                }
                isLabelClick =false;
            }

        }
    }
    //文字编辑相关
    public void setAnimTextStyle(AnimTextSticker param){
        // Must be called with the sticker being edited before textChangeEvent, because it sets the
        // baseline that the changes are measured from.
        this.animTextSticker = param;
        textBgColor = animTextSticker.getBgColor();
        textBorderColor = animTextSticker.getBorderColor();
        textShadowColor = animTextSticker.getShadowColor();
        textColor = animTextSticker.getTextColor();
        textBgRound = animTextSticker.getBgRound();
    }
    public void setAnimTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    public void setTextAnimation(String mTextAnim) {
        this.textAnimation = mTextAnim;
    }
    public void setTextRewrite(String textRewriteType) {
        this.textRewriteType = textRewriteType;
    }
    public void isLabelRadius() {
        isLabelClick =true;
    }
    public void setPlayView(VideoPlayView videoPlayView) {
        this.playView =videoPlayView;
    }

    // 贴纸统计
    public void sendTextEvent(VideoSticker videoSticker){
        // For a text sticker with a pending typeface, the font is reported with getName whatever
        // its location type, unlike sendTextType. Then every sticker added through addSticker
        // reports its group name, and the list is cleared.
        if (videoSticker != null){
            if (videoSticker instanceof AnimTextSticker){
                if (typeface != null) {

                    FontManager fontManager = FontManager.getInstance();
                    List<Typeface> tfList = InstaTextView.getTfList();
                    for (int i = 0; i < tfList.size(); i++) {

                        if (tfList.get(i).equals(typeface)){

                            WBRes fontRes = fontManager.getRes(i);
                            EventMethods.textFont(fontRes.getName());
                            Log.i("event", "软件字体：" + fontRes.getName());
                            typeface = null;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < videoStickers.size(); i++) {
            EventMethods.stickerChoose(videoStickers.get(i).getGroupName());
        }
        videoStickers.clear();
    }
    // 贴纸关键帧计数
    public void stickerKeyFrameLocationCount(VideoSticker mVideoSticker){
        // The argument becomes the selected sticker even when it is null. Text stickers and other
        // stickers keep separate location counts.
        theSelectVideoSticker = mVideoSticker;
        if (theSelectVideoSticker == null){
            return;
        }
        if (theSelectVideoSticker instanceof AnimTextSticker){
            animTextStickerKeyFrameLocationCount ++;
            Log.i("TAG", "AnimTextSticker:"+ theSelectVideoSticker);
        }else {
            stickerKeyFrameLocationCount ++;
            Log.i("TAG", "theSelectVideoSticker:"+ theSelectVideoSticker);
        }
    }

    // 贴纸关键帧计数
    public void stickerKeyFrameSizeCount(){
        // Counts one size keyframe per setScaleSticker call. The flag is cleared on both paths
        // after it has been found set.
        if (!isScaleSticker){
            return;
        }
        if (theSelectVideoSticker == null){
            isScaleSticker = false;
            return;
        }
        if (theSelectVideoSticker instanceof AnimTextSticker){
            animTextStickerKeyFrameSizeCount ++;
            Log.i("TAG", "AnimTextSticker:"+ theSelectVideoSticker);
        }else {
            stickerKeyFrameSizeCount ++;
            Log.i("TAG", "theSelectVideoSticker:"+ theSelectVideoSticker);
        }
        isScaleSticker = false;

    }


    // 缩放键帧
    public void setScaleSticker(){
        isScaleSticker = true;
    }

    // 贴纸位移
    public void keyframeTouch(VideoSticker videoSticker){
        if (videoSticker == null){
            return;
        }
        // Reports only while a long press is active, and only on the first call until keyframe()
        // resets firstTouch. A location keyframe is counted only when no scale is pending.
        if (isKeyFrameLongPress){
            if (firstTouch){
                if (videoSticker instanceof AnimTextSticker){
                    EventMethods.textMovement("Touch");
                } else {
                    EventMethods.stickerMovement("Touch");
                }
                if (!isScaleSticker){
                    stickerKeyFrameLocationCount(videoSticker);
                }

                firstTouch = false;
            }

        }
    }
    // 贴纸位移
    public void keyframe(VideoSticker videoSticker){
        if (videoSticker == null){
            return;
        }
        // Mirrors keyframeTouch but is gated by isKeyFrameTouch and firstFrame, and reports
        // "Keyframe" instead of "Touch".
        if (isKeyFrameTouch){
            if (firstFrame){
                if (videoSticker instanceof AnimTextSticker){
                    EventMethods.textMovement("Keyframe");
                } else {
                    EventMethods.stickerMovement("Keyframe");
                }
                if (!isScaleSticker){
                    stickerKeyFrameLocationCount(videoSticker);
                }

                firstFrame = false;
            }

        }
    }


    // 设置自添加贴纸
    public void addSticker(VideoSticker videoSticker){
        videoStickers.add(videoSticker);
    }

    // 设置选中贴纸
    public void setTheSelectVideoSticker(VideoSticker theSelectVideoSticker){
        this.theSelectVideoSticker = theSelectVideoSticker;
    }

    // 清空选中贴纸
    public void unSelectVideoSticker(){
        theSelectVideoSticker =null;
    }


    // 设置按下事件
    public void setKeyFrameTouch(boolean touch){
        isKeyFrameTouch = touch;
    }
    // 设置长按事件
    public void setKeyFrameLongPress(boolean keyFrameLongPress){
        isKeyFrameLongPress = keyFrameLongPress;
    }


    public void clipEdit(){
    }
    // 关键帧统计
    public void keyframe(){
        // Resetting these flags lets the next gesture report its movement again.
        firstTouch =true;
        firstFrame =true;
        // Only the larger count is reported and zeroed. A tie reports nothing and keeps both
        // counts. For example, location 3 and size 1 reports "Location", sets location to 0, and
        // size stays 1 for the next call.
        if (getStickerKeyFrameLocationTotal() > getStickerKeyFrameSizeTotal()){
            EventMethods.stickerKeyframe("Location");
            stickerKeyFrameLocationCount = 0;
        }else if(getStickerKeyFrameLocationTotal() < getStickerKeyFrameSizeTotal()){
            EventMethods.stickerKeyframe("Size");
            stickerKeyFrameSizeCount = 0;
        }

        if (getAnimTextStickerKeyFrameLocationTotal() > getAnimTextStickerKeyFrameSizeTotal()) {
            EventMethods.textKeyframe("Location");
            animTextStickerKeyFrameLocationCount = 0;
        }else if (getAnimTextStickerKeyFrameLocationTotal() < getAnimTextStickerKeyFrameSizeTotal()) {
            EventMethods.textKeyframe("Size");
            animTextStickerKeyFrameSizeCount = 0;
        }
    }
    //获取关键帧位移总数
    public int getStickerKeyFrameLocationTotal() {
        return stickerKeyFrameLocationCount;
    }
    //获取关键帧大小总数
    public int getStickerKeyFrameSizeTotal() {
        return stickerKeyFrameSizeCount;
    }
    //获取关键帧位移总数
    public int getAnimTextStickerKeyFrameLocationTotal() {
        return animTextStickerKeyFrameLocationCount;
    }
    //获取关键帧大小总数
    public int getAnimTextStickerKeyFrameSizeTotal() {
        return animTextStickerKeyFrameSizeCount;
    }



    //是否来自gallery
    public void galleryImportedVideo(Intent intent, VideoProject proVideoProject) {
        // The extra defaults to -1 when absent, so only intents carrying GALLERY_IMPORT with value
        // 1 are reported.
        int extra = intent.getIntExtra(EventManager.getEventManagerInstance().GALLERY_IMPORT, -1);
        if (extra == EventManager.getEventManagerInstance().GALLERY_IMPORT_VALUE) {
            EventMethods.galleryImportedVideo(proVideoProject);
        }
    }



}
