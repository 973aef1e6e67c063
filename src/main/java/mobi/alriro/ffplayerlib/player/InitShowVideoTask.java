package mobi.alriro.ffplayerlib.player;

/**
 * Runnable wrapper that defers the holder's initialize to whichever thread runs it.
 */
class InitShowVideoTask implements Runnable {
	final FilterHolder showVideoHandler;
	InitShowVideoTask(FilterHolder showVideoHandler) {
		this.showVideoHandler = showVideoHandler;
	}

	@Override
	public void run() {
		showVideoHandler.initialize();
	}
}
