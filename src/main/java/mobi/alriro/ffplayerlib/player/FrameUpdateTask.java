package mobi.alriro.ffplayerlib.player;

/**
 * Tells the part animator about a shown frame: the part index and the time in the part, then the
 * project-wide progress and time.
 */
class FrameUpdateTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	final int partIndex;
	final double partTime;

	FrameUpdateTask(PartVideoPlayer partVideoPlayer, int partIndex, double partTime) {
		this.partVideoPlayer = partVideoPlayer;
		this.partIndex = partIndex;
		this.partTime = partTime;
	}

	@Override
	public void run() {
		if (partVideoPlayer.partAnimator != null) {
			partVideoPlayer.partAnimator.playTimeInPart(partIndex, partTime);
			new NotifyPartTask(partVideoPlayer).run();
		}
	}
}
