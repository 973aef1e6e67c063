/*
 * Models source video frames [startFrameIndex, endFrameIndex) placed on the timeline and played at
 * playSpeedMultiple. Timeline length is frame count times the per-frame wait, which is the source
 * frame interval divided by speed. Every change to the range or the speed recomputes endTime from
 * the current startTime. split cuts one part into two adjacent parts and hands the end transition
 * to the second; setStartTime shifts registered follow parts by the same offset. Volume and tempo
 * are pushed to the PlaybackController, and appliedVolume/appliedSpeed record what was last pushed
 * so checkAudioStatusChanges can tell when configureAudioFilters must run again.
 */
package mobi.alriro.ffplayerlib.part;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.VideoPartMemento;

/**
 * 视频片段: 源视频的一段帧 [startFrameIndex, endFrameIndex), 以 playSpeedMultiple 倍速播放.
 * 时间轴上的长度 = 帧数 * 每帧等待时间, 每帧等待时间 = 源帧间隔 / 倍速
 */
public class VideoPart extends MediaPart {

    /**
     * 图片片段的动画构建器
     */
    public interface VideoAnimBuilder {
        /**
         * Called with the part whose animation it sets up; isUseAnimators is true whenever a
         * builder is set.
         */
        void builder(VideoPart part);
    }

    /**
     * Read for frame interval, frame rate, size and path, and receives this part's volume and
     * tempo; replaceVideoSource swaps it without recomputing the frame range or endTime.
     */
    protected PlaybackController videoSource;
    protected int startFrameIndex;
    protected int endFrameIndex;
    protected float playSpeedMultiple = 1f;
    protected int rotate;
    protected boolean mirror;
    protected boolean flip;
    protected float audioVolume = 1f;
    /**
     * Both start at -1 while volume and speed default to 1, so checkAudioStatusChanges returns
     * true until configureAudioFilters first runs.
     */
    private float appliedVolume = -1f;
    private float appliedSpeed = -1f;
    protected PartTransition headTransition;
    protected PartTransition endTransition;
    protected VideoAnimBuilder videoAnimBuilder;
    protected long currentPlayTime;
    /**
     * Crop and video transform values are read through getters and copied by copyTo, but
     * fillMemento does not save them.
     */
    protected float scaleCrop = 1f, translateXCrop, translateYCrop, rotateZCrop, rotateXCrop, rotateYCrop;
    protected float scaleVideo = 1f, translateXVideo, translateYVideo, rotateVideo;
    /**
     * copyTo does not copy this, so a clone gets its own empty VideoPartFilters.
     */
    private VideoPartFilters videoPartFilters = new VideoPartFilters();
    /**
     * Guarded by synchronizing on the list itself; clone does not carry these over.
     */
    private final List<TimelinePart> followParts = new ArrayList<>();

    public VideoPart(PlaybackController videoSource) {
        this.videoSource = videoSource;
    }

    public VideoPart(PlaybackController videoSource, int startFrameIndex, int endFrameIndex) {
        this(videoSource);
        setFrameRange(startFrameIndex, endFrameIndex);
    }

    public PlaybackController getVideoSource() {
        return videoSource;
    }

    public void replaceVideoSource(PlaybackController videoSource) {
        this.videoSource = videoSource;
    }

    public void setFrameRange(int startFrameIndex, int endFrameIndex) {
        this.startFrameIndex = startFrameIndex;
        this.endFrameIndex = endFrameIndex;
        // The double length is truncated to long and added to the unchanged startTime. For
        // example, 30 frames at a 33.33 ms interval and speed 1 give 999.9, which becomes 999 ms.
        endTime = startTime + (long) getLengthInTime();
    }

    public int getStartFrameIndex() {
        return startFrameIndex;
    }

    public void setStartFrameIndex(int startFrameIndex) {
        setFrameRange(startFrameIndex, endFrameIndex);
    }

