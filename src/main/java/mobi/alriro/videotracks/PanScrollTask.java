/*
 * Pans the view toward (targetX, targetY) with easing. Each frame calls panBy with the difference
 * from the last eased position, so the deltas add up to the targets. With targetX 300, frames at
 * eased positions 120 and then 200 pan by 120 and then by 80. On the last step it clears
 * view.xScrolling.
 */
package mobi.alriro.videotracks;

class PanScrollTask implements Runnable {
    private final MultipleTracksView view;
    final double time;
    final long duration;
    final double targetX;
    final double targetY;
    double lastX;
    double lastY;

    PanScrollTask(MultipleTracksView view, double time, long duration, double targetX, double targetY) {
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

        final double dx = xx - lastX;
        final double dy = yy - lastY;

        view.panBy(dx, dy);

        lastX = xx;
        lastY = yy;
        if (x < time) {
            view.runInMainAndRepaint(this);
        } else {
            view.xScrolling = false;
        }
    }
}
