/*
 * Models an audio clip on the timeline: it maps a timeline window onto a window of a source track
 * and pushes volume, speed, fade and mix balance to that AudioTrackItem. seekAudioByTime records
 * the timeline position that syncFadeTime later reads, so a seek should come before a fade sync.
 * clone, createMemento and restoreFromMemento share copyTo and fillMemento, which subclasses reuse
 * to add their own fields.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.AudioPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * 音频片段: 时间轴 [startTime, endTime) 播放源音频 [startSourceTime, endSourceTime)
 */
public class AudioPart extends MediaPart {
    protected AudioTrackItem audioSource;
    protected long startSourceTime;
    protected long endSourceTime;
    protected float audioVolume = 1f;
    protected float audioSpeed = 1f;
    /**
     * Fade lengths are in timeline units, and a length of 0 turns that fade off.
     */
    protected long fadeInTime;
    protected long fadeOutTime;
    /**
     * 最近一次定位的时间轴时间, 淡入淡出按它计算
     */
    private long playTime;

    public AudioPart(AudioTrackItem audioSource) {
        this.audioSource = audioSource;
    }

    public AudioPart(AudioTrackItem audioSource, long startTime, long endTime) {
        this(audioSource);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AudioTrackItem getAudioSource() {
        return audioSource;
    }

    /**
     * audioSource must be non-null here, as it must be in the sync methods.
     */
    public String getMusicName() {
        return audioSource.getLabel();
    }

    public double getLengthInTime() {
        return endTime - startTime;
    }

    /**
     * 不算速度时, 这段占用的源音频长度
     */
    public double getNotSpeedLengthInTime() {
        // Example: a timeline length of 4000 at speed 1.5 uses 6000 of source.
        return getLengthInTime() * audioSpeed;
    }

    public double getSourceLengthInTime() {
        // The length of the source window, which differs from getLengthInTime when speed is not 1.
        return endSourceTime - startSourceTime;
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

    public long getFadeInTime() {
        return fadeInTime;
    }

    public void syncAudioVolume() {
        audioSource.setVolume(audioVolume);
    }

    public void syncAudioSpeed() {
        audioSource.setSpeed(audioSpeed);
    }

    /**
     * 开头 fadeInTime 内音量从 0 升到 1, 结尾 fadeOutTime 内降到 0
     */
    public void syncFadeTime() {
        float level = 1f;
        // Applies only inside the first fadeInTime of the part. Example: start 0, fadeIn 1000 and
        // playTime 250 give a level of 0.25, and a playTime before the start is clamped to 0.
        if (fadeInTime > 0 && playTime - startTime < fadeInTime) {
            level = Math.max(0f, (playTime - startTime) / (float) fadeInTime);
        }
        // Takes the lower of the two levels, so overlapping fades never raise the volume. Example:
        // end 10000, fadeOut 2000 and playTime 9000 give 0.5.
        if (fadeOutTime > 0 && endTime - playTime < fadeOutTime) {
            level = Math.min(level, Math.max(0f, (endTime - playTime) / (float) fadeOutTime));
        }
        // Both channels get the same level, which is separate from the volume set by
        // syncAudioVolume.
        audioSource.setStereoVolume(level, level);
    }

    /**
     * 和主视频的声音一起超过两倍音量时按比例压低, 避免混音削波
     */
    public void syncMainMaxAudio(VideoPart mainPart) {
        // A null main part counts as silent.
        float sum = audioVolume + (mainPart != null ? mainPart.getAudioVolume() : 0f);
        // Example: volumes of 1.5 and 1.5 sum to 3, so the balance is 2/3, while a sum of 2 or
        // less keeps a balance of 1.
        float balance = sum > 2f ? 2f / sum : 1f;
        audioSource.setVolumeBalance(balance, balance);
    }

    /**
     * 把时间轴时间换算成源音频时间, 偏差大时定位; 定位了返回 true
     */
    public boolean seekAudioByTime(long time) {
        // Saved for syncFadeTime, which takes no time argument.
        playTime = time;
        // Example: startSourceTime 5000, startTime 2000, time 3000 and speed 2 give a source time
        // of 7000. The cast truncates the product toward zero.
        long sourceTime = startSourceTime + (long) ((time - startTime) * audioSpeed);
        // The track item decides whether to seek, and the return value reports whether it did.
        return audioSource.seekIfNeeded(sourceTime);
    }

    @Override
    public AudioPart clone() {
        // The copy gets a fresh mark from MediaPart, and its playTime starts at 0 instead of being
        // copied.
        AudioPart part = new AudioPart(audioSource);
        copyTo(part);
        return part;
    }

    /**
     * Copies timing, the source window, volume, speed and fades; subclasses call this and then
     * copy their own fields.
     */
    protected void copyTo(AudioPart part) {
        part.startTime = startTime;
        part.endTime = endTime;
        part.startSourceTime = startSourceTime;
        part.endSourceTime = endSourceTime;
        part.audioVolume = audioVolume;
        part.audioSpeed = audioSpeed;
        part.fadeInTime = fadeInTime;
        part.fadeOutTime = fadeOutTime;
    }

    @Override
    public AudioPartMemento createMemento() {
        AudioPartMemento memento = new AudioPartMemento();
        fillMemento(memento);
        return memento;
    }

    protected void fillMemento(AudioPartMemento memento) {
        memento.setOriginatorMark(originatorMark);
        // Saves the track item's name as the audio path.
        memento.setAuidoPath(audioSource.getName());
        memento.setStartTime(startTime);
        memento.setEndTime(endTime);
        memento.setStartSourceTime(startSourceTime);
        memento.setEndSourceTime(endSourceTime);
        memento.setAudioVolume(audioVolume);
        memento.setAudioSpeed(audioSpeed);
        memento.setFadeInTime(fadeInTime);
        memento.setFadeOutTime(fadeOutTime);
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Any other memento type is ignored and leaves this part unchanged. The saved mark
        // replaces the one set at construction, so the restored part carries its earlier mark.
        if (memento instanceof AudioPartMemento) {
            AudioPartMemento m = (AudioPartMemento) memento;
            originatorMark = m.getOriginatorMark();
            startTime = m.getStartTime();
            endTime = m.getEndTime();
            startSourceTime = m.getStartSourceTime();
            endSourceTime = m.getEndSourceTime();
            audioVolume = m.getAudioVolume();
            audioSpeed = m.getAudioSpeed();
            fadeInTime = m.getFadeInTime();
            fadeOutTime = m.getFadeOutTime();
        }
    }
}
