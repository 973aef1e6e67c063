/*
 * Fades one track out while closing the gap around it. Parts on the left move by the eased targetX
 * through their left edges, and parts on the right move by the eased targetY through their right
 * edges, posting only each frame's change. When time has elapsed, the track and its transition are
 * removed from the view's lists, the scroll is corrected, the layout is rebuilt and the listener
 * is told the new time.
 */
package mobi.alriro.videotracks;

import java.util.List;

import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;

class RemoveTrackTask implements Runnable {
    final MultipleTracksView view;
    final long time;
    final long duration;
    final BaseTrack part;
    final double targetX;
    final double targetY;
    double lastX;
    double lastY;
    final boolean isLeft;

    final List leftParts;
    final List rightParts;

    RemoveTrackTask(MultipleTracksView view, long time, long duration, double targetX, double targetY, BaseTrack part,
                           List leftParts, List rightParts, boolean isLeft) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.targetX = targetX;
        this.targetY = targetY;
        this.part = part;
        this.leftParts = leftParts;
        this.rightParts = rightParts;
        this.isLeft = isLeft;

        lastX = 0;
        lastY = 0;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis() - this.duration;
        final double x = Math.min(this.time, playTime);

        // Alpha counts down from 255 toward 0 as the eased value rises.
        final double y = (255 - view.easeOut(x, 0, 255, this.time));
        final double xx = view.easeOut(x, 0, targetX, time);
        final double yy = view.easeOut(x, 0, targetY, time);

        part.setAlpha((int) Math.round(y));

        float difX = (float) (xx - lastX);
        float difY = (float) (yy - lastY);

        for (PartHolder p : (List<PartHolder>) this.leftParts) {
            p.postLeftMobile(difX);
        }

        for (PartHolder p : (List<PartHolder>) this.rightParts) {
            p.postRightMobile(difY);
        }

        view.updateTracksVisible(true);
        lastX = xx;
        lastY = yy;

        if (x < this.time) {
            view.runInMainAndRepaint(this);
        } else {
            List vt = view.videoTracks;
            List tt = view.transTracks;
            if (vt == null || tt == null) return;

            // Removal and scroll correction only happen when the video list is not empty; the
            // layout refresh below still runs either way.
            if (vt.size() > 0) {
                try {
                    view.videoTracks.remove(part);
                    if (part.getTransTrack() != null)
                        view.transTracks.remove(part.getTransTrack());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With parts to the right, the scroll drops by targetY minus 2; otherwise it drops
                // by the part's width minus targetX, so a width of 400 and a targetX of 150 lower
                // xScroll by 250.
                if (rightParts.size() > 0) {
                    view.xScroll -= targetY - 2;
                } else {
                    view.xScroll -= (part.getTrackWidth() - targetX);
                }
            }

            view.updateMultipleTracks();

            // Captured now, so the posted callback reports this scroll value even if
            // alignmentXScroll changes view.xScroll first.
            final double xScroll = view.xScroll;
            view.handler.post(() -> {
                view.alignmentXScroll();

                if (view.tracksListener != null) {
                    view.tracksListener.moveToTime(view.pix2time(xScroll));
                }
            });

            // The add button is only restored when the removal is on the left side.
            if (view.addPartButton != null && isLeft)
                view.addPartButton.setAlpha(255);

            view.testCutEnable();
        }

    }
}
