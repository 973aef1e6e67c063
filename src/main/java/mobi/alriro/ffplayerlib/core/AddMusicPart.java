/*
 * Timeline part that spans a start/end range and fills it with copies of one template AudioPart.
 * setTimeRange recomputes the length and clones the template until the clones' summed lengths
 * cover the range. State is saved to and restored from an AddMusicPartMemento, and restoring
 * rebuilds the clone list through setTimeRange. clone() builds a new instance that shares the same
 * template and MusicRes.
 */
package mobi.alriro.ffplayerlib.core;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.mementos.AddMusicPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.resource.MusicRes;

@Deprecated
public class AddMusicPart implements TimelinePart, ObjectOriginator {
    /**
     * 当前所在位置
     */
    private long startTime, endTime;
    private long lengthInTime;
    /**
     * 音乐添加配置
     */
    private MusicRes musicRes;

    /**
     * 音轨
     */
    private AudioPart audioPart;
    /**
     * ObjectOriginator 特有
     */
    private long originatorMark;

    /**
     * Clones of audioPart laid end to end over the range. The list is rebuilt on each setTimeRange
     * and stays empty until that is first called.
     */
    private List<AudioPart> parts;

    public AddMusicPart(AudioPart audioPart) {
        this.audioPart = audioPart;
        parts = new ArrayList<AudioPart>();
    }


    public void setMusicRes(MusicRes musicRes) {
        this.musicRes = musicRes;
    }

    public List<AudioPart> getParts() {
        return parts;
    }

    /**
     * 获取配乐的长度
     */
    public long getLengthInTime() {
        return lengthInTime;
    }

    @Override
    public boolean contains(long time) {
        // Half-open interval: a time equal to endTime counts as outside the part.
        return startTime <= time && time < endTime;
    }
    /**
     * 获取MusicRes
     * MusicRes 是对于
     * 配乐资源本身一个维护
     */
    public MusicRes getMusicRes(){
        return musicRes;
    }
    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void move(long timespan) {

    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof AddMusicPartMemento) {
            AddMusicPartMemento m = (AddMusicPartMemento) memento;
            musicRes = m.getMusicRes();
            startTime = m.getStartVideoTime();
            endTime = m.getEndVideoTime();
            lengthInTime = m.getLengthInTime();
            originatorMark = m.getOriginatorMark();
            if (audioPart != null) {
                audioPart.restoreFromMemento(m.getAudioPartMemento());
            }
            // Runs after audioPart is restored, so the rebuilt clones are taken from the
            // already-restored template.
            setTimeRange(startTime, endTime);
        }
    }

    @Override
    public void setEndTime(long endTime) {

    }

    @Override
    public void setStartTime(long startTime) {

    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        lengthInTime = endTime - startTime;
        // Old clones are dropped so that repeated calls never stack duplicates.
        parts.clear();

        // Example: lengthInTime 10000 with a 4000-long clone adds clones at 0, 4000 and 8000, then
        // stops at 12000, giving 3 clones. If lengthInTime is zero or negative, no clone is added.
        for (long times = 0; times < lengthInTime; ) {
            AudioPart part = audioPart.clone();
            parts.add(part);
            // A clone of zero or negative length would never advance times, so the loop stops
            // after adding it.
            if (part.getLengthInTime() <= 0) break;
            times += part.getLengthInTime();
        }

    }

    @Override
    public AddMusicPartMemento createMemento() {
        AddMusicPartMemento m = new AddMusicPartMemento();
        m.setMusicRes(musicRes);
        m.setStartVideoTime(startTime);
        m.setEndVideoTime(endTime);
        m.setLengthInTime(lengthInTime);
        m.setAudioPartMemento(audioPart.createMemento());
        m.setOriginatorMark(originatorMark);
        return m;
    }

    @Override
    public AddMusicPart clone() {
        // The template is passed in as the same object, so the copy shares its AudioPart with the
        // original and only the clone list is new.
        AddMusicPart clone = new AddMusicPart(audioPart);
        clone.setMusicRes(musicRes);
        clone.setTimeRange(startTime, endTime);
        return clone;
    }

    public AudioPart getAudioPart() {
        return audioPart;
    }
}