    public int getEndFrameIndex() {
        return endFrameIndex;
    }

    public void setEndFrameIndex(int endFrameIndex) {
        setFrameRange(startFrameIndex, endFrameIndex);
    }

    public int getFrameLength() {
        return endFrameIndex - startFrameIndex;
    }

    /**
     * 分割后每一段至少要有 5 帧
     */
    public double getMinTime() {
        // For example, a 40 ms source interval at 2x speed gives a 20 ms wait, so the minimum is
        // 100 ms.
        return 5 * getFrameWaitTime();
    }

    public boolean containsByFrame(int frameIndex) {
        // Half-open: endFrameIndex itself is outside the part.
        return startFrameIndex <= frameIndex && frameIndex < endFrameIndex;
    }

    /**
     * 源视频的帧间隔 ms
     */
    protected double getSourceFrameInterval() {
        return videoSource.getFrameInterval();
    }

    public double getFrameWaitTime() {
        return getSourceFrameInterval() / playSpeedMultiple;
    }

    public float getFrameRate() {
        // For example, a 20 ms wait gives 1000 / 20 = 50 fps.
        return (float) (1000d / getFrameWaitTime());
    }

    public double getLengthInTime() {
        return getFrameLength() * getFrameWaitTime();
    }

    /**
     * 片段内的时间 (ms) 对应的源视频时间
     */
    public double getSourceTime(long partTime) {
        // Offset of the first frame in the source plus part time scaled by speed. For example,
        // start frame 100 at a 40 ms interval and part time 500 ms at 2x give 4000 + 1000 = 5000
        // ms.
        return startFrameIndex * getSourceFrameInterval() + partTime * playSpeedMultiple;
    }

    public float getPlaySpeedMultiple() {
        return playSpeedMultiple;
    }

    public void setPlaySpeedMultiple(float playSpeedMultiple) {
        this.playSpeedMultiple = playSpeedMultiple;
        // Only endTime moves, so a speed change stretches or shrinks the part to the right; follow
        // parts are not moved here.
        endTime = startTime + (long) getLengthInTime();
    }

    /**
     * 帧率不高于 35 的视频最快 3 倍速, 其余 2 倍速
     */
    public float getMaxSpeedMultiple() {
        return videoSource.getFrameRate() <= 35 ? 3f : 2f;
    }

    /**
     * 在片段内第 position 帧处分割: 本片段保留前面的帧, 返回从该帧开始的新片段; 位置不在片段内部时返回 null.
     * 新片段没有开头转场, 本片段的结尾转场交给新片段
     */
    public VideoPart split(long position) {
        // position is a frame offset inside the part, not a time. An offset of 0 or the full frame
        // length would leave one side empty, so null is returned; getMinTime is not checked here.
        if (position <= 0 || position >= getFrameLength()) {
            return null;
        }
        // For example, frames [100, 200) with position 30 give splitIndex 130: this part keeps
        // [100, 130) and the new part gets [130, 200).
        int splitIndex = (int) (startFrameIndex + position);
        VideoPart part = clone();
        part.setHeadTransition(null);
        part.endTransition = endTransition;
        endTransition = null;
        // The new part's endTime is computed here from the start time it cloned, so the explicit
        // setStartTime/setEndTime below are needed to place it after this part.
        part.setFrameRange(splitIndex, endFrameIndex);
        setFrameRange(startFrameIndex, splitIndex);
        // Uses this part's endTime as recomputed by the line above. The clone has no follow parts,
        // so this only moves the new part itself.
        part.setStartTime(endTime);
        part.setEndTime(endTime + (long) part.getLengthInTime());
        return part;
    }

    /**
     * 开始时间改变时, 跟随的片段一起移动
     */
    @Override
    public void setStartTime(long startTime) {
        // span must be taken before super overwrites this.startTime.
        long span = startTime - this.startTime;
        super.setStartTime(startTime);
        // Each follow part moves by the same offset; for example, changing startTime from 1000 to
        // 1500 moves each one by +500.
        if (span != 0) {
            synchronized (followParts) {
                for (TimelinePart part : followParts) {
                    part.move(span);
                }
            }
        }
    }

