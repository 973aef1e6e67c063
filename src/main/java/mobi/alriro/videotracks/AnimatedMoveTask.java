/*
 * Drives two ValueAnimators by hand, seeking them to the elapsed time instead of starting them,
 * and moves one track so it follows their values. Elapsed time is the clock minus the stored
 * duration value, which acts as the start timestamp, capped at time. When time is reached, the
 * view recomputes all track coordinates and visibility.
 */
package mobi.alriro.videotracks;

import android.animation.ValueAnimator;

import mobi.alriro.videotracks.parts.BaseTrack;

class AnimatedMoveTask implements Runnable {
    private final MultipleTracksView view;
    final long time;
    final long duration;
    final ValueAnimator animatorX;
    final ValueAnimator animatorY;
    final BaseTrack part;

    AnimatedMoveTask(MultipleTracksView view, long time, long duration, ValueAnimator animatorX, ValueAnimator animatorY, BaseTrack part) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.animatorX = animatorX;
        this.animatorY = animatorY;
        this.part = part;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis();
        final long x = Math.min(this.time, playTime - this.duration);

        animatorX.setCurrentPlayTime(x);
        animatorY.setCurrentPlayTime(x);

        float xx = (float) animatorX.getAnimatedValue();
        float yy = (float) animatorY.getAnimatedValue();

        // Each offset is the gap between the animated value and the part's current left or top,
        // posted with its sign reversed.
        float difX = xx - part.getLeftValue();
        float difY = yy - part.getTopValue();
        part.postLeftMobile(-difX);
        part.postTopMobile(-difY);

        if (x < this.time) {
            view.runInMainAndRepaint(this);
        } else {
            view.updateAllTrackCoords();
            view.updateTracksVisible(true);
        }
    }
}
