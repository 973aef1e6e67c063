/*
 * Turns editor actions into analytics events. Each String method packs its one argument into a new
 * Bundle under a single key and passes it, with an event name, to the report method of the
 * DataReportUtils singleton. The VideoProject and TransRes overloads first work out that string
 * and then delegate to the String methods, so each event's name and key are written in one place.
 * Calls are independent of each other. Several events share a key name, such as Scale_type or
 * Animation_type, so only the event name tells their values apart.
 */
package video.editor.daily.event;

import android.os.Bundle;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.TransRes;

import video.editor.daily.utils.DataReportUtils;

/**
 * Static helpers that each build a fresh Bundle holding one string under a fixed key and report
 * it through DataReportUtils. Keys are case-sensitive, so change a key only together with every
 * reader of that key.
 */
public class EventMethods {

    /**
     * Static and public, so one value is shared by all callers in the process; it starts false.
     */
    public static boolean isBgTouch;

    // 从相册导入 - 工程时长与清晰度
    public static void galleryImportedVideo(VideoProject videoProject) {
        // Reports two separate events, duration before quality, and needs a non-null project. The
        // duration is divided by 1000 before conversion; if getTotalDuration returns an integral
        // type the division truncates, so 65432 is reported as "65".
        galleryImportedVideoDuration(String.valueOf(videoProject.getTotalDuration() / 1000));
        // String.valueOf accepts any return type of getVideoQuality, so the value is sent as its
        // string form rather than as a number.
        galleryImportedVideoQuality(String.valueOf(videoProject.getVideoQuality()));
    }

    /**
     * A String overload of the same name exists, so a bare null argument is ambiguous and will not
     * compile. Callers holding a project use this form, which reads the background itself.
     */
    public static void adjustBackgroundAdd(VideoProject videoProject) {
        BackgroundRes background = videoProject.getBackground();
        // A project with no background is reported as the literal "None", so that text also stands
        // for the no-background case among the Background_type values.
        adjustBackgroundAdd(background == null ? "None" : background.getName());
    }

    /**
     * Uses the same null handling as the background overload: a missing transition is sent as
     * "None" through the String version below.
     */
    public static void transitionAnimation(TransRes transRes) {
        transitionAnimation(transRes == null ? "None" : transRes.getName());
    }

    // 从相册导入 - 文件格式
    public static void galleryImportedFileType(String fileType) {
        // A fresh Bundle per call keeps one event's parameters out of another report; every method
        // below repeats this three-step pattern.
        Bundle bundle = new Bundle();
        bundle.putString("File_type", fileType);
        // The event name and the Bundle key are independent strings, and renaming the Java method
        // changes neither of them.
        DataReportUtils.getInstance().report("galleryImportedFileType", bundle);
    }

    // 从相册导入 - 视频时长
    public static void galleryImportedVideoDuration(String videoDuration) {
        Bundle bundle = new Bundle();
        // The caller passes the duration already formatted, as galleryImportedVideo does after
        // dividing by 1000. Other callers must apply the same scaling for the values to be
        // comparable.
        bundle.putString("Video_duration", videoDuration);
        DataReportUtils.getInstance().report("galleryImportedVideoDuration", bundle);
    }

    // 从相册导入 - 视频原始尺寸
    public static void galleryImportedScale(String videoScale) {
        Bundle bundle = new Bundle();
        // The scale arrives as one string, so the caller must already have joined width and
        // height.
        bundle.putString("Video_scale", videoScale);
        DataReportUtils.getInstance().report("galleryImportedScale", bundle);
    }

    // 从相册导入 - 视频清晰度
    public static void galleryImportedVideoQuality(String videoQuality) {
        Bundle bundle = new Bundle();
        bundle.putString("Video_quality", videoQuality);
        DataReportUtils.getInstance().report("galleryImportedVideoQuality", bundle);
    }

