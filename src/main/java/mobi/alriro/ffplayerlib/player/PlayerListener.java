/*
 * Playback events a player reports: position, progress, state changes and part animation updates.
 */
package mobi.alriro.ffplayerlib.player;

import mobi.alriro.ffplayerlib.part.VideoPart;

public interface PlayerListener {
	void playTimeInPart(int num, double partTime);
	void playProgress(int timeSeekBar);
	void playTime(long allTime, String currentTime);
	void pause();
	void resumePlay();
	void stop();
	void start();
	void updatePartAnims(VideoPart part);
}
