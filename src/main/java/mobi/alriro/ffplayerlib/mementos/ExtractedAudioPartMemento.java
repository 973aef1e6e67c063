/*
 * Adds no fields to AudioPartMemento; only its runtime type differs.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 提取音频片段的备忘录
 */
public class ExtractedAudioPartMemento extends AudioPartMemento {
    private static final long serialVersionUID = 1L;
}
