/*
 * Opens one media path as a video grabber, an optional second display grabber and an audio
 * grabber. From them it derives frame timing and aspect and padding ratios. It serves PCM either
 * from its own audio grabber or from the first item of a track list, and open fixes which one by
 * checking whether the file has audio frames. Setters and track edits raise the changed flag, and
 * hasPendingTrackChange reports it; switchAudioSource rebuilds the mix of all tracks into the
 * current grabber and clears the flag. open must run before seeks, reads and metadata getters
 * return live values.
 */
package mobi.alriro.ffplayerlib.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * Holds audio/video resources and formats for a single playback context
 */
public class PlaybackController extends PlayerBase implements Marker, PcmSource {
    /**
     * Set by configureThreads from the platform level and PlayerConfig flags; stays 6 until open
     * runs.
     */
    public int threadCount = 6;
    protected boolean opened;
    protected VideoGrabber videoGrabber;
    protected VideoGrabber backupVideoGrabber;
    protected AudioGrabber audioGrabber;
    protected float frameRate;
    protected int videoWidth;
    protected int videoHeight;
    protected int rotation;
    protected float aspectRatio;
    protected double frameInterval;
    protected String videoPath;
    protected double audioRate;
    /**
     * Chosen in open: false when the file has its own audio frames, true otherwise, in which case
     * audio calls go to the first track.
     */
    protected boolean useTrackList;
    protected List<AudioTrackItem> tracks = new ArrayList<>();
    protected boolean useBackVideo;
    /**
     * -1 means not yet read; getDuration fills it lazily and open resets it.
     */
    protected long duration = -1;
    /**
     * -1 until read; open sets it directly, and getFrameCount fills it lazily if it is still
     * negative.
     */
    protected int frameCount = -1;
    protected float paddingRatioX = 1F;
    protected float paddingRatioY = 1F;
    /**
     * Raised by the setters, syncAudioTracks and track edits, and cleared only by
     * switchAudioSource.
     */
    protected boolean changed = false;
    protected boolean pending = false;
    /**
     * Derived in configureThreads; stays 1.0 until open.
     */
    protected float speed = 1.0F;

