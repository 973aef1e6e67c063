package mobi.alriro.ffplayerlib.core;

/**
 * Base of the playable audio sources: a whole file (PlaybackController) or one track
 * (AudioTrackItem). Both read their PCM through an AudioGrabber.
 */
public abstract class PlayerBase {

    public abstract AudioGrabber getAudioGrabber();

    /**
     * Sample rate of the source's audio, or 0 when nothing is open.
     */
    public int getSampleRate() {
        AudioGrabber grabber = getAudioGrabber();
        if (grabber != null)
            return grabber.getSampleRate();
        return 0;
    }
}
