/*
 * Slides view.moveVideoTrackPart by an eased offset, toward targetX on its left edge and toward
 * targetY on its bottom edge. Each frame applies only the change since the last one, tracked in
 * lastX and lastY, so the total shift ends at the targets. A null part skips the move, but the
 * step still re-posts until time has elapsed.
 */
package mobi.alriro.videotracks;

class MovePartTask implements Runnable {
    final MultipleTracksView view;
    final double time;
    final long duration;
    final double targetX;
    final float targetY;
    double lastX;
    double lastY;

    MovePartTask(MultipleTracksView view, double time, long duration, double targetX, float targetY) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.targetX = targetX;
        this.targetY = targetY;

        lastX = 0;
        lastY = 0;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis() - duration;
        final double x = Math.min(time, playTime);
        final double xx = view.easeOut(x, 0, targetX, time);
        final double yy = view.easeOut(x, 0, targetY, time);
        if (view.moveVideoTrackPart != null) {
            view.moveVideoTrackPart.postBottomMobile((float) (yy - lastY));
            view.moveVideoTrackPart.postLeftMobile((float) (xx - lastX));
        }
        lastX = xx;
        lastY = yy;
        if (x < time) {
            view.runInMainAndRepaint(this);
        }
    }
}
