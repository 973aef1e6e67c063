package mobi.alriro.ffplayerlib.player;

/**
 * Tells the part animator that playback reached the end. A video thread that ended because
 * playback was paused tells nothing.
 */
class FinishVideoTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	FinishVideoTask(PartVideoPlayer partVideoPlayer) {
		this.partVideoPlayer = partVideoPlayer;
	}

	@Override
	public void run() {
		if (partVideoPlayer.isPlaying() && partVideoPlayer.partAnimator != null) {
			partVideoPlayer.partAnimator.stop();
		}
	}
}