    public boolean isOpened() {

        return opened;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isUsingTrackList() {

        return useTrackList;
    }

    /**
     * Nulls the fields without resetting opened, so methods that check both the field and isOpened
     * fall back to their defaults.
     */
    public synchronized void release() {
        if (videoGrabber != null)
            videoGrabber.release();
        if (audioGrabber != null)
            audioGrabber.release();
        if (backupVideoGrabber != null)
            backupVideoGrabber.release();
        videoGrabber = null;
        audioGrabber = null;
        backupVideoGrabber = null;
    }

    /**
     * Uses the same current-grabber rule as getCurrentAudioGrabber and switchAudioSource: the
     * first track's grabber in track-list mode, otherwise the controller's own.
     */
    public synchronized void pauseAudio() {
        AudioGrabber current = null;
        if (useTrackList) {
            if (tracks.size() > 0)
                current = tracks.get(0).getAudioGrabber();
        } else {
            if (audioGrabber != null)
                current = audioGrabber;
        }
        if (current != null)
            current.pause();
    }

    public synchronized void pauseVideo() {
        if (videoGrabber != null && isOpened()) {
            videoGrabber.pause();
        }
    }

    public void refreshVideo() {
        VideoGrabber grabber = videoGrabber;
        if (grabber != null && isOpened()) {
            // Locks the grabber rather than this controller and uses a local copy, since
            // release() or open() may clear the field after the first check.
            synchronized (grabber) {
                grabber.flush();
            }
        }
    }

    public synchronized void syncAudioTracks() {
        AudioGrabber current = null;
        if (useTrackList) {
            if (tracks.size() > 0) {
                current = tracks.get(0).getAudioGrabber();
            }
        } else {
            if (audioGrabber != null)
                current = audioGrabber;
        }
        if (current != null) {
            // Collects every other track's grabber; a track that shares the current grabber is
            // skipped.
            List<AudioGrabber> audioGrabberList = new ArrayList<>();
            for (AudioTrackItem audioTrackItem : tracks) {
                if (current != audioTrackItem.getAudioGrabber())
                    audioGrabberList.add(audioTrackItem.getAudioGrabber());

            }
            // Flags a rebuild when current does not report being mixed with this list, so
            // switchAudioSource is needed.
            if (!current.isMixedWith(audioGrabberList))
                changed = true;
        }
    }

    public void open(String path) {
        this.videoPath = path;
        // Resetting opened and the cached duration first makes getters guarded by isOpened return
        // defaults while reopening.
        this.opened = false;
        this.duration = -1;
        if (videoGrabber != null) {
            videoGrabber.flush();
            videoGrabber.release();
            videoGrabber = null;
        }
        if (audioGrabber != null) {
            audioGrabber.release();
            audioGrabber = null;
        }
        videoGrabber = new VideoGrabber(path);
        if (backupVideoGrabber != null) {
            backupVideoGrabber.release();
            backupVideoGrabber = null;
        }
        if (useBackVideo)
            backupVideoGrabber = new VideoGrabber(path);
        audioGrabber = new AudioGrabber(path);

        videoGrabber.open();
        if (backupVideoGrabber != null)
            backupVideoGrabber.open();
        // Example: 30 fps gives a frame interval of 33.33; configureThreads divides this interval,
        // so it must be set before that call.
        double rate = videoGrabber.getFrameRate();
        this.frameRate = (float) rate;
        this.frameInterval = 1000D / rate;
        audioGrabber.open();
        // Must come before the reads below, because getAudioFrameCount returns 0 unless opened is
        // true, which would force track-list mode.
        opened = true;

        int width = videoGrabber.getWidth();
        int height = videoGrabber.getHeight();
        this.frameCount = videoGrabber.getFrameCount();
        this.videoWidth = width;
        this.videoHeight = height;
        // Handle rotation if needed
        this.rotation = videoGrabber.getRotation();
        // Any rotation other than 0 or 180 swaps the sides: 1920x1080 at 90 gives 0.5625 instead
        // of 1.778.
        if (getRotation() == 0 || getRotation() == 180) {
            // Normal aspect ratio
            this.aspectRatio = (float) width / (float) height;
        } else {
            // Swapped aspect ratio
            this.aspectRatio = (float) height / (float) width;
        }
        if (getAudioFrameCount() > 0) {
            useTrackList = false;
            // The cast comes before the division, so nothing is truncated: a total of 10,000,000
            // over 469 frames gives 10000.0 / 469 ≈ 21.32.
            this.audioRate = (double) audioGrabber.getTotalTime() / 1000 / audioGrabber.getFrameCount();
        } else {
            useTrackList = true;
        }
        // Handle width or height that is not a multiple of 16
        float realWidth = this.videoWidth;
        float realHeight = this.videoHeight;
        this.paddingRatioX = 1F;
        this.paddingRatioY = 1F;
        // Example: a width of 1918 is 2 short of 1920, so realWidth becomes 1915 and paddingRatioX
        // becomes 1915/1918 ≈ 0.998; sizes already aligned keep a ratio of 1.
        if ((realWidth % 16) != 0) {
            // Distance to the next multiple of 16
            int widthMod = ((int) (realWidth / 16) + 1) * 16 - (int) realWidth;
            realWidth = realWidth - widthMod - 1;
            this.paddingRatioX = realWidth / this.videoWidth;
        }
        if ((realHeight % 16) != 0) {
            // Distance to the next multiple of 16
            int heightMod = ((int) (realHeight / 16) + 1) * 16 - (int) realHeight;
            realHeight = realHeight - heightMod - 1;
            this.paddingRatioY = realHeight / this.videoHeight;
        }
        // Runs last because it reads frameInterval.
        configureThreads();
    }

    public boolean seekVideo(long time) {
        // Rejects targets at or past the video duration.
        if (videoGrabber != null && isOpened() && time < videoGrabber.getDuration()) {
            videoGrabber.seek(time);
            return true;
        }
        return false;
    }

    public boolean needsAudioSync(long time) {
        // Always false in track-list mode, where each track item seeks itself through
        // seekIfNeeded.
        if (!useTrackList) {
            // Seek only when the position differs by more than 200
            if (audioGrabber != null && time < audioGrabber.getTotalTime() && Math.abs(time - audioGrabber.getCurrentTime()) > 200) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean seekVideoFrame(int frameNumber) {
        // The bound is inclusive, so a frame number equal to the frame count is still passed on.
        if (videoGrabber != null && isOpened() && frameNumber <= videoGrabber.getFrameCount()) {
            videoGrabber.seekToFrame(frameNumber);
            return true;
        }
        return false;
    }

    /**
     * In track-list mode the first track becomes the base of the mix; otherwise every track is
     * mixed into the controller's own grabber.
     */
    public synchronized void switchAudioSource() {
        AudioGrabber current = null;
        if (useTrackList) {
            if (tracks.size() > 0) {
                AudioTrackItem item = tracks.get(0);
                item.setMixSource(null);
                current = item.getAudioGrabber();
            }
        } else {
            if (audioGrabber != null)
                current = audioGrabber;
        }
        if (current != null)
            current.clearMix();
        // Every track whose grabber is not current has its own mix cleared, points its mix source
        // at current, and is added to current's mix.
        for (AudioTrackItem audioTrackItem : tracks) {
            AudioGrabber itemGrabber = audioTrackItem.getAudioGrabber();
            if (itemGrabber != current) {
                itemGrabber.clearMix();
                audioTrackItem.setMixSource(current);
                if (current != null)
                    current.addMix(itemGrabber);
            }
        }
        // Resets every track's ready flag so that hasPendingTrackChange no longer reports the
        // rebuilt mix.
        for (AudioTrackItem item : tracks) {
            if (item.isReady()) {
                item.invalidate();
            }
        }
        if (current != null)
            current.applyMix();
        changed = false;
    }

    public int getAudioRate() {
        if (audioGrabber != null && isOpened()) {
            return audioGrabber.getSampleRate();
        }
        return 0;
    }

    public AudioGrabber getCurrentAudioGrabber() {
        AudioGrabber current = null;
        if (useTrackList) {
            if (tracks.size() > 0) {
                current = tracks.get(0).getAudioGrabber();
            }
        } else {
            if (audioGrabber != null)
                current = audioGrabber;
        }
        return current;
    }

    public float getAudioVolume() {
        if (audioGrabber != null)
            return audioGrabber.getVolume();
        return 0;
    }

    /**
     * These audio setters act only on the controller's own grabber, even in track-list mode, and
     * raise changed only when a value actually differs.
     */
    public void setAudioBalance(float leftValue, float rightValue) {
        if (audioGrabber != null) {
            float oldRApl = audioGrabber.getRightBalance();
            float oldLApl = audioGrabber.getLeftBalance();
            audioGrabber.setBalance(leftValue, rightValue);
            if (oldLApl != leftValue || oldRApl != rightValue)
                changed = true;
        }
    }

    public void setAudioLevels(float leftValue, float rightValue) {
        if (audioGrabber != null) {
            float oldValue = audioGrabber.getRightLevel();
            float oldLValue = audioGrabber.getLeftLevel();
            audioGrabber.setLevels(leftValue, rightValue);
            if(oldLValue != leftValue || oldValue != rightValue)
                changed = true;
        }
    }

    public void setAudioVolume(float audioValue) {
        if (audioGrabber != null) {
            float oldValue = audioGrabber.getVolume();
            audioGrabber.setVolume(audioValue);
            if (oldValue != audioValue)
                changed = true;
        }
    }

    public void setAudioTempo(float audioTempo) {
        if (audioGrabber != null) {
            float oldTempo = audioGrabber.getTempo();
            audioGrabber.setTempo(audioTempo);
            if (oldTempo != audioTempo)
                changed = true;
        }
    }

    /**
     * Returns a copy, so callers can iterate while tracks are added or removed.
     */
    public synchronized List<AudioTrackItem> getTrackList() {
        synchronized (tracks) {
            List<AudioTrackItem> trackList = new ArrayList<>();
            trackList.addAll(tracks);
            return trackList;
        }
    }

    public boolean seekAudio(long time) {
        // needsAudioSync returns true only when a grabber exists, so the seek below always has
        // one.
        if (needsAudioSync(time)) {
            audioGrabber.seek(time);
            return true;
        }
        return false;
    }

    public synchronized void writeVideoFrames(byte[][] data) {
        if (videoGrabber != null && isOpened()) {
            videoGrabber.writeFrames(data);
        }
    }

    public synchronized void writeVideoFrame(byte[] data) {
        if (videoGrabber != null && isOpened()) {
            videoGrabber.writeFrame(data);
        }
    }

    public float getFrameRate() {
        return frameRate;
    }

    public double getFrameInterval() {
        return this.frameInterval;
    }

    public int getFrameCount() {
        if (frameCount < 0 && videoGrabber != null && isOpened())
            frameCount = videoGrabber.getFrameCount();
        return frameCount;
    }

    public int getAudioFrameCount() {
        if (audioGrabber != null && isOpened())
            return audioGrabber.getFrameCount();
        return 0;
    }

    public long getDuration() {
        if (duration < 0 && videoGrabber != null && isOpened())
            duration = videoGrabber.getDuration();
        return duration;
    }

    public int getActualWidth() {
        if (videoGrabber != null)
            return videoGrabber.getActualWidth();
        return this.videoWidth;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Prefers the backup grabber, which exists only when useBackVideo was set before open.
     */
    public VideoGrabber getDisplayVideoGrabber() {
        if (backupVideoGrabber != null)
            return backupVideoGrabber;
        return videoGrabber;
    }

    public int getRotation() {
        return rotation;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public float getPaddingRatioY() {
        return paddingRatioY;
    }

    public float getPaddingRatioX() {
        return paddingRatioX;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public AudioGrabber getAudioGrabber() {
        return audioGrabber;
    }

    protected void configureThreads() {
        // Fixed values for Android 6 and lower
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            threadCount = 10;
            this.speed = 2;
        } else {
            if (PlayerConfig.extraThreadsEnabled || PlayerConfig.extraThreadsRequested) {
                threadCount = 12;
            } else {
                threadCount = 6;
            }
            // Example: at 30 fps, the interval 33.33 over 6 threads truncates to 5 and over 12
            // threads to 2; at 60 fps with 12 threads, 1.39 truncates to 1, and anything below 1
            // is raised to 1.
            this.speed = (int) (frameInterval / threadCount);
            if (speed < 1)
                speed = 1;
        }
    }

    /**
     * Seeks video to the given frame, synchronously
     *
     * @return true if seek was processed or false if seek failed
     */
    public synchronized boolean seekVideoFrameIndex(int frameNumber) {
        if (videoGrabber != null && isOpened() && frameNumber <= videoGrabber.getFrameCount()) {
            videoGrabber.seekToFrame(frameNumber);
            return true;
        }
        return false;
    }

    /**
     * Seeks audio to the given frame, synchronously
     *
     * @return true if seek was processed or false if seek failed
     */
    @Deprecated
    public synchronized boolean seekAudioFrame(int frameNumber) {
        // Seek only when the position differs by more than 100, or at the first frame
        if ((!useTrackList) && audioGrabber != null && frameNumber < videoGrabber.getFrameCount()) {
            // Example: frame 45 at 30 fps maps to round(45 × 33.33) = 1500.
            long time = Math.round(frameNumber * (1000F / getFrameRate()));
            if (Math.abs(time - audioGrabber.getCurrentTime()) > 100 || frameNumber == 0) {
                audioGrabber.seek(time);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasPendingTrackChange() {
        synchronized (tracks) {
            // Pending when changed is set or any track has its ready flag raised.
            boolean pendingChanges = changed;
            for (AudioTrackItem item : tracks) {
                if (item.isReady()) {
                    pendingChanges = true;
                }
            }
            return pendingChanges;
        }
    }

    public synchronized void removeTrack(AudioTrackItem item) {
        if (item != null && tracks != null) {
            tracks.remove(item);
            // Raised even if the item was not in the list.
            changed = true;
        }
    }

    @Override
    public synchronized int getPosition() {
        // Gives the same fallbacks as AudioTrackItem when no source is available: -1 for position,
        // -2 for index and 0 for buffer size.
        if (useTrackList) {
            if (tracks.size() > 0) {
                AudioTrackItem trackItem = tracks.get(0);
                if (trackItem != null) {
                    return trackItem.getPosition();
                }
            }
            return -1;
        }
        if (audioGrabber != null && isOpened())
            return audioGrabber.getPosition();
        return -1;
    }

    @Override
    public synchronized int getIndex() {
        if (useTrackList) {
            if (tracks.size() > 0) {
                AudioTrackItem trackItem = tracks.get(0);
                if (trackItem != null) {
                    return trackItem.getIndex();
                }
            }
            return -2;
        }
        if (audioGrabber != null && isOpened())
            return audioGrabber.getIndex();
        return -2;
    }

    @Override
    public synchronized int getBufferSize() {
        if (useTrackList) {
            if (tracks.size() > 0) {
                AudioGrabber trackItem = tracks.get(0).getAudioGrabber();
                if (trackItem != null) {
                    return trackItem.getBufferSize();
                }
            }
            return 0;
        }
        if (audioGrabber != null && isOpened())
            return audioGrabber.getBufferSize();
        return 0;
    }

    @Override
    public byte[] readChunk(int length) {
        if (useTrackList) {
            AudioTrackItem trackItem = null;
            // Only the choice of item holds the lock; the read itself runs outside it, so it does
            // not block the synchronized methods.
            synchronized (this) {
                if (tracks.size() > 0)
                    trackItem = tracks.get(0);
            }
            if (trackItem != null) {
                return trackItem.readChunk(length);
            }
            return null;
        }
        if (audioGrabber != null && isOpened())
            return audioGrabber.read(length);
        return null;
    }

    public synchronized void addTrack(AudioTrackItem item) {
        if (item != null) {
            // The list allows duplicates, so the same item can be added twice.
            tracks.add(item);
            changed = true;
        }
    }

    /**
     * Takes effect at the next open, which decides whether the backup grabber is created.
     */
    public void setUseBackVideo(boolean usePip) {
        this.useBackVideo = usePip;
    }
}