    /**
     * The solneNex methods come in view and download pairs for five resource kinds (touch, effect,
     * font, sticker, background), each pair with its own keys. Adding a kind therefore means
     * adding both methods.
     */
    public static void solneNexTouchViewType(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("Touch_view_type", viewType);
        // Each key carries its resource kind as a prefix, here Touch_, so the view and download
        // values of different kinds never share a key.
        DataReportUtils.getInstance().report("solneNexTouchViewType", bundle);
    }

    public static void solneNexTouchDownloadType(String downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("Touch_download_type", downloadType);
        DataReportUtils.getInstance().report("solneNexTouchDownloadType", bundle);
    }

    public static void solneNexEffectViewType(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("Effect_view_type", viewType);
        DataReportUtils.getInstance().report("solneNexEffectViewType", bundle);
    }

    public static void solneNexEffectDownloadType(String downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("Effect_download_type", downloadType);
        DataReportUtils.getInstance().report("solneNexEffectDownloadType", bundle);
    }

    // 添加字体
    public static void solneNexFontViewType(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("Font_view_type", viewType);
        DataReportUtils.getInstance().report("solneNexFontViewType", bundle);
    }

    public static void solneNexFontDownloadType(String downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("Font_download_type", downloadType);
        DataReportUtils.getInstance().report("solneNexFontDownloadType", bundle);
    }

    // 添加贴纸
    public static void solneNexStickerViewType(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("Sticker_view_type", viewType);
        DataReportUtils.getInstance().report("solneNexStickerViewType", bundle);
    }

    public static void solneNexStickerDownloadType(String downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("Sticker_download_type", downloadType);
        DataReportUtils.getInstance().report("solneNexStickerDownloadType", bundle);
    }

    // 添加背景
    public static void solneNexBackgroundViewType(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("Background_view_type", viewType);
        DataReportUtils.getInstance().report("solneNexBackgroundViewType", bundle);
    }

    public static void solneNexBackgroundDownloadType(String downloadType) {
        Bundle bundle = new Bundle();
        bundle.putString("Background_download_type", downloadType);
        DataReportUtils.getInstance().report("solneNexBackgroundDownloadType", bundle);
    }

    //草稿界面
    public static void draftProcess(String draftProcess) {
        Bundle bundle = new Bundle();
        // The key is Button_choose rather than a name based on draftProcess, so readers of this
        // event look up that key.
        bundle.putString("Button_choose", draftProcess);
        DataReportUtils.getInstance().report("draftProcess", bundle);
    }

    //一级界面分享
    public static void share(String share) {
        Bundle bundle = new Bundle();
        //分享内容类型
        bundle.putString("content_type", share);
        DataReportUtils.getInstance().report("share", bundle);
    }

    //加载
    public static void processingTime(String processingTime) {
        Bundle bundle = new Bundle();
        //加载时间
        bundle.putString("Time", processingTime);
        DataReportUtils.getInstance().report("processingTime", bundle);
    }

    public static void processingBack(String processingBack) {
        Bundle bundle = new Bundle();
        //加载回退
        bundle.putString("Processing_back", processingBack);
        // Processing back and processing time are independent events; reporting a back press does
        // not report the elapsed time.
        DataReportUtils.getInstance().report("processingBack", bundle);
    }

    public static void editVideoSplit(String editVideoSplit) {
        Bundle bundle = new Bundle();
        //分割删除
        bundle.putString("Video_delete", editVideoSplit);
        DataReportUtils.getInstance().report("editVideoSplit", bundle);
    }

    //    切换比例

    public static void scaleChoose(String scaleChoose) {
        Bundle bundle = new Bundle();
        // Scale_type is also the key of adjustScaleType; the two events differ only by event name.
        bundle.putString("Scale_type", scaleChoose);
        DataReportUtils.getInstance().report("scaleChoose", bundle);
    }
//    添加背景

    public static void adjustBackgroundAdd(String adjustBackgroundAdd) {
        Bundle bundle = new Bundle();
        bundle.putString("Background_type", adjustBackgroundAdd);
        DataReportUtils.getInstance().report("adjustBackgroundAdd", bundle);
    }
//    背景操作

