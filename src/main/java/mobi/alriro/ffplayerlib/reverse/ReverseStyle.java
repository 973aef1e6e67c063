/*
 * Reverse-playback processing style; REVERSE is its only value.
 */
package mobi.alriro.ffplayerlib.reverse;

/**
 * 倒放的处理方式
 */
public enum ReverseStyle {
    REVERSE
}
