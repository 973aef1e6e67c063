/*
 * Slides the swap cursor horizontally. Each run seeks a ValueAnimator to the elapsed time and sets
 * the cursor's center x to the animator's value. The task re-posts itself until time has elapsed.
 */
package mobi.alriro.videotracks;

import android.animation.ValueAnimator;

class CursorAlphaTask implements Runnable {
    final MultipleTracksView view;
    final long time;
    final long duration;
    final ValueAnimator animator;

    CursorAlphaTask(MultipleTracksView view, long time, long duration, ValueAnimator animator) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.animator = animator;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis();
        final long x = Math.min(this.time, playTime - this.duration);

        animator.setCurrentPlayTime(x);

        float xx = (float) animator.getAnimatedValue();
        view.partSwapCursor.setCenterX(xx);

        if (x < this.time) {
            view.runInMainAndRepaint(this);
        }
    }
}