    public static void adjustBackgroundChoose(String adjustBackgroundChoose) {
        Bundle bundle = new Bundle();
        // Background_touch is distinct from the Background_type key of adjustBackgroundAdd, so
        // choosing and adding a background land under different keys.
        bundle.putString("Background_touch", adjustBackgroundChoose);
        DataReportUtils.getInstance().report("adjustBackgroundChoose", bundle);
    }
//    自定义比例

    public static void adjustScaleType(String adjustScaleType) {
        Bundle bundle = new Bundle();
        //自定义比例类型
        bundle.putString("Scale_type", adjustScaleType);
        DataReportUtils.getInstance().report("adjustScaleType", bundle);
    }

    //    自定义比例修改

    public static void adjustScaleChange(String adjustScaleChange) {
        Bundle bundle = new Bundle();
        bundle.putString("Scale_change", adjustScaleChange);
        DataReportUtils.getInstance().report("adjustScaleChange", bundle);
    }

    //    其他操作

    public static void adjustAdjust(String adjustAdjust) {
        Bundle bundle = new Bundle();
        //调整类型
        bundle.putString("Adjust_type", adjustAdjust);
        DataReportUtils.getInstance().report("adjustAdjust", bundle);
    }

    //添加贴纸

    public static void stickerChoose(String stickerChoose) {
        Bundle bundle = new Bundle();
        //贴纸类型
        bundle.putString("Sticker_type", stickerChoose);
        // Sticker_type differs from the Sticker_view_type and Sticker_download_type keys of the
        // solneNex pair, so these are three unrelated events.
        DataReportUtils.getInstance().report("stickerChoose", bundle);
    }

    //添加字幕

    public static void textStyle(String textStyle) {
        Bundle bundle = new Bundle();
        //样式类型
        bundle.putString("Style_type", textStyle);
        DataReportUtils.getInstance().report("textStyle", bundle);
    }

    //复制

    public static void textCopy(String textCopy) {
        Bundle bundle = new Bundle();
        //复制操作
        bundle.putString("Copy_operation", textCopy);
        DataReportUtils.getInstance().report("textCopy", bundle);
    }

    //改写入口

    public static void textRewrite(String textRewrite) {
        Bundle bundle = new Bundle();
        bundle.putString("Rewrite_entrance", textRewrite);
        DataReportUtils.getInstance().report("textRewrite", bundle);
    }

    //    标签圆角调整

    public static void textLabelRadius(String textLabelRadius) {
        Bundle bundle = new Bundle();
        bundle.putString("Label_radius_adjust", textLabelRadius);
        DataReportUtils.getInstance().report("textLabelRadius", bundle);
    }

    //    动画类型

    public static void textAnimation(String textAnimation) {
        Bundle bundle = new Bundle();
        bundle.putString("Animation_type", textAnimation);
        DataReportUtils.getInstance().report("textAnimation", bundle);
    }

    //关键帧类型

    public static void textKeyframe(String textKeyframe) {
        Bundle bundle = new Bundle();
        // Keyframe_type is reused by stickerKeyframe, and Movement_type below is reused by
        // stickerMovement. Text and sticker values for these keys are separated only by event
        // name.
        bundle.putString("Keyframe_type", textKeyframe);
        DataReportUtils.getInstance().report("textKeyframe", bundle);
    }

    // 运镜

    public static void textMovement(String textMovement) {
        Bundle bundle = new Bundle();
        //运镜类型
        bundle.putString("Movement_type", textMovement);
        DataReportUtils.getInstance().report("textMovement", bundle);
    }

    // 导出时间

    public static void exportVideoTime(String exportVideoTime) {
        Bundle bundle = new Bundle();
        //时间段
        bundle.putString("Export_time", exportVideoTime);
        DataReportUtils.getInstance().report("exportVideoTime", bundle);
    }

    // 清晰度

    public static void exportVideoQuality(String exportVideoQuality) {
        Bundle bundle = new Bundle();
        // Export quality is its own event, apart from galleryImportedVideoQuality, though both
        // send a quality as text.
        bundle.putString("Export_quality", exportVideoQuality);
        DataReportUtils.getInstance().report("exportVideoQuality", bundle);
    }

    // 导出失败

