/*
 * Mirrors the fade-in step. The same widgets get alpha 255 minus the eased value, so they go from
 * opaque to transparent as time elapses. The task re-posts itself until time is reached and does
 * nothing further at the end.
 */
package mobi.alriro.videotracks;

import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;

class FadeOutTask implements Runnable {
    final MultipleTracksView view;
    final double time;
    final long duration;
    final BaseTrack part;

    FadeOutTask(MultipleTracksView view, double time, long duration, BaseTrack part) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.part = part;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis() - this.duration;
        final double x = Math.min(this.time, playTime);
        final double y = view.easeOut(x, 0, 255, this.time);
        // An eased value of 200 gives alpha 55. The cast truncates, so an eased value of 199.6
        // gives 55.4 and then 55 as well.
        int alpha = (int) (255 - y);

        // If either track list is null, the task stops without re-posting.
        if (view.videoTracks == null || view.transTracks == null) {
            return;
        }

        for (PartHolder p : view.transTracks) {
            p.setAlpha(alpha);
        }

        for (PartHolder p : view.videoTracks) {
            if (p instanceof BaseTrack) {
                BaseTrack pp = (BaseTrack) p;
                pp.setTimeAlpha(alpha);
            }
        }

        view.trackTimeMeasure.setAlpha(alpha);
        if (view.addPartButton != null) {
            view.addPartButton.setAlpha(alpha);
        }

        part.setTimeAlpha(alpha);
        view.onAlphaWidgets(alpha);

        if (x < this.time) {
            view.runInMainAndRepaint(this);
        }
    }
}
