package mobi.alriro.ffplayerlib.reverse;

/**
 * 倒放方式: 不倒放, 原片后接倒放, 倒放后接原片
 */
public enum ReverseType {
    NONE, ORIGINAL_REVERSE, REVERSE_ORIGINAL
}
