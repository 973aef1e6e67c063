/*
 * Saves a video part's editing state: source path, frame range, timeline span, speed, rotation,
 * mirror and flip, volume, and the transition at its head. originatorMark ties the memento back to
 * the live part it came from, and contains checks that link. Speed and volume start at 1, so a
 * memento with those values left unset plays at normal speed and volume.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * 视频片段的备忘录
 */
public class VideoPartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    /**
     * Copied from the part's creation mark. contains compares this mark, not the source path, so
     * two parts cut from the same file stay distinct.
     */
    private long originatorMark;
    private String videoSourcePath;
    /**
     * The frame range in the source, stored beside the timeline times startTime and endTime.
     */
    private int startFrameIndex;
    private int endFrameIndex;
    /**
     * A multiplier on playback speed, where 1 is normal speed.
     */
    private float playSpeedMultiple = 1f;
    private long startTime;
    private long endTime;
    private int rotate;
    private boolean mirror;
    private boolean flip;
    private float audioVolume = 1f;
    /**
     * The transition at the head of this part, with icon strings for its normal and selected
     * states.
     */
    private VideoTransitionType headTransitionType;
    private String headTransitionIcon;
    private String headTransitionSelectedIcon;

    public long getOriginatorMark() {
        return originatorMark;
    }

    public void setOriginatorMark(long originatorMark) {
        this.originatorMark = originatorMark;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public void setVideoSourcePath(String videoSourcePath) {
        this.videoSourcePath = videoSourcePath;
    }

    public int getStartFrameIndex() {
        return startFrameIndex;
    }

    public void setStartFrameIndex(int startFrameIndex) {
        this.startFrameIndex = startFrameIndex;
    }

    public int getEndFrameIndex() {
        return endFrameIndex;
    }

    public void setEndFrameIndex(int endFrameIndex) {
        this.endFrameIndex = endFrameIndex;
    }

    public float getPlaySpeedMultiple() {
        return playSpeedMultiple;
    }

    public void setPlaySpeedMultiple(float playSpeedMultiple) {
        this.playSpeedMultiple = playSpeedMultiple;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public VideoTransitionType getHeadTransitionType() {
        return headTransitionType;
    }

    public void setHeadTransitionType(VideoTransitionType headTransitionType) {
        this.headTransitionType = headTransitionType;
    }

    public String getHeadTransitionIcon() {
        return headTransitionIcon;
    }

    public void setHeadTransitionIcon(String headTransitionIcon) {
        this.headTransitionIcon = headTransitionIcon;
    }

    public String getHeadTransitionSelectedIcon() {
        return headTransitionSelectedIcon;
    }

    public void setHeadTransitionSelectedIcon(String headTransitionSelectedIcon) {
        this.headTransitionSelectedIcon = headTransitionSelectedIcon;
    }

    /**
     * 是否是这个片段保存的备忘录
     */
    public boolean contains(VideoPart part) {
        // part must be non-null, or this throws NullPointerException. Only the mark is compared,
        // so edits made to the part after this memento was created don't affect the match.
        return part.getOriginatorMark() == originatorMark;
    }

}
