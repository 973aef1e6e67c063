package mobi.alriro.ffplayerlib.core;

/**
 * Play state shared by the players: the frame being shown and whether frames should advance.
 * playing is the request to play; started tells the player loops to advance frames.
 */
public class BasePlaybackController {
    protected int frameIndex;
    /**
     * Per-frame wait in whole milliseconds, as used by PartVideoPlayer and VideoPlayer.
     */
    protected long frameDelay;
    protected long frameSleepMs;
    protected boolean playing;
    protected boolean started;
    protected boolean renderEnabled;

    public void play() {
        playing = true;
        started = true;
    }

    public void pause() {
        playing = false;
        started = false;
    }

    public void resume() {
        playing = true;
        started = true;
    }

    public void stop() {
        playing = false;
        started = false;
    }

    public void stopPlay() {
        stop();
        frameIndex = 0;
    }

    public void seekFrame(int frame) {
        frameIndex = frame;
    }

    public void jumpToFrame(int frame) {
        frameIndex = frame;
    }

    public boolean isPlaying() {
        return playing;
    }
}
