/*
 * Holds one character's place, paints, state and animators, and draws that character at a given
 * time. The owning AnimText fills the state through the setters and adds start and end animators
 * with their durations. onDraw resets the state and picks the end, start or resting phase from the
 * time and the AnimText's shown length. It then seeks that phase's animators to the time and draws
 * the outline under the fill.
 */
package mobi.alriro.animtext;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单个字的动画状态：位置偏移、透明度、模糊、渐变色，按时间由动画设定后画出
 */
public class CharAnim {
	/**
	 * Its time field, the shown length, decides when the end phase begins.
	 */
	private AnimText animText;
	private String text;
	private float x, y;
	private Paint paint;
	private Paint borderPaint;
	/**
	 * Colour and alpha as built, kept because each draw changes both on the paint copy.
	 */
	private int color;
	private int baseAlpha;

	/**
	 * Scales baseAlpha, e.g. 128 with baseAlpha 200 draws at 100.
	 */
	private int alpha = 255;
	private float blurRadius;
	private float offsetSize;
	private float offsetx;
	private float offsety;
	/**
	 * A colour string parsed with Color.parseColor; null keeps the built colour.
	 */
	private String colorGradual;

	private List<Animator> startAnims = new ArrayList<>();
	private List<Animator> endAnims = new ArrayList<>();
	private long startAnimDuration;
	private long endAnimDuration;
	private boolean foreverLoopAnim;

	/**
	 * One character drawn at (x, y) (baseline) with its own copy of paint, and of borderPaint for
	 * the outline when there is one.
	 */
	CharAnim(AnimText animText, String text, float x, float y, Paint paint, Paint borderPaint) {
		this.animText = animText;
		this.text = text;
		this.x = x;
		this.y = y;
		// Copies, so per-character blur, colour and alpha never touch another character's paint.
		this.paint = new Paint(paint);
		this.borderPaint = borderPaint != null ? new Paint(borderPaint) : null;
		color = paint.getColor();
		baseAlpha = paint.getAlpha();
	}

	public Paint getPaint() {
		return paint;
	}

	public void addStartAnim(Animator animator) {
		startAnims.add(animator);
	}

	public void addEndAnim(Animator animator) {
		endAnims.add(animator);
	}

	public void setStartAnimDuration(long startAnimDuration) {
		this.startAnimDuration = startAnimDuration;
	}

	public void setEndAnimDuration(long endAnimDuration) {
		this.endAnimDuration = endAnimDuration;
	}

	public void setForeverLoopAnim(boolean foreverLoopAnim) {
		this.foreverLoopAnim = foreverLoopAnim;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setBlurRadius(float blurRadius) {
		this.blurRadius = blurRadius;
	}

	public void setOffsetSize(float offsetSize) {
		this.offsetSize = offsetSize;
	}

	public void setOffsetx(float offsetx) {
		this.offsetx = offsetx;
	}

	public void setOffsety(float offsety) {
		this.offsety = offsety;
	}

	public void setColorGradual(String colorGradual) {
		this.colorGradual = colorGradual;
	}

	/**
	 * Called before each rebuild, so animators never pile up over several rebuilds.
	 */
	void clearAnims() {
		startAnims.clear();
		endAnims.clear();
		startAnimDuration = 0;
		endAnimDuration = 0;
	}

	/**
	 * Puts the animators at the given time of their set: each one that has begun is set to its
	 * value at that time, later-starting ones last.
	 */
	private void play(List<Animator> anims, long t) {
		// Sorts a copy by start delay, so the added order is kept and later-starting animators set
		// shared properties last.
		List<Animator> sorted = new ArrayList<>(anims);
		Collections.sort(sorted, new Comparator<Animator>() {
			@Override
			public int compare(Animator a, Animator b) {
				return Long.compare(a.getStartDelay(), b.getStartDelay());
			}
		});
		for (Animator animator : sorted) {
			// E.g. delay 200, t 500, duration 250: set to 250, its end. Animators that have not
			// begun are skipped and keep the state set before.
			long local = t - animator.getStartDelay();
			if (local >= 0 && animator instanceof ValueAnimator) {
				ValueAnimator valueAnimator = (ValueAnimator) animator;
				valueAnimator.setCurrentPlayTime(Math.min(local, valueAnimator.getDuration()));
			}
		}
	}

	private void resetState() {
		alpha = 255;
		blurRadius = 0;
		offsetSize = 0;
		offsetx = 0;
		offsety = 0;
		colorGradual = null;
	}

	public void onDraw(Canvas canvas, long time) {
		resetState();
		// E.g. shown length 3000 and endAnimDuration 500: the end phase runs from 2500.
		long endStart = animText.time - endAnimDuration;
		if (time >= 0 && endAnims.size() > 0 && time >= endStart) {
			animText.iniDefaultCharAnimState(this);
			play(endAnims, time - endStart);
		} else if (time >= 0 && (time < startAnimDuration || foreverLoopAnim && startAnimDuration > 0)) {
			animText.iniDefaultCharAnimState(this);
			animText.iniStartCharAnimState(this);
			play(startAnims, time % startAnimDuration);
		} else {
			// resting: the start animations have run to their end
			play(startAnims, Long.MAX_VALUE / 2);
			resetState();
			animText.iniDefaultCharAnimState(this);
		}
		// A fully transparent character is not drawn at all.
		if (alpha <= 0) {
			return;
		}
		float dx = x + offsetx;
		float dy = y + offsety + offsetSize;
		// alpha is capped at 255, so baseAlpha is never exceeded.
		int a = baseAlpha * Math.min(alpha, 255) / 255;
		paint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
		if (borderPaint != null) {
			borderPaint.setAlpha(a);
			// The outline is drawn first, under the fill, with the same alpha and blur.
			borderPaint.setMaskFilter(paint.getMaskFilter());
			canvas.drawText(text, dx, dy, borderPaint);
		}
		paint.setColor(colorGradual != null ? Color.parseColor(colorGradual) : color);
		paint.setAlpha(a);
		canvas.drawText(text, dx, dy, paint);
	}
}
