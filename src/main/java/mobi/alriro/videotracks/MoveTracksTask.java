/*
 * Shifts a list of tracks by an eased distance of targetX, posting each frame's change to their
 * right edges. When isRight is false, it posts to their left edges instead and updates visibility
 * for each part. The final step restores the swap cursor to full alpha.
 */
package mobi.alriro.videotracks;

import java.util.List;

import mobi.alriro.videotracks.parts.BaseTrack;

class MoveTracksTask implements Runnable {
    final MultipleTracksView view;
    final double time;
    final long duration;
    final double targetX;
    final List parts;
    final boolean isRight;
    double lastX ;

    MoveTracksTask(MultipleTracksView view, double time, long duration, double targetX, List parts, boolean isRight) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.targetX = targetX;
        this.parts = parts;
        this.isRight = isRight;

        lastX = 0;
    }

    @Override
    public void run() {
        final long playTime = System.currentTimeMillis() - this.duration;
        final double x = Math.min(this.time, playTime);
        final double xx = view.easeOut(x, 0, targetX, time);

        // A null track list ends the run without re-posting and without restoring the cursor.
        if (view.videoTracks == null) {
            return;
        }

        for (BaseTrack p : (List<BaseTrack>)parts) {
            if (isRight) {
                p.postRightMobile((float) (xx - lastX));
            } else {
                p.postLeftMobile((float) (xx - lastX));
                view.updateTracksVisible(true);
            }
        }
        lastX = xx;

        if (x < time) {
            view.runInMainAndRepaint(this);
        } else {
            view.partSwapCursor.setAlpha(255);
        }
    }
}
