package mobi.alriro.ffplayerlib.player;

/**
 * Passes two-finger turns of the play view on in degrees.
 */
class RotateGestureListener implements RotateGestureDetector.OnRotateListener {
	final OESPlayView view;
	RotateGestureListener(OESPlayView view) {
		this.view = view;
	}

	@Override
	public void onRotate(float degrees) {
		view.touchType = "Rotate";
		if (view.playVideoTouchListener != null) {
			view.playVideoTouchListener.onRotate(degrees);
		}
	}
}
