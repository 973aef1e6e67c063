/*
 * Grows the whole text from nothing to full size about its centre on entry and shrinks it back to
 * nothing on exit. Every character adds an animator on this object's single zoom value, and onDraw
 * scales the canvas by it before the characters draw, so all of them scale together. Their alpha
 * stays at 255 throughout, so size alone shows or hides them.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;

/**
 * 整体缩放：从中心放大出现，出场时缩小消失
 */
public class ZoomAnimText extends AnimText {

	/**
	 * Scale of the whole text about its centre, driven by the animators through the setter.
	 */
	private float zoom = 1.0f;
	/**
	 * Half of time, at most 500. Entry and exit each last this long.
	 */
	private long animTime;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator zoomAnimatior = ObjectAnimator.ofFloat(this, "zoom", 0.0f, 1.0f);
		zoomAnimatior.setDuration(animTime);
		charAnim.addStartAnim(zoomAnimatior);
		charAnim.setStartAnimDuration(animTime);
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator zoomAnimatior = ObjectAnimator.ofFloat(this, "zoom", 1.0f, 0.0f);
		zoomAnimatior.setDuration(animTime);
		charAnim.addEndAnim(zoomAnimatior);
		charAnim.setEndAnimDuration(animTime);
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas, long time) {
		// The pivot is the centre. With width 200 and zoom 0.5, x 0 maps to 50 and x 200 maps to
		// 150, and zoom 0 draws everything at a single point.
		canvas.scale(zoom, zoom, width / 2f, height / 2f);
		super.onDraw(canvas, time);
	}

	@Override
	public void reBuilderAnimation() {
		// Set before delegating so the rebuilt animators use it. Time 600 gives min(300, 500) =
		// 300, and any time of 1000 or more gives 500.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
	}

	@Override
	public long getStartAnimDuration() {
		return animTime;
	}

	@Override
	public long getSuggestedTime() {
		return 1000;
	}
}