    public static void exportVideoFailed(String exportVideoTFailed) {
        Bundle bundle = new Bundle();
        // The failure detail arrives as one string, so any error object must be turned into text
        // before this call.
        bundle.putString("Export_failed", exportVideoTFailed);
        DataReportUtils.getInstance().report("exportVideoFailed", bundle);
    }

    // 贴纸动画

    public static void stickerMovement(String stickerMovement) {
        Bundle bundle = new Bundle();
        //动画类型
        bundle.putString("Movement_type", stickerMovement);
        DataReportUtils.getInstance().report("stickerMovement", bundle);
    }

    // 关键帧

    public static void stickerKeyframe(String stickerKeyframe) {
        Bundle bundle = new Bundle();
        bundle.putString("Keyframe_type", stickerKeyframe);
        DataReportUtils.getInstance().report("stickerKeyframe", bundle);
    }

    // 旋转

    public static void editVideoRotate(String editVideoRotate) {
        Bundle bundle = new Bundle();
        //点击类型
        bundle.putString("Click_type", editVideoRotate);
        DataReportUtils.getInstance().report("editVideoRotate", bundle);
    }

    // 翻转

    public static void editVideoMirror(String editVideoMirror) {
        Bundle bundle = new Bundle();
        //点击类型
        bundle.putString("Click_type", editVideoMirror);
        DataReportUtils.getInstance().report("editVideoMirror", bundle);
    }

    // 滤镜

    public static void editVideoFilter(String editVideoFilter) {
        Bundle bundle = new Bundle();
        //滤镜类型
        bundle.putString("Filter_type", editVideoFilter);
        DataReportUtils.getInstance().report("editVideoFilter", bundle);
    }

    //    倒放点击

    public static void editVideoReverse(String editVideoReverse) {
        Bundle bundle = new Bundle();
        // The reverse click and a successful reverse are separate events with separate keys, so
        // each one needs its own call.
        bundle.putString("Reverse_click", editVideoReverse);
        DataReportUtils.getInstance().report("editVideoReverse", bundle);
    }

    //    倒放成功
    public static void editVideoReverseSuccessful(String editVideoReverseSuccessful) {
        Bundle bundle = new Bundle();
        bundle.putString("Reverse_successful", editVideoReverseSuccessful);
        DataReportUtils.getInstance().report("editVideoReverseSuccessful", bundle);
    }

    //    声音

    public static void editVideoMute(String editVideoMute) {
        Bundle bundle = new Bundle();
        //点击类型
        bundle.putString("Mute_click", editVideoMute);
        DataReportUtils.getInstance().report("editVideoMute", bundle);
    }

    //    速度

    public static void editVideoSpeed(String editVideoSpeed) {
        Bundle bundle = new Bundle();
        // Speed_type here and Speed_adjust_num in editVideoSpeedAdjust belong to separate events,
        // so the two speed reports use different keys and event names.
        bundle.putString("Speed_type", editVideoSpeed);
        DataReportUtils.getInstance().report("editVideoSpeed", bundle);
    }

    //    提取

    public static void editVideoExtract(String editVideoExtract) {
        Bundle bundle = new Bundle();
        bundle.putString("Extract_operation", editVideoExtract);
        DataReportUtils.getInstance().report("editVideoExtract", bundle);
    }

    //    视频裁剪

    public static void editVideoCrop(String editVideoCrop) {
        Bundle bundle = new Bundle();
        //裁剪类型
        bundle.putString("Crop_type", editVideoCrop);
        DataReportUtils.getInstance().report("editVideoCrop", bundle);
    }

    //    视频调节

    public static void editVideoAdjust(String editVideoAdjust) {
        Bundle bundle = new Bundle();
        //调节类型
        bundle.putString("Adjust_type", editVideoAdjust);
        // Adjust_type is also the key of adjustAdjust. Filter_type below is shared the same way by
        // editVideoFilter and filterChoose.
        DataReportUtils.getInstance().report("editVideoAdjust", bundle);
    }

    //    过度效果

