/*
 * Callback fired when playback moves from one video part to another.
 */
package mobi.alriro.ffplayerlib.part;

/**
 * 播放进入另一个视频片段时通知
 */
public interface ChangePartListener {
    void onChange(VideoPart lastPart, VideoPart currentPart);
}
