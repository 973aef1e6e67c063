package mobi.alriro.shimmer;

import android.view.ViewTreeObserver;

/**
 * Resets the shimmer after each layout pass and restarts it when it was
 * already running or auto start is enabled.
 */
class ShimmerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShimmerFrameLayout layout;

    ShimmerLayoutListener(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Read before resetShimmer so a shimmer that was running before this layout pass is
        // restarted after it.
        boolean oldmayStartAes = layout.animationStarted;
        layout.resetShimmer();

        if (layout.autoStart || oldmayStartAes) {
            layout.startShimmerAnimation();
        }
    }
}
