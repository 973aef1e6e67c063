/*
 * Callbacks reporting a transition's start (with the part before it), its progress and its end.
 */
package mobi.alriro.ffplayerlib.core;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * 转场的开始, 进度 (转场内的 ms) 和结束
 */
public interface TransitionListener {
    void startTransition(PartTransition transition, VideoPart lastPart);

    void playTransition(long time);

    void endTransition(PartTransition transition);
}
