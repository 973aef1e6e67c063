/*
 * Reveals characters one by one and removes them one by one. Entry fades each character in over
 * 100 ms at a growing delay, and exit fades each one out over 50 ms at a growing delayEnd.
 * reBuilderAnimation zeroes both delays and sets animTime before calling the superclass.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 * 整体进入 消失效果
 * 
 */
public class RevealAnimText extends AnimText {

	private long delay;
	private long delayEnd;
	private long animTime ;
	

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {

		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",255,0);
		alphaAnimatior.setDuration(50);
		alphaAnimatior.setStartDelay(delayEnd);
		charAnim.addEndAnim(alphaAnimatior);
		charAnim.setEndAnimDuration(animTime/2);
		
		// Fits the exit into animTime/2: with animTime 1600 and 8 characters, (800-150)/8 = 81, so
		// the last fade starts at 567 and ends at 617, inside the 800 ms end duration.
		long d = (animTime/2 - 100-50)/getCharSize();

		if (d > 0) {
			delayEnd += d;
		}
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {

		
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",0,255);
		alphaAnimatior.setDuration(100);
		alphaAnimatior.setStartDelay(delay);
		charAnim.addStartAnim(alphaAnimatior);
		charAnim.setStartAnimDuration(delay + 100);
		
		// animTime 1600 with 8 characters gives 200 ms steps, so character n fades in from 200n to
		// 200n+100.
		long d = (animTime) / getCharSize();

		if (d > 0) {
			delay += d;
		}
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
		return animTime;
	}
	
	@Override
	public void reBuilderAnimation() {
		delay = 0;
		delayEnd = 0;
		// Half of the shown time, capped at 1600 ms.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
		
	}
	
	@Override
	public long getSuggestedTime() {
		return 1200*2+800;
	}

	
}