    public void addFollowPart(TimelinePart part) {
        synchronized (followParts) {
            // Duplicates are ignored, so a part is moved only once per shift.
            if (!followParts.contains(part)) {
                followParts.add(part);
            }
        }
    }

    public void delFollowPart(TimelinePart part) {
        synchronized (followParts) {
            followParts.remove(part);
        }
    }

    public PartTransition getHeadTransition() {
        return headTransition;
    }

    public void setHeadTransition(PartTransition headTransition) {
        this.headTransition = headTransition;
    }

    public PartTransition getEndTransition() {
        return endTransition;
    }

    /**
     * videoSizeSupported (解码器能否同时解码两路视频) 由播放和导出时从工程读取, 这里不保存
     */
    public void setEndTransition(PartTransition endTransition, boolean videoSizeSupported) {
        this.endTransition = endTransition;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        // Normalizes any int into [0, 360): -90 becomes 270 and 450 becomes 90.
        this.rotate = (rotate % 360 + 360) % 360;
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

    public int getVideoWidth() {
        return videoSource.getVideoWidth();
    }

    public int getVideoHeight() {
        return videoSource.getVideoHeight();
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public void syncAudioVolume() {
        videoSource.setAudioVolume(audioVolume);
    }

    public void syncAudioSpeed() {
        videoSource.setAudioTempo(playSpeedMultiple);
    }

    /**
     * 视频片段没有淡入淡出, 音量保持设置值
     */
    public void syncFadeTime() {
        syncAudioVolume();
    }

    /**
     * 时间轴时间 time 的声音需要重新定位时返回 true
     */
    public boolean testSeekAudioByTime(long time) {
        // time is timeline time; subtracting startTime gives part time, which getSourceTime turns
        // into source time.
        return contains(time) && videoSource.needsAudioSync((long) getSourceTime(time - startTime));
    }

    public boolean seekAudioByTime(long time) {
        if (!contains(time)) {
            return false;
        }
        // Returns false without touching the source when time is outside the part.
        return videoSource.seekAudio((long) getSourceTime(time - startTime));
    }

    /**
     * 音量或速度与上次配置的不同时返回 true
     */
    public boolean checkAudioStatusChanges() {
        return appliedVolume != audioVolume || appliedSpeed != playSpeedMultiple;
    }

    public void configureAudioFilters() {
        syncAudioVolume();
        syncAudioSpeed();
        // Records the values only after pushing them, so later checks compare against what the
        // controller was given.
        appliedVolume = audioVolume;
        appliedSpeed = playSpeedMultiple;
    }

    public VideoPartFilters getVideoPartFilters() {
        return videoPartFilters;
    }

    public VideoAnimBuilder getVideoAnimBuilder() {
        return videoAnimBuilder;
    }

    public boolean isUseAnimators() {
        return videoAnimBuilder != null;
    }

    public void setCurrentPlayTime(long currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public float getScaleCrop() {
        return scaleCrop;
    }

    public float getTranslateXCrop() {
        return translateXCrop;
    }

    public float getTranslateYCrop() {
        return translateYCrop;
    }

    public float getRotateZCrop() {
        return rotateZCrop;
    }

    public float getRotateXCrop() {
        return rotateXCrop;
    }

    public float getRotateYCrop() {
        return rotateYCrop;
    }

    public float getScaleVideo() {
        return scaleVideo;
    }

    public float getTranslateXVideo() {
        return translateXVideo;
    }

    public float getTranslateYVideo() {
        return translateYVideo;
    }

    public float getRotateVideo() {
        return rotateVideo;
    }

    @Override
    public VideoPart clone() {
        // The clone refers to the same PlaybackController object.
        VideoPart part = new VideoPart(videoSource);
        copyTo(part);
        return part;
    }

    /**
     * originatorMark, follow parts, filters, currentPlayTime and the applied audio values are not
     * copied, so a clone reports audio changes until it is configured.
     */
    protected void copyTo(VideoPart part) {
        part.startFrameIndex = startFrameIndex;
        part.endFrameIndex = endFrameIndex;
        part.playSpeedMultiple = playSpeedMultiple;
        part.startTime = startTime;
        part.endTime = endTime;
        part.rotate = rotate;
        part.mirror = mirror;
        part.flip = flip;
        part.audioVolume = audioVolume;
        part.headTransition = headTransition;
        part.endTransition = endTransition;
        part.videoAnimBuilder = videoAnimBuilder;
        part.scaleCrop = scaleCrop;
        part.translateXCrop = translateXCrop;
        part.translateYCrop = translateYCrop;
        part.rotateZCrop = rotateZCrop;
        part.rotateXCrop = rotateXCrop;
        part.rotateYCrop = rotateYCrop;
        part.scaleVideo = scaleVideo;
        part.translateXVideo = translateXVideo;
        part.translateYVideo = translateYVideo;
        part.rotateVideo = rotateVideo;
    }

    @Override
    public VideoPartMemento createMemento() {
        VideoPartMemento memento = new VideoPartMemento();
        fillMemento(memento);
        return memento;
    }

    /**
     * Only the head transition's type and icons are stored; the end transition, crop and video
     * transforms are not saved.
     */
    protected void fillMemento(VideoPartMemento memento) {
        memento.setOriginatorMark(originatorMark);
        memento.setVideoSourcePath(videoSource.getVideoPath());
        memento.setStartFrameIndex(startFrameIndex);
        memento.setEndFrameIndex(endFrameIndex);
        memento.setPlaySpeedMultiple(playSpeedMultiple);
        memento.setStartTime(startTime);
        memento.setEndTime(endTime);
        memento.setRotate(rotate);
        memento.setMirror(mirror);
        memento.setFlip(flip);
        memento.setAudioVolume(audioVolume);
        if (headTransition != null) {
            memento.setHeadTransitionType(headTransition.getVideoTransType());
            memento.setHeadTransitionIcon(headTransition.getIconFileName());
            memento.setHeadTransitionSelectedIcon(headTransition.getSelectedIconPath());
        }
    }

    /**
     * 开头转场按类型新建; 前一片段的结尾转场由 VideoProject 刷新时对上
     */
    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof VideoPartMemento) {
            VideoPartMemento m = (VideoPartMemento) memento;
            originatorMark = m.getOriginatorMark();
            startFrameIndex = m.getStartFrameIndex();
            endFrameIndex = m.getEndFrameIndex();
            playSpeedMultiple = m.getPlaySpeedMultiple();
            startTime = m.getStartTime();
            endTime = m.getEndTime();
            rotate = m.getRotate();
            mirror = m.isMirror();
            flip = m.isFlip();
            audioVolume = m.getAudioVolume();
            // If the existing head transition has the same type, it is kept as is. Otherwise a new
            // one is created from the type and given the saved icons. endTransition is left
            // untouched.
            if (m.getHeadTransitionType() == null) {
                headTransition = null;
            } else if (headTransition == null || headTransition.getVideoTransType() != m.getHeadTransitionType()) {
                headTransition = new PartTransition(m.getHeadTransitionType());
                headTransition.setIconFileName(m.getHeadTransitionIcon());
                headTransition.setSelectedIconPath(m.getHeadTransitionSelectedIcon());
            }
        }
    }

    @Override
    public String toString() {
        return "VideoPart{" + videoSource.getVideoPath() + " [" + startFrameIndex + "," + endFrameIndex + ") x" + playSpeedMultiple + " " + startTime + "-" + endTime + "}";
    }
}
