/*
 * Slides characters in from the left in index order. Each character gets a 300 ms alpha animator
 * from 128 to 255 and an offsetx animator from -width to 0, with the start delayed 100 ms per
 * index. No exit animation is built.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 *从左到右 入场
 * 
 */
public class LeftEntryAnimText extends AnimText {
	
	private CharAnim charAnim;

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {

	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		this.charAnim = charAnim;
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				128, 255);
		alphaAnimatior.setDuration(300);
		// Index 0 starts at once and index 3 starts at 300 ms, finishing at 600 ms.
		alphaAnimatior.setStartDelay(cindex*100);
		charAnim.addStartAnim(alphaAnimatior);
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx", -width, 0);
		offsetAnimatior.setDuration(300);
		offsetAnimatior.setStartDelay(cindex*100);
		charAnim.addStartAnim(offsetAnimatior);

		charAnim.setStartAnimDuration(cindex*300+300);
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
	public long getStartAnimDuration() {
		return getCharSize()*300+300;
	}

	@Override
	public long getSuggestedTime() {
		// getStartAnimDuration plus 1000 ms to hold the settled text.
		return getCharSize()*300+300+1000;
	}
		
	
}
