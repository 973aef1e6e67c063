package mobi.alriro.ffplayerlib.player;

/**
 * Runs at the next draw after a reset: drops the last frame and any gesture in progress.
 */
class ResetDrawTask implements Runnable {
	final OESPlayView view;
	ResetDrawTask(OESPlayView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.mGPUImage.deleteImage();
		view.touchStartX = -1;
		view.touchStartY = -1;
	}
}
