package mobi.alriro.ffplayerlib.player;

/**
 * Redraws the play view when its display pipeline changed.
 */
class VideoHandlerCallback implements FilterHolder.RenderCallback {
	final OESPlayView view;
	VideoHandlerCallback(OESPlayView view) {
		this.view = view;
	}

	@Override
	public void requestRender() {
		view.requestRender();
	}
}
