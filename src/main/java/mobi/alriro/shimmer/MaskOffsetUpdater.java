/*
 * Moves the layout's mask offset along a straight line from maskTranslation's from point to its to
 * point as the animation runs.
 */
package mobi.alriro.shimmer;

import android.animation.ValueAnimator;

/**
 * Interpolator uses to converge the view mask to the target mask
 */
class MaskOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ShimmerFrameLayout layout;

    MaskOffsetUpdater(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float valueFactor = (float) animation.getAnimatedValue();
        // Values outside 0..1 are clamped so the offset never leaves the segment between the two
        // points.
        valueFactor = Math.max(0, Math.min(1, valueFactor));
        float initialValueFactor = 1 - valueFactor;
        // Linear blend: with fromX 0, toX 100 and a value of 0.25, the X offset becomes 0*0.75 +
        // 100*0.25 = 25.
        layout.setMaskOffsetX((int) (layout.maskTranslation.fromX * initialValueFactor + layout.maskTranslation.toX
                * valueFactor));
        layout.setMaskOffsetY((int) (layout.maskTranslation.fromY * initialValueFactor + layout.maskTranslation.toY
                * valueFactor));
    }
}
