/*
 * A recorded audio part built on AudioPart. clone makes a new part over the same audio source and
 * copies its state with copyTo. createMemento fills a recorder-specific memento through
 * fillMemento.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;
import mobi.alriro.ffplayerlib.mementos.RecorderAudioPartMemento;

/**
 * 录音得到的音频片段
 */
public class RecorderAudioPart extends AudioPart {

    public RecorderAudioPart(AudioTrackItem audioSource) {
        super(audioSource);
    }

    @Override
    public RecorderAudioPart clone() {
        RecorderAudioPart part = new RecorderAudioPart(audioSource);
        copyTo(part);
        return part;
    }

    @Override
    public RecorderAudioPartMemento createMemento() {
        RecorderAudioPartMemento memento = new RecorderAudioPartMemento();
        fillMemento(memento);
        return memento;
    }
}
