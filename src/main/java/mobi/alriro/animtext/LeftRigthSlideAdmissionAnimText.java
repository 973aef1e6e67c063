/*
 * Brings characters in from both sides toward the middle. Each character gets a 100 ms fade-in and
 * an 1100 ms offsetx animator whose starting offset grows with its distance from the centre index,
 * in steps of getCharSize()*4. Characters left of centre start at negative offsets, and those from
 * the centre index onward start at positive ones, except the exact middle of an odd count.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 * 左右缓慢入场
 * 
 */
public class LeftRigthSlideAdmissionAnimText extends AnimText {
	

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {

	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator offsetx = null;
		// Even count 4: dex is 2 and the step is 16, so indices 0 to 3 start at -32, -16, 16 and
		// 32. Odd count 5: dex is 2 and the step is 20, so the starts are -40, -20, 0, 20 and 40,
		// and the middle character does not move.
		int dex = getCharSize() / 2;
		if (getCharSize() % 2 == 0) {
			if (cindex < dex) {
				offsetx = ObjectAnimator.ofFloat(charAnim, "offsetx",
						-((dex - cindex)) * (getCharSize() * 4), 0);
			} else {
				offsetx = ObjectAnimator.ofFloat(charAnim, "offsetx",
						(cindex - dex + 1) * (getCharSize() * 4), 0);
			}
		} else {
			if (cindex < dex) {
				offsetx = ObjectAnimator.ofFloat(charAnim, "offsetx",
						-((dex - cindex)) * (getCharSize() * 4), 0);
			} else if (cindex == dex) {
				offsetx = ObjectAnimator.ofFloat(charAnim, "offsetx",
						0, 0);
			} else if (cindex >= dex) {
				offsetx = ObjectAnimator.ofFloat(charAnim, "offsetx",
						(cindex - dex + 1) * (getCharSize() * 4), 0);
			}
		}
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				0,255);
		alphaAnimatior.setDuration(100);
		charAnim.addStartAnim(alphaAnimatior);
		if (offsetx != null) {
			offsetx.setDuration(1100);
			charAnim.addStartAnim(offsetx);
		}
		
		charAnim.setStartAnimDuration(2000*getCharSize()+2000);
	}
	

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setOffsety(0.0f);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setOffsety(0.0f);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public long getStartAnimDuration() {
		return getSuggestedTime()-100;
	}

	@Override
	public long getSuggestedTime() {
		// 1200 ms plus 200 per character plus 100; getStartAnimDuration removes the last 100.
		return 1200+getCharSize()*200+100;
	}
		
	
}
