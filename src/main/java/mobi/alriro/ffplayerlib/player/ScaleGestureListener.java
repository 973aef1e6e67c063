package mobi.alriro.ffplayerlib.player;

import android.view.ScaleGestureDetector;

/**
 * Passes pinch steps of the play view on as scale factors.
 */
class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final OESPlayView view;
	ScaleGestureListener(OESPlayView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.touchType = "Scale";
		if (view.playVideoTouchListener != null) {
			view.playVideoTouchListener.onScale(detector.getScaleFactor());
		}
		return true;
	}
}
