/*
 * Contract for a filter segment that is prepared once, moved to playback times, checked for time
 * coverage and fed touch points.
 */
package mobi.alriro.ffplayerlib.anim;

import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

/**
 * 随时间和触摸点变化的滤镜片段
 */
public interface AnimatablePart {
    void prepare();

    void seekTo(long time);

    boolean contains(long time);

    GPUImageFilter getFilter();

    /**
     * 1: 开始使用
     */
    void setState(int state);

    void addTouchPoint(float x, float y, long time);
}