    public static void transitionAnimation(String transitionAnimation) {
        Bundle bundle = new Bundle();
        //动画类型
        bundle.putString("Animation_type", transitionAnimation);
        DataReportUtils.getInstance().report("transitionAnimation", bundle);
    }

    //    图片特效

    public static void photoAnimation(String photoAnimation) {
        Bundle bundle = new Bundle();
        //动画类型
        bundle.putString("Animation_type", photoAnimation);
        DataReportUtils.getInstance().report("photoAnimation", bundle);
    }

    //   使用指导

    public static void tutorialUse(String tutorialUse) {
        Bundle bundle = new Bundle();
        // click_occasion starts lower-case, as does content_type in share, unlike every other key
        // here; keep that spelling as it is.
        bundle.putString("click_occasion", tutorialUse);
        DataReportUtils.getInstance().report("tutorialUse", bundle);
    }

    //    滤镜

    public static void filterChoose(String filterChoose) {
        Bundle bundle = new Bundle();
        //滤镜 类型
        bundle.putString("Filter_type", filterChoose);
        DataReportUtils.getInstance().report("filterChoose", bundle);
    }

    //    音乐添加

    public static void musicAdded(String musicAdded) {
        Bundle bundle = new Bundle();
        bundle.putString("Audio_type", musicAdded);
        // Audio_type here and Effects_type in musicEffects belong to separate events, so adding
        // music and choosing an effect are reported apart.
        DataReportUtils.getInstance().report("musicAdded", bundle);
    }

    //    音乐音效

    public static void musicEffects(String musicEffects) {
        Bundle bundle = new Bundle();
        bundle.putString("Effects_type", musicEffects);
        DataReportUtils.getInstance().report("musicEffects", bundle);
    }

    //    变速调整

    public static void editVideoSpeedAdjust(String editVideoSpeedAdjust) {
        Bundle bundle = new Bundle();
        // Despite the _num in the key, the value is sent as a String, so the caller must convert a
        // numeric speed first.
        bundle.putString("Speed_adjust_num", editVideoSpeedAdjust);
        DataReportUtils.getInstance().report("editVideoSpeedAdjust", bundle);
    }

    //    特效选择

    public static void effectChooseType(String effectChooseType) {
        Bundle bundle = new Bundle();
        //特效 类型
        bundle.putString("Effect_type", effectChooseType);
        // effectChooseType and effectChooseDuration are separate events for one choice, so
        // recording both type and duration takes two calls.
        DataReportUtils.getInstance().report("effectChooseType", bundle);
    }

    //    特效选择

    public static void effectChooseDuration(String effectChooseDuration) {
        Bundle bundle = new Bundle();
        //特效时长
        bundle.putString("Effect_duration", effectChooseDuration);
        DataReportUtils.getInstance().report("effectChooseDuration", bundle);
    }

    //    文字样式选择

    public static void textFont(String textFont) {
        Bundle bundle = new Bundle();
        bundle.putString("Font_type", textFont);
        DataReportUtils.getInstance().report("textFont", bundle);
    }

    //    录音时间

    public static void voiceOverTime(String voiceOverTime) {
        Bundle bundle = new Bundle();
        //录音时长
        bundle.putString("Recording_time", voiceOverTime);
        DataReportUtils.getInstance().report("voiceOverTime", bundle);
    }

    //    录音添加位置

    public static void voiceOverLocation(String voiceOverLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("Recording_added_location", voiceOverLocation);
        DataReportUtils.getInstance().report("voiceOverLocation", bundle);
    }

    //    触摸设置类型

    public static void touchType(String touchType) {
        Bundle bundle = new Bundle();
        bundle.putString("Touch_type", touchType);
        // touchType and touchDuration are reported as two events, like the effect pair above.
        DataReportUtils.getInstance().report("touchType", bundle);
    }

    //    触摸设置时长

    public static void touchDuration(String touchDuration) {
        Bundle bundle = new Bundle();
        bundle.putString("Touch_duration", touchDuration);
        // The duration is passed as text, so the caller fixes its unit and format.
        DataReportUtils.getInstance().report("touchDuration", bundle);
    }

}
