package mobi.alriro.ffplayerlib.player;

/**
 * Tells the part animator, if one exists, that the video thread started.
 */
class PrepareVideoTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	PrepareVideoTask(PartVideoPlayer partVideoPlayer) {
		this.partVideoPlayer = partVideoPlayer;
	}

	@Override
	public void run() {
		if (partVideoPlayer.partAnimator != null) {
			partVideoPlayer.partAnimator.start();
		}
	}
}
