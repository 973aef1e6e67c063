/*
 * Interface for a time-ranged timeline item that can be queried, moved, cloned and saved through
 * ObjectOriginator mementos.
 */
package mobi.alriro.ffplayerlib.core;

import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;

/**
 * 时间轴上的一段: 开始和结束时间 (ms)
 */
public interface TimelinePart extends ObjectOriginator {
    long getStartTime();

    long getEndTime();

    void setStartTime(long startTime);

    void setEndTime(long endTime);

    boolean contains(long time);

    void move(long timespan);

    TimelinePart clone();
}
