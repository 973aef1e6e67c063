/*
 * Flashes characters through random colours while fading them. Each build picks seven colours from
 * a fixed fourteen-colour palette and animates colorGradual through them with ColorEvaluator,
 * alongside an alpha animator. Each character gets its own random shortened duration, so
 * characters finish at different times. Both resting states clear colorGradual to null and set
 * alpha to 255.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 暗场 进入 闪烁效果
 * 
 */
public class HypercolorAnimText extends AnimText {

	private long animTime ;

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		String[] colors = new String[] { "#008DFA", "#0003FF", "#9000FF",
				"#FE00FF", "#FF0093", "#FF3027", "#FF6926", "#FFC157",
				"#FFFF67", "#00FF39", "#00EC47", "#00F8B8", "#00F6E7",
				"#00CCF0" };
		List<String> slist = new ArrayList<String>();

		Random random = new Random();
		// colors.length/2 gives seven picks, and random.nextInt(colors.length) can choose the same
		// entry more than once.
		for (int i = 0; i < colors.length/2; i++) {
			int tmp = random.nextInt(colors.length);
			slist.add(colors[tmp]);
		}

		final Object[] values = slist.toArray(new Object[slist.size()]);
		
		// random.nextInt below throws when its bound is 0, so animTime/2 must be at least 1;
		// builds with animTime under 2 add no animators.
		if(animTime<2){
			return;
		}
		
		// d lies in [0, animTime/2), so the animators run between about half and all of animTime:
		// animTime 1000 gives 501 to 1000 ms.
		long d = random.nextInt((int) (animTime/2));

		
		ObjectAnimator colorAnimatior = ObjectAnimator.ofObject(charAnim,
				"colorGradual", new ColorEvaluator(), values);
		colorAnimatior.setDuration(animTime-d);
		colorAnimatior.setStartDelay(-d);
		charAnim.addEndAnim(colorAnimatior);

		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				255, 0);
		alphaAnimatior.setDuration(animTime-d);
		alphaAnimatior.setStartDelay(-d);
		charAnim.addEndAnim(alphaAnimatior);

		// The end duration stays at the full animTime whatever d was.
		charAnim.setEndAnimDuration(animTime);
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		String[] colors = new String[] { "#008DFA", "#0003FF", "#9000FF",
				"#FE00FF", "#FF0093", "#FF3027", "#FF6926", "#FFC157",
				"#FFFF67", "#00FF39", "#00EC47", "#00F8B8", "#00F6E7",
				"#00CCF0" };
		List<String> slist = new ArrayList<String>();
		Random random = new Random();
		for (int i = 0; i < colors.length/2; i++) {
			int tmp = random.nextInt(colors.length);
			slist.add(colors[tmp]);
		}
		
		

		final Object[] values = slist.toArray(new Object[slist.size()]);
		
		if(animTime<2){
			return;
		}
		
		long d =  random.nextInt((int) (animTime/2));

		ObjectAnimator colorAnimatior = ObjectAnimator.ofObject(charAnim,
				"colorGradual", new ColorEvaluator(), values);
		colorAnimatior.setDuration(animTime-d);
		charAnim.addStartAnim(colorAnimatior);

		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				0, 255);
		alphaAnimatior.setDuration(animTime-d);
		charAnim.addStartAnim(alphaAnimatior);
		// Unlike the exit, the entry duration is shortened by d, matching its animators.
		charAnim.setStartAnimDuration(animTime-d);
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setColorGradual(null);
		charAnim.setAlpha(255);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setColorGradual(null);
		charAnim.setAlpha(255);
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
		// Half of the shown time, capped at 1000 ms.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
	}

	@Override
	public long getSuggestedTime() {
		return 2000;
	}

	

}
