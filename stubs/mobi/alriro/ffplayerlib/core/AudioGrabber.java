// Stand-in for the native FFmpeg audio decoder and mixer (silence of the length the file header gives).
package mobi.alriro.ffplayerlib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native FFmpeg audio decoder and mixer. It reads the sample rate and duration
 * from the file's header and decodes silence: frames of 1024 stereo 16-bit samples, handed out
 * in chunks by read(). getIndex() tells how the last read ended: 0 inside a frame, 1 at the end
 * of a frame, 3 at the end of the stream. Volume, tempo, balance, levels and the mix list are
 * kept but change nothing in silence.
 */
public class AudioGrabber {
    private static final int FRAME_SAMPLES = 1024;
    private static final int BYTES_PER_SAMPLE = 4;
    private final String path;
    private MediaFileInfo info;
    private long samplePosition;
    private int frameOffset;
    private int lastSamples;
    private int index = -2;
    private float volume = 1f, tempo = 1f;
    private float leftBalance = 1f, rightBalance = 1f, leftLevel = 1f, rightLevel = 1f;
    private List<AudioGrabber> mixes = new ArrayList<>();

    public AudioGrabber(String path) {
        this.path = path;
    }

    public void open() {
        info = new MediaFileInfo(path);
        samplePosition = 0;
        frameOffset = 0;
    }

    private MediaFileInfo info() {
        if (info == null) {
            open();
        }
        return info;
    }

    public int getSampleRate() {
        return info().sampleRate;
    }

    public int getBufferSize() {
        return getSampleRate();
    }

    public int getSampleCount() {
        return FRAME_SAMPLES;
    }

    private long getTotalSamples() {
        return info().hasAudio ? info().audioDurationMs * getSampleRate() / 1000 : 0;
    }

    public int getFrameCount() {
        return (int) (getTotalSamples() / FRAME_SAMPLES);
    }

    /**
     * Microseconds.
     */
    public long getTotalTime() {
        return info().hasAudio ? info().audioDurationMs * 1000 : 0;
    }

    /**
     * Milliseconds.
     */
    public long getCurrentTime() {
        return samplePosition * 1000 / getSampleRate();
    }

    public void seek(long time) {
        samplePosition = Math.max(0, Math.min(time * getSampleRate() / 1000, getTotalSamples()));
        frameOffset = 0;
        for (AudioGrabber mix : mixes) {
            mix.seek(time);
        }
    }

    /**
     * Up to length bytes of the current frame, or null at the end of the stream.
     */
    public byte[] read(int length) {
        long left = (getTotalSamples() - samplePosition) * BYTES_PER_SAMPLE - frameOffset;
        if (left <= 0) {
            index = 3;
            lastSamples = 0;
            return null;
        }
        int size = (int) Math.min(Math.min(length, FRAME_SAMPLES * BYTES_PER_SAMPLE - frameOffset), left);
        size -= size % BYTES_PER_SAMPLE;
        if (size <= 0) {
            size = BYTES_PER_SAMPLE;
        }
        frameOffset += size;
        lastSamples = size / BYTES_PER_SAMPLE;
        if (frameOffset >= FRAME_SAMPLES * BYTES_PER_SAMPLE || size == left) {
            samplePosition += frameOffset / BYTES_PER_SAMPLE;
            frameOffset = 0;
            index = 1;
        } else {
            index = 0;
        }
        return new byte[size];
    }

    /**
     * The next whole frame, or null at the end of the stream.
     */
    public byte[] getRawData() {
        return read(FRAME_SAMPLES * BYTES_PER_SAMPLE);
    }

    /**
     * Samples returned by the last read.
     */
    public int getPosition() {
        return lastSamples;
    }

    public int getIndex() {
        return index;
    }

    public void pause() {
    }

    public void release() {
        mixes.clear();
    }

    public void addMix(AudioGrabber grabber) {
        mixes.add(grabber);
    }

    public void clearMix() {
        mixes.clear();
    }

    public void applyMix() {
        for (AudioGrabber mix : mixes) {
            mix.seek(getCurrentTime());
        }
    }

    public boolean isMixedWith(List<AudioGrabber> grabbers) {
        return mixes.size() == grabbers.size() && mixes.containsAll(grabbers);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getTempo() {
        return tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public float getLeftBalance() {
        return leftBalance;
    }

    public float getRightBalance() {
        return rightBalance;
    }

    public void setBalance(float left, float right) {
        leftBalance = left;
        rightBalance = right;
    }

    public float getLeftLevel() {
        return leftLevel;
    }

    public float getRightLevel() {
        return rightLevel;
    }

    public void setLevels(float left, float right) {
        leftLevel = left;
        rightLevel = right;
    }
}
