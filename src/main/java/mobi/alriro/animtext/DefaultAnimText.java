/*
 * Adds no animators, so each character is drawn fully opaque at any time. Its zero start duration
 * keeps CharAnim out of the start phase.
 */
package mobi.alriro.animtext;

/**
 * 无动画：文字一直显示
 */
public class DefaultAnimText extends AnimText {

	@Override
	protected void onBuilderStartAnimation(CharAnim charAnim, int cindex) {
	}

	@Override
	protected void onBuilderEndAnimation(CharAnim charAnim, int cindex) {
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
	public long getStartAnimDuration() {
		return 0;
	}
}
