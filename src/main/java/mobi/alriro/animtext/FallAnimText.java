/*
 * Drops characters into place one after another. Each CharAnim gets alpha, offsetSize and offsetx
 * animators that share one start delay, and every onBuilderStartAnimation call then raises delay
 * so later calls start later. reBuilderAnimation zeroes delay and fixes animTime before calling
 * the superclass, so the stagger restarts on each rebuild.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 * 出场效果 文字一个个往下降落
 * 
 */
public class FallAnimText extends AnimText {
	
	private long delay;
	private long animTime;

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				255, 0);
		alphaAnimatior.setDuration(100);
		charAnim.addEndAnim(alphaAnimatior);
		charAnim.setEndAnimDuration(100);
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		float fontsize = charAnim.getPaint().getTextSize();
			
		// Each character starts offset by 80% of the text size in offsetSize and by minus half of
		// that in offsetx, then settles to 0 in 150 ms.
		float oy=fontsize*0.8f;
		
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				128, 255);
		alphaAnimatior.setDuration(150);
		alphaAnimatior.setStartDelay(delay);
		charAnim.addStartAnim(alphaAnimatior);

		// y轴偏移
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetSize", oy, 0);
		offsetAnimatior.setDuration(150);
		offsetAnimatior.setStartDelay(delay);
		charAnim.addStartAnim(offsetAnimatior);
		
		ObjectAnimator offsetAnimatiorx = ObjectAnimator.ofFloat(charAnim,
				"offsetx", -oy/2, 0);
		offsetAnimatiorx.setDuration(150);
		offsetAnimatiorx.setStartDelay(delay);
		charAnim.addStartAnim(offsetAnimatiorx);
		
		charAnim.setStartAnimDuration(delay+150);
		
		// Spreads animTime minus 300 ms over the characters: 1500 ms and 6 characters give 200 ms,
		// so the nth start is 200n. A result of zero or less adds no stagger, and a getCharSize()
		// of 0 would throw on this division.
		long d = (animTime-300) / getCharSize();
		if(d>0){
			delay+=d;
		}

	}
	

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
		charAnim.setOffsetSize(0);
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
		return getSuggestedTime()+200;
	}
	
	@Override
	public void reBuilderAnimation() {
		delay = 0;
		// Caps the stagger window at 1500 ms even when the text is shown longer.
		animTime = Math.min(time, getSuggestedTime());
		super.reBuilderAnimation();
	}

	@Override
	public long getSuggestedTime() {
		return 1500;
	}
	
	
}
