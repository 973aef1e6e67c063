/*
 * Fades every PartHolder in a list together, one frame per run. Elapsed time is the current clock
 * minus the stored duration value, which therefore acts as the start timestamp, capped at time.
 * The eased alpha from view.easeOut is applied to each part.
 */
package mobi.alriro.videotracks;

import java.util.List;

import mobi.alriro.videotracks.parts.PartHolder;

class AlphaListTask implements Runnable {
    final MultipleTracksView view;
    final double time;
    final long duration;
    final List parts;

    AlphaListTask(MultipleTracksView view, double time, long duration, List parts) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.parts = parts;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis() - this.duration;
        final double x = Math.min(this.time, playTime);
        final double y = view.easeOut(x, 0, 255, this.time);

        for (PartHolder p : (List<PartHolder>) this.parts) {
            p.setAlpha((int) y);
        }

        // With time 300 and 120 ms elapsed, x is 120 and the task re-posts itself; once x is
        // capped at 300 it stops.
        if (x < this.time) {
            view.runInMainAndRepaint(this);
        }
    }
}
