package mobi.alriro.ffplayerlib.player;

import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * After a seek, tells the part animator the new position: progress in thousandths of the
 * project's duration and the time.
 */
class NotifyPartTask implements Runnable {
	final PartVideoPlayer partVideoPlayer;
	NotifyPartTask(PartVideoPlayer partVideoPlayer) {
		this.partVideoPlayer = partVideoPlayer;
	}

	@Override
	public void run() {
		PlayerListener listener = partVideoPlayer.partAnimator;
		VideoProject timeline = partVideoPlayer.timeline;
		if (listener != null && timeline != null) {
			double time = partVideoPlayer.currentTime;
			long total = timeline.getTotalDuration();
			if (total > 0) {
				listener.playProgress((int) (time / total * 1000));
			}
			listener.playTime(Math.round(time), timeline.formatTime(time));
		}
	}
}
