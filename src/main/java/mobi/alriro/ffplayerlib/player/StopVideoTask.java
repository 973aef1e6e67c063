package mobi.alriro.ffplayerlib.player;

/**
 * Tells the part animator, if one exists, that playback paused.
 */
class StopVideoTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	StopVideoTask(PartVideoPlayer partVideoPlayer) {
		this.partVideoPlayer = partVideoPlayer;
	}

	@Override
	public void run() {
		if (partVideoPlayer.partAnimator != null) {
			partVideoPlayer.partAnimator.pause();
		}
	}
}
