package mobi.alriro.ffplayerlib.player;

/**
 * Passes one-finger drags of the play view on in pixels.
 */
class MoveGestureListener implements MoveGestureDetector.OnMoveListener {
	final OESPlayView view;
	MoveGestureListener(OESPlayView view) {
		this.view = view;
	}

	@Override
	public void onMove(float dx, float dy) {
		view.touchType = "Move";
		if (view.playVideoTouchListener != null) {
			view.playVideoTouchListener.onMove(dx, dy);
		}
	}
}
