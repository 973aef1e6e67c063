/*
 * Fades in several elements together, one eased step per run: the transition tracks, the time
 * labels of the video tracks and of the given part, the time ruler, the add button and the other
 * widgets. When time has elapsed, it starts the view's animation that shows the video tracks.
 * Then, through the handler, it tells the listeners the current scroll time and that the part move
 * has ended.
 */
package mobi.alriro.videotracks;

import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;

class FadeInTask implements Runnable {
    final MultipleTracksView view;
    final double time;
    final long duration;
    final BaseTrack part;

    FadeInTask(MultipleTracksView view, double time, long duration, BaseTrack part) {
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

        // If either list is gone, the task returns before touching anything or re-posting, so the
        // animation ends silently.
        if (view.videoTracks == null || view.transTracks == null) {
            return;
        }

        for (PartHolder p : view.transTracks) {
            p.setAlpha((int) y);
        }

        for (PartHolder p : view.videoTracks) {
            if (p instanceof BaseTrack) {
                BaseTrack pp = (BaseTrack) p;
                pp.setTimeAlpha((int) y);
            }
        }

        view.trackTimeMeasure.setAlpha((int) y);
        if (view.addPartButton != null) view.addPartButton.setAlpha((int) y);
        part.setTimeAlpha((int) y);
        view.onAlphaWidgets((int) y);

        if (x < this.time) {
            view.runInMainAndRepaint(this);
        } else {
            view.animShowVideoTracks();
            // Posted to the handler, so the listener callbacks run as a separate message rather
            // than inside this animation step.
            view.handler.post(() -> {
                if (view.tracksListener != null) {
                    view.tracksListener.moveToTime(view.pix2time(view.xScroll));
                }
                if (view.movePartListener != null) {
                    view.movePartListener.onMovePartEnd(part.getPart());
                }
            });
        }

    }
}
