/*
 * Slides characters in from the left, last index first. Each character gets a 300 ms alpha
 * animator from 128 to 255 and an offsetx animator from -width to 0, delayed by 300 ms for every
 * character after it.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

public class LeftEntry2AnimText extends AnimText {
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
		// With 4 characters, index 3 starts at 0 and index 0 starts at 900 ms, finishing at 1200
		// ms.
		alphaAnimatior.setStartDelay((getCharSize()-cindex-1)*300);
		charAnim.addStartAnim(alphaAnimatior);
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx", -width, 0);
		offsetAnimatior.setDuration(300);
		offsetAnimatior.setStartDelay((getCharSize()-cindex-1)*300);
		charAnim.addStartAnim(offsetAnimatior);

		charAnim.setStartAnimDuration((getCharSize()-cindex-1)*300+300);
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
		// The entry length plus 1000 ms of rest.
		return getCharSize()*300+300+1000;
	}
		
	
}
