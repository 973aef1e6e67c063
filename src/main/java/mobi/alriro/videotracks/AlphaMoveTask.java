/*
 * Fades one track in while pushing every track after it in view.videoTracks to the right, frame by
 * frame. Each run moves the following tracks only by the change since the previous frame, kept in
 * lastPosition, so their total shift ends at mobile. When time has elapsed it forces full alpha
 * and asks the view to refresh visibility and layout.
 */
package mobi.alriro.videotracks;

import mobi.alriro.videotracks.parts.BaseTrack;

class AlphaMoveTask implements Runnable {

    final MultipleTracksView view;
    final long time;
    final long duration;
    final float mobile;
    final BaseTrack part;
    final int index;

    double lastPosition;

    AlphaMoveTask(MultipleTracksView view, long time, long duration, float mobile, BaseTrack part, int index) {
        this.view = view;
        this.time = time;
        this.duration = duration;
        this.mobile = mobile;
        this.part = part;
        this.index = index;

        lastPosition = 0;
    }

    @Override
    public void run() {
        final long curTime = System.currentTimeMillis();
        final double playTime = curTime - duration;
        final double x = Math.min(time, playTime);
        final double y = view.easeOut(x, 0, 255, time);
        final double difX = view.easeOut(x, 0, mobile, time);

        part.setAlpha((int) Math.round(y));
        float diffMoveX = (float) (difX - lastPosition);

        // Only tracks after index move; the fading track itself keeps its place.
        for (int i = index + 1; i < view.videoTracks.size(); i++) {
            BaseTrack p = view.videoTracks.get(i);
            p.postRightMobile(diffMoveX);
        }
        lastPosition = difX;

        if (x < time) {
            view.runInMainAndRepaint(this);
        } else {
            part.setAlpha(255);
            view.updateTracksVisible(true);
            view.updateMultipleTracks();
        }
    }
}
