/*
 * An AudioPart that also carries a display name and icon details for the track. Clone, memento and
 * restore each run the AudioPart step first for timing, volume, speed and fades, then handle the
 * four extra fields, so the two layers stay in step.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.AudioEffectPartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.lib.resource.WBRes;

/**
 * 音效片段, 轨道上显示音效的图标和名字
 */
public class AudioEffectPart extends AudioPart {
    private String audioName;
    private String iconFileName;
    private WBRes.LocationType iconType;
    private int iconID;

    public AudioEffectPart(AudioTrackItem audioSource) {
        super(audioSource);
    }

    public String getAudioName() {
        return audioName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public WBRes.LocationType getIconType() {
        return iconType;
    }

    public int getIconID() {
        return iconID;
    }

    @Override
    public AudioEffectPart clone() {
        // The new part gets its own originatorMark from the constructor, because copyTo does not
        // copy the mark.
        AudioEffectPart part = new AudioEffectPart(audioSource);
        copyTo(part);
        part.audioName = audioName;
        part.iconFileName = iconFileName;
        part.iconType = iconType;
        part.iconID = iconID;
        return part;
    }

    @Override
    public AudioEffectPartMemento createMemento() {
        AudioEffectPartMemento memento = new AudioEffectPartMemento();
        // This compiles only because AudioEffectPartMemento is an AudioPartMemento, the type
        // fillMemento takes.
        fillMemento(memento);
        memento.setAudioName(audioName);
        memento.setIconFileName(iconFileName);
        memento.setIconType(iconType);
        memento.setIconID(iconID);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // The base fields are restored first. A plain audio memento restores only those and leaves
        // the name and icon unchanged.
        super.restoreFromMemento(memento);
        if (memento instanceof AudioEffectPartMemento) {
            AudioEffectPartMemento m = (AudioEffectPartMemento) memento;
            audioName = m.getAudioName();
            iconFileName = m.getIconFileName();
            iconType = m.getIconType();
            iconID = m.getIconID();
        }
    }
}
