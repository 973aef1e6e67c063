/*
 * An AudioPart subtype with no state of its own. clone and createMemento return this subtype and
 * its memento type, so the kind survives copying and saving.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.ExtractedAudioPartMemento;

/**
 * 从视频里提取的音频片段
 */
public class ExtractedAudioPart extends AudioPart {

    public ExtractedAudioPart(AudioTrackItem audioSource) {
        super(audioSource);
    }

    @Override
    public ExtractedAudioPart clone() {
        ExtractedAudioPart part = new ExtractedAudioPart(audioSource);
        copyTo(part);
        return part;
    }

    @Override
    public ExtractedAudioPartMemento createMemento() {
        ExtractedAudioPartMemento memento = new ExtractedAudioPartMemento();
        fillMemento(memento);
        return memento;
    }
}
