/*
 * Gives every PlayerListener callback an empty body except stop and playTime, which each subclass
 * must still implement.
 */
package mobi.alriro.ffplayerlib.player;

import mobi.alriro.ffplayerlib.part.VideoPart;

public abstract class PlayerListenerAdapter implements PlayerListener {

	@Override
	public void playTimeInPart(int num, double partTime) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void updatePartAnims(VideoPart part) {

	}

	@Override
	public void resumePlay() {
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public void playProgress(int timeSeekBar) {
		
	}

	@Override
	public abstract void stop();

	@Override
	public abstract void playTime(long allTime, String currentTime);

}
