/*
 * Serializable snapshot of one music entry: the MusicRes chosen, the video time span it covers,
 * its length, an originator mark, and a nested AudioPartMemento, all written together when the
 * project memento is saved.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.resource.MusicRes;

/**
 * 旧版配乐的备忘录
 */
public class AddMusicPartMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private long originatorMark;
    /**
     * Written into the draft along with this memento, so MusicRes has to be Serializable or
     * ProjectDraft.write returns false.
     */
    private MusicRes musicRes;
    /**
     * The three time values are stored independently; nothing here keeps lengthInTime equal to end
     * minus start.
     */
    private long startVideoTime;
    private long endVideoTime;
    private long lengthInTime;
    /**
     * Serialized as part of this object; if never set it stays null and reads back as null.
     */
    private AudioPartMemento audioPartMemento;

    public long getOriginatorMark() {
        return originatorMark;
    }

    public void setOriginatorMark(long originatorMark) {
        this.originatorMark = originatorMark;
    }

    public MusicRes getMusicRes() {
        return musicRes;
    }

    public void setMusicRes(MusicRes musicRes) {
        this.musicRes = musicRes;
    }

    public long getStartVideoTime() {
        return startVideoTime;
    }

    public void setStartVideoTime(long startVideoTime) {
        this.startVideoTime = startVideoTime;
    }

    public long getEndVideoTime() {
        return endVideoTime;
    }

    public void setEndVideoTime(long endVideoTime) {
        this.endVideoTime = endVideoTime;
    }

    public long getLengthInTime() {
        return lengthInTime;
    }

    public void setLengthInTime(long lengthInTime) {
        this.lengthInTime = lengthInTime;
    }

    public AudioPartMemento getAudioPartMemento() {
        return audioPartMemento;
    }

    public void setAudioPartMemento(AudioPartMemento audioPartMemento) {
        this.audioPartMemento = audioPartMemento;
    }

}
