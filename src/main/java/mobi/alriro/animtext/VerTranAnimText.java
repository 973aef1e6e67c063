/*
 * Slides each character up into place from one text height below on entry, and on exit moves it up
 * by one text height out of view, all through offsety. Entry decelerates and exit accelerates, and
 * both last animTime. reBuilderAnimation derives animTime from the play time before the rebuild.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * 垂直移入效果：从下方移入，从上方移出
 */
public class VerTranAnimText extends AnimText {

	private long animTime;

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		// Starts a full text height below the rest position, so each character begins one box
		// height down.
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsety", height, 0);
		offsetAnimatior.setDuration(animTime);
		offsetAnimatior.setInterpolator(new DecelerateInterpolator());
		charAnim.addStartAnim(offsetAnimatior);
		charAnim.setStartAnimDuration(animTime);
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		// Ends at minus height, one full box height above where it rests.
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsety", 0, -height);
		offsetAnimatior.setDuration(animTime);
		offsetAnimatior.setInterpolator(new AccelerateInterpolator());
		charAnim.addEndAnim(offsetAnimatior);
		charAnim.setEndAnimDuration(animTime);
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setOffsety(0);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		// The rest offset is 0 here too, and the entry animator supplies the starting value of
		// height.
		charAnim.setOffsety(0);
	}

	@Override
	protected boolean isClipAnimText() {
		return true;
	}

	@Override
	public long getStartAnimDuration() {
		return animTime;
	}

	/**
	 * Half of time, capped at 550, as in HorTranAnimText.
	 */
	@Override
	public void reBuilderAnimation() {
		// Time 600 gives min(300, 550) = 300, and any time of 1100 or more gives 550.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
	}

	@Override
	public long getSuggestedTime() {
		return 1100;
	}
}
