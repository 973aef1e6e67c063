package mobi.alriro.animtext;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字动画的基类：每个字一个CharAnim，子类为每个字建立入场和出场动画
 */
public abstract class AnimText {

	/**
	 * The characters in reading order, placed by the sticker.
	 */
	protected List<CharAnim> charAnimList = new ArrayList<>();

	/**
	 * Size of the text box in pixels.
	 */
	protected float width;
	protected float height;

	/**
	 * How long the text is shown, in ms.
	 */
	protected long time;

	protected abstract void onBuilderStartAnimation(CharAnim charAnim, int cindex);

	protected abstract void onBuilderEndAnimation(CharAnim charAnim, int cindex);

	/**
	 * State of a character between its start and end animations.
	 */
	protected abstract void iniDefaultCharAnimState(CharAnim charAnim);

	/**
	 * State of a character before its start animation begins.
	 */
	protected abstract void iniStartCharAnimState(CharAnim charAnim);

	protected abstract boolean isClipAnimText();

	public abstract long getStartAnimDuration();

	/**
	 * How long the text is shown when first added.
	 */
	public long getSuggestedTime() {
		return 3000;
	}

	public int getCharSize() {
		return charAnimList.size();
	}

	/**
	 * Takes the characters laid out by the sticker and builds their animations.
	 */
	void setChars(List<CharAnim> chars, float width, float height, long time) {
		charAnimList = chars;
		this.width = width;
		this.height = height;
		this.time = time;
		reBuilderAnimation();
	}

	void setTime(long time) {
		this.time = time;
		reBuilderAnimation();
	}

	public void reBuilderAnimation() {
		for (int i = 0; i < charAnimList.size(); i++) {
			CharAnim charAnim = charAnimList.get(i);
			charAnim.clearAnims();
			onBuilderStartAnimation(charAnim, i);
			onBuilderEndAnimation(charAnim, i);
		}
	}

	/**
	 * Draws the text as it is at the given time from the text's start; a negative time draws the
	 * resting state.
	 */
	public void onDraw(Canvas canvas, long time) {
		if (isClipAnimText()) {
			canvas.clipRect(0, 0, width, height);
		}
		for (CharAnim charAnim : charAnimList) {
			charAnim.onDraw(canvas, time);
		}
	}
}
