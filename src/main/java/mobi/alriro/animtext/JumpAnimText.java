/*
 * Makes characters hop in sequence. Each call adds two 100 ms offsety animators, one moving up by
 * a tenth of the font spacing and one moving back down, both timed from the current delay. The
 * call then advances delay so the next hop begins later. reBuilderAnimation resets delay to 0, and
 * the exit animation adds nothing.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 * 跳动进出效果
 * 
 */
public class JumpAnimText extends AnimText {
	private long delay;
	private long animTime;

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {

	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		float fontsize = charAnim.getPaint().getFontSpacing();
		float h = fontsize * 0.1f;
		
		// Recomputed on every call from time, capped at 1200 ms.
		animTime = Math.min(time, getSuggestedTime());

		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsety", 0, -h);
		offsetAnimatior.setDuration(100);
		offsetAnimatior.setStartDelay(delay-50);
		charAnim.addStartAnim(offsetAnimatior);

		offsetAnimatior = ObjectAnimator.ofFloat(charAnim, "offsety", -h, 0);
		offsetAnimatior.setDuration(100);
		offsetAnimatior.setStartDelay(delay + 100-50);

		charAnim.addStartAnim(offsetAnimatior);

		charAnim.setStartAnimDuration(delay + 200);
		
		charAnim.setForeverLoopAnim(false);

		// Stagger: animTime 1200 with 5 characters gives (1200-200)/5 = 200 ms between hops;
		// nothing is added when the result is not positive.
		long d = (animTime - 200) / getCharSize();
		if (d > 0) {
			delay += d;
		}

	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setOffsety(0);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setOffsety(0);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public long getStartAnimDuration() {
		return getSuggestedTime();
	}

	@Override
	public void reBuilderAnimation() {
		delay = 0;
		super.reBuilderAnimation();
	}

	@Override
	public long getSuggestedTime() {
		return 1200;
	}

}
