/*
 * Base for parts backed by a media source. It keeps a half-open time span and a process-wide
 * unique originatorMark. Marks come from one static counter seeded with the clock and incremented
 * under a class lock, so parts built on different threads never share a mark.
 */
package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.PlayablePart;
import mobi.alriro.ffplayerlib.core.TimelinePart;

/**
 * 有媒体源的片段 (视频, 音频). 其他片段可以跟随它, 它自己不跟随别的片段
 */
public abstract class MediaPart implements TimelinePart, PlayablePart {
    protected long startTime;
    protected long endTime;
    /**
     * 创建时的标记, 备忘录用它找到对应的片段
     */
    protected long originatorMark;

    private static long markCounter = System.currentTimeMillis();

    protected MediaPart() {
        // Each new part, including clones, takes the next mark. Example: if the counter is at
        // 1000, the first part gets 1001 and the next gets 1002.
        originatorMark = nextMark();
    }

    protected static synchronized long nextMark() {
        return ++markCounter;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean contains(long time) {
        // Half-open range: the end time itself falls outside the part.
        return startTime <= time && time < endTime;
    }

    @Override
    public void move(long timespan) {
        startTime += timespan;
        endTime += timespan;
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }

    @Override
    public abstract MediaPart clone();
}
