package mobi.alriro.ffplayerlib.core;

/**
 * 代表了一个可以播放的TimelineItem
 */
public interface PlayablePart extends Marker {
}
