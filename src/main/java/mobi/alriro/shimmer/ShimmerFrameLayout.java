/*
 * Draws its children into an offscreen layer and, while a shimmer runs, paints a diagonal gradient
 * band over them that only lightens pixels the children already covered. startShimmerAnimation
 * builds and starts a ValueAnimator and hands this layout to its update listener. setMaskOffsetX
 * and setMaskOffsetY store the band position and invalidate, and dispatchDraw reads that position.
 * resetShimmer stops the animator and clears the started flag; it runs on detach and whenever the
 * repeat count changes. A global layout listener is registered only while the view is attached.
 */
package mobi.alriro.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout over whose children a bright band sweeps from left to right while the shimmer
 * runs. The band only lightens pixels the children drew.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private static final int DURATION = 1000;

    /**
     * Start and end of the band's offset over one sweep.
     */
    static class MaskTranslation {
        int fromX;
        int fromY;
        int toX;
        int toY;
    }

    /**
     * Set by startShimmerAnimation and cleared by resetShimmer; dispatchDraw paints the band only
     * while it is set.
     */
    boolean animationStarted;
    boolean autoStart;
    final MaskTranslation maskTranslation = new MaskTranslation();
    private int repeatCount = ValueAnimator.INFINITE;
    private int maskOffsetX;
    private int maskOffsetY;
    private ValueAnimator animator;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ShimmerLayoutListener layoutListener = new ShimmerLayoutListener(this);

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups set the will-not-draw flag by default; clearing it lets the view's own
        // drawing pass run.
        setWillNotDraw(false);
        // SRC_ATOP keeps the destination's alpha, so the band shows only where the children left
        // non-transparent pixels.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * How often the sweep repeats after the first one; ValueAnimator.INFINITE by default.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        // Changing the count stops any running sweep, so startShimmerAnimation must be called
        // again for the new count to apply.
        resetShimmer();
    }

    public void startShimmerAnimation() {
        // A second start while a sweep runs is ignored, so only one animator exists at a time.
        if (animationStarted) {
            return;
        }
        // Width is read at this point, so a call before layout records 0 for both ends. With width
        // 400 the ends are -400 and 400: at -400 the band's brightest point is at -200, left of
        // the view, and at 400 it is at 600, right of it.
        maskTranslation.fromX = -getWidth();
        maskTranslation.toX = getWidth();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new MaskOffsetUpdater(this));
        animator.start();
        animationStarted = true;
    }

    public void resetShimmer() {
        if (animator != null) {
            // Removing the listeners first means the cancelled animator no longer moves the mask
            // offset.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        animationStarted = false;
        invalidate();
    }

    void setMaskOffsetX(int maskOffsetX) {
        this.maskOffsetX = maskOffsetX;
        invalidate();
    }

    void setMaskOffsetY(int maskOffsetY) {
        this.maskOffsetY = maskOffsetY;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        resetShimmer();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!animationStarted || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children draw into a layer the size of the view, so SRC_ATOP blends the band only with
        // their pixels and not with what lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        int bandStart = maskOffsetX;
        // The gradient spans one view width and height from the mask offset: transparent up to
        // 30%, brightest at 50%, transparent again from 70%, and CLAMP keeps it transparent beyond
        // that. With offset 0 and width 400 the brightest point is (200, height/2).
        maskPaint.setShader(new LinearGradient(bandStart, maskOffsetY, bandStart + getWidth(), maskOffsetY + getHeight(),
                new int[]{Color.TRANSPARENT, 0x99ffffff, Color.TRANSPARENT}, new float[]{0.3f, 0.5f, 0.7f},
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restoreToCount(layer);
    }
}
