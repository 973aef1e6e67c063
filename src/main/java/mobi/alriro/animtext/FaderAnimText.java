/*
 * Builds entry and exit animators for a CharAnim that combine alpha, blur radius, offsetSize and
 * offsetx, with the offsets sized from the paint's text size. Entry runs these from a transparent,
 * blurred, displaced state back to rest, and exit drives the same properties back out.
 * iniStartCharAnimState sets alpha and blur to the first entry values, and iniDefaultCharAnimState
 * puts all four properties back to rest.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 消隐出场
 */
public class FaderAnimText extends AnimText {

	public FaderAnimText() {
			}

	
	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		
		// Offsets scale with the font: a 40 px text size gives movedis 32, so offsetSize goes from
		// 0 to -32 and offsetx from 0 to 8 over 450 ms.
		float fontsize = charAnim.getPaint().getTextSize();
		float movedis=fontsize*0.8f;
		
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				255, 0);
		// The 350 ms delay plus the 100 ms duration makes the fade end at 450 ms, together with
		// the blur and offset animators, so the character stays visible while it drifts.
		alphaAnimatior.setDuration(100);
		alphaAnimatior.setStartDelay(350);
		charAnim.addEndAnim(alphaAnimatior);
		
		// The blur target is 1.5 dp converted to pixels through the player's context, so the
		// softness matches across screen densities.
		ObjectAnimator blurAnimator  = ObjectAnimator.ofFloat(charAnim, "blurRadius",
				0,DensityUtil.dip2px(PlayerConfig.context, 1.5f));
		blurAnimator.setDuration(450);
		blurAnimator.setInterpolator(new AccelerateInterpolator());
		charAnim.addEndAnim(blurAnimator);
		
		//y轴偏移
		ObjectAnimator offsetyAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetSize", 0,-movedis);
		offsetyAnimatior.setDuration(450);
		offsetyAnimatior.setInterpolator(new AccelerateInterpolator());
		charAnim.addEndAnim(offsetyAnimatior);
		
		//x轴偏移
		ObjectAnimator offsetxAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx",0, movedis/4);
		offsetxAnimatior.setDuration(450);
		offsetxAnimatior.setInterpolator(new AccelerateInterpolator());
		charAnim.addEndAnim(offsetxAnimatior);
		
		
		
		// 450 matches the longest animator added above.
		charAnim.setEndAnimDuration(450);
	}
	
	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		
		float fontsize = charAnim.getPaint().getTextSize();
		float movedis=fontsize*0.8f;
		
		ObjectAnimator alphaAnimatior = ObjectAnimator.ofInt(charAnim, "alpha",
				0, 255);
		// Alpha reaches 255 after 100 ms while blur and offsets keep easing for 450 ms, so the
		// character is opaque but still soft and moving.
		alphaAnimatior.setDuration(100);
		charAnim.addStartAnim(alphaAnimatior);
		
		ObjectAnimator blurAnimator  = ObjectAnimator.ofFloat(charAnim, "blurRadius",
				DensityUtil.dip2px(PlayerConfig.context, 1.5f),0);
		blurAnimator.setDuration(450);
		blurAnimator.setInterpolator(new DecelerateInterpolator());
		charAnim.addStartAnim(blurAnimator);

		
		//y轴偏移
		ObjectAnimator offsetyAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetSize", -movedis,0);
		offsetyAnimatior.setDuration(450);
		offsetyAnimatior.setInterpolator(new DecelerateInterpolator());
		charAnim.addStartAnim(offsetyAnimatior);
		
		//x轴偏移
		ObjectAnimator offsetxAnimatior = ObjectAnimator.ofFloat(charAnim,
				"offsetx", movedis/4, 0);
		offsetxAnimatior.setDuration(450);
		offsetxAnimatior.setInterpolator(new DecelerateInterpolator());
		charAnim.addStartAnim(offsetxAnimatior);
		
		
		charAnim.setStartAnimDuration(450);
		
	}
	

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
		charAnim.setBlurRadius(0);
		charAnim.setOffsetSize(0.0f);
		charAnim.setOffsetx(0.0f);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(0);
		// Uses the same 1.5 dp value the entry blur animator starts from, so the blur does not
		// jump when that animator begins.
		charAnim.setBlurRadius(DensityUtil.dip2px(PlayerConfig.context, 1.5f));
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public long getStartAnimDuration() {
		return 500;
	}
}
