/*
 * Root snapshot of a whole project, written as one object into each draft file. It holds
 * project-wide settings, a background memento and nine lists of part mementos. Callers fill the
 * lists through add methods or, for music entries, through the returned list itself. checkValid
 * and firstVideoPath look only at video and picture parts, and ProjectDraft.checkDamage walks the
 * video list.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.util.ArrayList;
import java.util.List;

/**
 * 整个工程的备忘录, 草稿里保存的就是它
 */
public class ProjectMemento extends ObjectMemento {
    /**
     * Kept at 1L: changing it makes every stored draft fail to read, and those drafts are then
     * marked damaged.
     */
    private static final long serialVersionUID = 1L;
    private boolean bgMirrorFlag;
    /**
     * Starts true; a memento whose setter is never called keeps true.
     */
    private boolean canvasScaleFollowVideo = true;
    private boolean useVignette;
    /**
     * Starts at -1 rather than 0 when never set.
     */
    private float videoScale = -1;
    /**
     * ProjectDraft.getTime returns this value, or 0 when no memento can be read.
     */
    private long duration;
    private String saveVideoPath;
    private double frameWaitTime;
    private float videoVolume = 1f;
    private float musicVolume = 1f;
    private boolean slideshow;
    /**
     * Declared as the abstract type; the concrete subclass that was written decides which
     * BackgroundRes createBackgroundRes builds after reading.
     */
    private BackgroundMemento backgroundMemento;

    public boolean isBgMirrorFlag() {
        return bgMirrorFlag;
    }

    public void setBgMirrorFlag(boolean bgMirrorFlag) {
        this.bgMirrorFlag = bgMirrorFlag;
    }

    public boolean isCanvasScaleFollowVideo() {
        return canvasScaleFollowVideo;
    }

    public void setCanvasScaleFollowVideo(boolean canvasScaleFollowVideo) {
        this.canvasScaleFollowVideo = canvasScaleFollowVideo;
    }

    public boolean isUseVignette() {
        return useVignette;
    }

    public void setUseVignette(boolean useVignette) {
        this.useVignette = useVignette;
    }

    public float getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public double getFrameWaitTime() {
        return frameWaitTime;
    }

    public void setFrameWaitTime(double frameWaitTime) {
        this.frameWaitTime = frameWaitTime;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public boolean isSlideshow() {
        return slideshow;
    }

    public void setSlideshow(boolean slideshow) {
        this.slideshow = slideshow;
    }

    public BackgroundMemento getBackgroundMemento() {
        return backgroundMemento;
    }

    public void setBackgroundMemento(BackgroundMemento backgroundMemento) {
        this.backgroundMemento = backgroundMemento;
    }

    /**
     * Field initializers do not run when a memento is read back, so a list missing from an older
     * file comes back null instead of empty.
     */
    private final List<AddMusicPartMemento> addMusicPartMementos = new ArrayList<>();
    private final List<AudioPartMemento> audioPartMementos = new ArrayList<>();
    private final List<FilterPartMemento> filterPartMementos = new ArrayList<>();
    private final List<FramePartMemento> framePartMementos = new ArrayList<>();
    /**
     * Holds the same element type as touchAnimPartMementos; which list an entry is added to is all
     * that separates the two.
     */
    private final List<TouchAnimPartMemento> frameTouchAnimPartMementos = new ArrayList<>();
    private final List<PicPartMemento> picPartMementos = new ArrayList<>();
    private final List<TouchAnimPartMemento> touchAnimPartMementos = new ArrayList<>();
    private final List<VideoPartMemento> videoPartMementos = new ArrayList<>();
    private final List<VideoStickerMemento> videoStickerMementos = new ArrayList<>();

    /**
     * Unlike the other lists, music entries have no add method; callers add through this live
     * list.
     */
    public List<AddMusicPartMemento> getAddMusicPartMementos() {
        return addMusicPartMementos;
    }

    /**
     * Adds by reference with no null or duplicate check; the same holds for the other add methods.
     */
    public void addAudioPartMemento(AudioPartMemento memento) {
        audioPartMementos.add(memento);
    }

    public List<AudioPartMemento> getAudioPartMementos() {
        return audioPartMementos;
    }

    public void addFilterPartMemento(FilterPartMemento memento) {
        filterPartMementos.add(memento);
    }

    public List<FilterPartMemento> getFilterPartMementos() {
        return filterPartMementos;
    }

    public void addFramePartMemento(FramePartMemento memento) {
        framePartMementos.add(memento);
    }

    public List<FramePartMemento> getFramePartMementos() {
        return framePartMementos;
    }

    /**
     * Goes into the frame list, not the one filled by addTouchAnimPartMementos.
     */
    public void addFrameTouchAnimPartMementos(TouchAnimPartMemento memento) {
        frameTouchAnimPartMementos.add(memento);
    }

    public List<TouchAnimPartMemento> getFrameTouchAnimPartMementos() {
        return frameTouchAnimPartMementos;
    }

    public void addPicPartMemento(PicPartMemento memento) {
        picPartMementos.add(memento);
    }

    public List<PicPartMemento> getPicPartMementos() {
        return picPartMementos;
    }

    public void addTouchAnimPartMementos(TouchAnimPartMemento memento) {
        touchAnimPartMementos.add(memento);
    }

    public List<TouchAnimPartMemento> getTouchAnimPartMementos() {
        return touchAnimPartMementos;
    }

    /**
     * A null added here makes ProjectDraft.checkDamage throw when it reads the source path.
     */
    public void addVideoPartMemento(VideoPartMemento memento) {
        videoPartMementos.add(memento);
    }

    /**
     * The live list; changes through it alter this memento and what the next write stores.
     */
    public List<VideoPartMemento> getVideoPartMementos() {
        return videoPartMementos;
    }

    public void addVideoStickerMemento(VideoStickerMemento memento) {
        videoStickerMementos.add(memento);
    }

    public List<VideoStickerMemento> getVideoStickerMementos() {
        return videoStickerMementos;
    }

    /**
     * 有视频片段或幻灯片图片的工程才能打开
     */
    public boolean checkValid() {
        // Other parts on their own, e.g. only music or filters, make the project invalid.
        return videoPartMementos.size() > 0 || picPartMementos.size() > 0;
    }

    /**
     * Video parts come first: with both kinds present the first video's source path is returned,
     * otherwise the first picture URI, and null when both lists are empty. The result may be a
     * plain path or a URI string.
     */
    public String firstVideoPath() {
        if (videoPartMementos.size() > 0) {
            return videoPartMementos.get(0).getVideoSourcePath();
        }
        if (picPartMementos.size() > 0) {
            return picPartMementos.get(0).getUri();
        }
        return null;
    }

}
