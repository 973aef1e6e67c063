/*
 * Keeps a process-wide registry of audio tracks, each with a selection flag and a list of volume
 * points, and queues extraction work for each item on one background thread. Lookups scan the
 * synchronized list while holding its lock, and the public methods also synchronize on the
 * singleton. The extraction task receives this manager, and PathListener is the slot for a
 * callback when a path is ready. The RMS helpers turn 16-bit little-endian PCM buffers into
 * decibel levels.
 */
package mobi.alriro.videotracks;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;

public class AudioTrackManager {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static AudioTrackManager instance;

    /**
     * The synchronizedList wrapper covers single calls only. Loops must still lock it, as getTrack
     * and isSelected do, because iterating over the wrapper is not atomic.
     */
    final List<TrackInfo> tracks = Collections.synchronizedList(new ArrayList<TrackInfo>());

    /**
     * With a single thread, submitted tasks run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    PathListener listener;

    public interface PathListener {
        void onPathReady(String path);
    }

    private AudioTrackManager() {

    }

    public static synchronized AudioTrackManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackManager();
        }
        return instance;
    }

    public synchronized TrackInfo getTrack(String name) {
        synchronized (tracks) {
            // Returns the first TrackInfo whose name matches, or null when none match.
            for (int i = 0; i < tracks.size(); i++) {
                TrackInfo trackInfo = tracks.get(i);
                if (trackInfo.getName().equals(name)) {
                    return trackInfo;
                }
            }
        }
        return null;
    }

    public synchronized boolean isSelected(String name) {
        boolean select = false;
        synchronized (tracks) {
            // The loop has no break, so with duplicate names the flag of the last match wins; an
            // unknown name gives false.
            for (int i = 0; i < tracks.size(); i++) {
                TrackInfo trackInfo = tracks.get(i);
                if (trackInfo.getName().equals(name)) {
                    select = trackInfo.selected;
                }
            }
        }
        return select;
    }

    public synchronized void submitTask(AudioTrackItem trackItem) {
        if (trackItem == null) {
            return;
        }
        try {
            // Items whose name is null or empty are dropped without queuing anything.
            if (TextUtils.isEmpty(trackItem.getName())) {
                return;
            }
            if (executor != null) {
                executor.execute(new ThumbnailExtractTask(this, trackItem));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PathListener listener) {
        this.listener = listener;
    }

    public static class TrackInfo {
        private String name;
        private boolean selected = false;
        private List<VolumePoint> points;

        public TrackInfo(String name) {
            this.name = name;
            points = new ArrayList<VolumePoint>();
        }

        public String getName() {
            return name;
        }

        public List<VolumePoint> getPoints() {
            return points;
        }

        public void addPoint(VolumePoint point) {
            if (points == null) {
                points = new ArrayList<VolumePoint>();
            }
            points.add(point);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class VolumePoint {
        /**
         * A volume level at a position index; neither field is range-checked here.
         */
        public int index;
        public double value;

        public VolumePoint(int index, double value) {
            this.index = index;
            this.value = value;
        }
    }

    // Takes the root mean square of the 16-bit PCM samples of the buffer and returns the level in decibels
    public double calculateDecibels(byte[] audioBuffer, int size) {
        double rms = 0.0;
        for (int i = 0; i < size; i += 2) {
            short sample = toShort(audioBuffer[i], audioBuffer[i + 1]);
            rms += (double) sample * sample;
        }

        // size / 2.0 is the sample count. An RMS of 1000 gives 20 * 3 = 60 dB. A size of 0
        // returns 0 instead of dividing by zero.
        return size > 0 ? 20.0 * Math.log10(Math.sqrt(rms / (size / 2.0))) : 0;
    }

    // Combines two little-endian bytes into a signed 16-bit sample
    public short toShort(byte a, byte b) {
        return (short) ((a & 0xFF) | (b << 8));
    }

}
