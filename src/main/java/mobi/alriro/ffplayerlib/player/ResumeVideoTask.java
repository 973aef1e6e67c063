/*
 * Resumes the player's part animator, if one is set, on whichever thread runs this.
 */
package mobi.alriro.ffplayerlib.player;

class ResumeVideoTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	ResumeVideoTask(PartVideoPlayer partVideoPlayer) {
		this.partVideoPlayer = partVideoPlayer;
	}

	@Override
	public void run() {
		if (partVideoPlayer.partAnimator != null) {
			partVideoPlayer.partAnimator.resumePlay();
		}
	}
}
