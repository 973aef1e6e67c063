/*
 * Snapshot of one audio clip: its source path, two start/end time pairs, volume, speed and fade
 * lengths, plus the originator mark that contains uses to pair it with a live AudioPart.
 * Subclasses add fields and the whole object goes through Java serialization.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.part.AudioPart;

/**
 * 音频片段的备忘录
 */
public class AudioPartMemento extends ObjectMemento {
    /**
     * Kept at 1L: changing it makes drafts written earlier fail to read, and getNowMemento then
     * marks the draft damaged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The only field contains compares, so it has to hold the originator's mark for matching to
     * work.
     */
    private long originatorMark;
    /**
     * Field names are part of the stored form; renaming this one makes older drafts read back with
     * a null path.
     */
    private String auidoPath;
    /**
     * The two time pairs are independent; nothing here checks start <= end or links one pair to
     * the other.
     */
    private long startTime;
    private long endTime;
    private long startSourceTime;
    private long endSourceTime;
    /**
     * Starts at 1f instead of the float default 0 when no setter is called; the same holds for
     * speed below.
     */
    private float audioVolume = 1f;
    private float audioSpeed = 1f;
    /**
     * Plain longs defaulting to 0; no range is checked.
     */
    private long fadeInTime;
    private long fadeOutTime;

    public long getOriginatorMark() {
        return originatorMark;
    }

    public void setOriginatorMark(long originatorMark) {
        this.originatorMark = originatorMark;
    }

    public String getAuidoPath() {
        return auidoPath;
    }

    public void setAuidoPath(String auidoPath) {
        this.auidoPath = auidoPath;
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

    public long getStartSourceTime() {
        return startSourceTime;
    }

    public void setStartSourceTime(long startSourceTime) {
        this.startSourceTime = startSourceTime;
    }

    public long getEndSourceTime() {
        return endSourceTime;
    }

    public void setEndSourceTime(long endSourceTime) {
        this.endSourceTime = endSourceTime;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public float getAudioSpeed() {
        return audioSpeed;
    }

    public void setAudioSpeed(float audioSpeed) {
        this.audioSpeed = audioSpeed;
    }

    public long getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeInTime(long fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public long getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(long fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    /**
     * Matches by mark alone, ignoring path and times; a null part throws NullPointerException.
     */
    public boolean contains(AudioPart part) {
        return part.getOriginatorMark() == originatorMark;
    }

}
