/*
 * Memento type for recorded audio parts; it holds only inherited audio-part state.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 录音片段的备忘录
 */
public class RecorderAudioPartMemento extends AudioPartMemento {
    private static final long serialVersionUID = 1L;
}
