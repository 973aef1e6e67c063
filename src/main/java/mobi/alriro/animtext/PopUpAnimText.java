/*
 * Pops the whole text by scaling the canvas. whScale is animated on this object by ObjectAnimator,
 * which reaches it through getWhScale and setWhScale, and onDraw scales around the centre by
 * whScale before drawing every CharAnim. Each CharAnim also gets an alpha animator. Every build
 * targets the same whScale field, so all characters share one scale.
 */
package mobi.alriro.animtext;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;

/**
 * 整体弹出
 * 
 */
public class PopUpAnimText extends AnimText {

	private float whScale;
	private long animTime;

	public float getWhScale() {
		return whScale;
	}

	public void setWhScale(float whScale) {
		this.whScale = whScale;
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
		// The exit keyframes are 1.0, 0.8, 1.2 and 0.8 over animTime, while alpha falls to 0.
		ObjectAnimator charalpha = ObjectAnimator.ofFloat(this,"whScale", 1.0f,0.8f,1.2f,0.8f);
		charalpha.setDuration(animTime);
		ObjectAnimator alphaAnimatior= ObjectAnimator.ofInt(charAnim, "alpha", 255,0);
		alphaAnimatior.setDuration(animTime);
		charAnim.addEndAnim(charalpha);
		charAnim.addEndAnim(alphaAnimatior);
		charAnim.setEndAnimDuration(animTime);
		
	}

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {

		// Overshoots between 0.8 and 1.3 before settling on 1.0, so the text ends at normal size.
		ObjectAnimator charalpha = ObjectAnimator.ofFloat(this,"whScale",0.8f,1.3f,0.8f,1.2f,1.0f);
		charalpha.setDuration(animTime);
		
		ObjectAnimator alphaAnimatior= ObjectAnimator.ofInt(charAnim, "alpha", 0,255);
		alphaAnimatior.setDuration(animTime);
		
		charAnim.addStartAnim(charalpha);
		charAnim.addStartAnim(alphaAnimatior);
		
		charAnim.setStartAnimDuration(animTime);
		
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setAlpha(255);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	

	@Override
	public void onDraw(Canvas canvas, long time) {
		// The pivot is the centre, so the text grows and shrinks in place.
		canvas.scale(whScale, whScale,	width/2f, height/2f);
		for (CharAnim charAnim : charAnimList) {
			charAnim.onDraw(canvas, time);
		}
	}

	@Override
	public void reBuilderAnimation() {
		// Half of the shown time, capped at 600 ms.
		animTime = Math.min(time / 2, getSuggestedTime() / 2);
		super.reBuilderAnimation();
	}
	
	@Override
	public long getStartAnimDuration() {
		return animTime;
	}
	
	@Override
	public long getSuggestedTime() {
		return 1200;
	}
	
}
