package mobi.alriro.animtext;

import android.animation.ObjectAnimator;

/**
 * 左右摇摆：每个字左右摆动后停下，一直循环
 */
public class ShakeAnimText extends AnimText {

	/**
	 * The swing is a quarter of the text size: 40 px text swings 10 px each way.
	 */
	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
		float d = charAnim.getPaint().getTextSize() / 4;
		ObjectAnimator offsetAnimatior = ObjectAnimator.ofFloat(charAnim, "offsetx",
				0, -d, d, -d, d, 0);
		offsetAnimatior.setDuration(600);
		charAnim.addStartAnim(offsetAnimatior);
		// 600 ms of swing, then 400 ms at rest before the next one.
		charAnim.setStartAnimDuration(1000);
		charAnim.setForeverLoopAnim(true);
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
	}

	@Override
	protected void iniDefaultCharAnimState(CharAnim charAnim) {
		charAnim.setOffsetx(0);
	}

	@Override
	protected void iniStartCharAnimState(CharAnim charAnim) {
		charAnim.setOffsetx(0);
	}

	@Override
	protected boolean isClipAnimText() {
		return false;
	}

	@Override
	public long getStartAnimDuration() {
		return 1000;
	}
}
