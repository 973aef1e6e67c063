/*
 * Slides the text horizontally by its full width. Entry moves offsetx from -width to 0 while
 * decelerating, and exit moves it from 0 to width while accelerating. Both use animTime, which
 * reBuilderAnimation sets before calling the superclass. isClipAnimText returns true here, unlike
 * the other effects in this package.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * 水平移入效果
 * 
 */
public class HorTranAnimText extends AnimText {

	private long animTime;

	
	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx", 0,width);
		offsetAnimatior.setDuration(animTime);
		offsetAnimatior.setInterpolator(new AccelerateInterpolator());
		charAnim.addEndAnim(offsetAnimatior);
		charAnim.setEndAnimDuration(animTime);
	}
	
	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx", -width, 0);
		offsetAnimatior.setDuration(animTime);
		charAnim.addStartAnim(offsetAnimatior);
		offsetAnimatior.setInterpolator(new DecelerateInterpolator());
		charAnim.setStartAnimDuration(animTime);
	}
	

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setOffsetx(0);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		// Sets 0 here; the -width starting value comes only from the entry animator.
		charAnim.setOffsetx(0);
	}

	@Override
	protected boolean isClipAnimText() {
		return true;
	}

	@Override
	public long getStartAnimDuration() {
		return animTime;
	}
	
	@Override
	public void reBuilderAnimation() {
		// Half of the shown time, capped at half of 1100: time 3000 gives 550 ms, and time 800
		// gives 400 ms.
		animTime = Math.min(time/2, getSuggestedTime()/2);
		super.reBuilderAnimation();
	}
	
	@Override
	public long getSuggestedTime() {
		return 900+100+100;
	}
	
}
