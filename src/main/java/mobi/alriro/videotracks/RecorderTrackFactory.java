package mobi.alriro.videotracks;

import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.TransTrack;

/**
 * Track setup for the recorder view; it creates no transition tracks.
 */
class RecorderTrackFactory extends BaseTrack {

    final RecorderMultipleTracksView trackView;

    RecorderTrackFactory(RecorderMultipleTracksView trackView) {
        this.trackView = trackView;
    }

    /**
     * Always null, so the recorder view builds no TransTrack.
     */
    @Override
    protected TransTrack createTransTrack() {
        return null;
    }


}
