/*
 * Tilts the whole text from a strong skew back to upright while the characters fade in, and on
 * exit skews it the other way while they fade out. Every character adds its skew animator to this
 * object's one skew value, which onDraw applies to the canvas before the characters draw, while
 * alpha stays per character. reBuilderAnimation derives animTime from the play time, and the
 * builders and getStartAnimDuration read it.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;

/**
 * 倾斜动画：文字整体从倾斜摆正进场，出场时再倾斜淡出
 */
public class SkewAnimText extends AnimText {

	/**
	 * Horizontal skew of the whole text, driven by the animators through the setter.
	 */
	private float skew;
	/**
	 * Half of time, at most 600. Entry and exit each last this long.
	 */
	private long animTime;

	public void setSkew(float skew) {
		this.skew = skew;
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator skewAnimatior = ObjectAnimator.ofFloat(this, "skew", -0.8f, 0.3f, 0f);
		skewAnimatior.setDuration(animTime);
		charAnim.addStartAnim(skewAnimatior);
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha", 0, 255);
		// Alpha reaches full halfway through the skew. With animTime 600 the fade takes 300 ms,
		// while the skew runs -0.8 to 0.3 to 0 over 600 ms.
		alphaAnimatior.setDuration(animTime / 2);
		charAnim.addStartAnim(alphaAnimatior);
		charAnim.setStartAnimDuration(animTime);
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator skewAnimatior = ObjectAnimator.ofFloat(this, "skew", 0f, 0.8f);
		skewAnimatior.setDuration(animTime);
		charAnim.addEndAnim(skewAnimatior);
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha", 255, 0);
		alphaAnimatior.setDuration(animTime);
		charAnim.addEndAnim(alphaAnimatior);
		charAnim.setEndAnimDuration(animTime);
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(0);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas, long time) {
		// skews about the text's centre line
		canvas.translate(width / 2f, height / 2f);
		// With the origin at the centre, skew 0.3 moves a point 10 px below the centre 3 px right
		// and a point 10 px above it 3 px left.
		canvas.skew(skew, 0);
		canvas.translate(-width / 2f, -height / 2f);
		super.onDraw(canvas, time);
	}

	@Override
	public void reBuilderAnimation() {
		// Set before delegating so the rebuilt animators get the new value. Time 800 gives
		// min(400, 600) = 400, and time 3000 gives 600.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
	}

	@Override
	public long getStartAnimDuration() {
		return animTime;
	}

	@Override
	public long getSuggestedTime() {
		return 1200;
	}
}
