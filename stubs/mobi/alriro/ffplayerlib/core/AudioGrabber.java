// Stand-in for the native FFmpeg audio decoder and mixer: hands the decoding on to FFmpeg (JavaCV).
package mobi.alriro.ffplayerlib.core;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native FFmpeg audio decoder and mixer, over JavaCV's FFmpegFrameGrabber. FFmpeg
 * decodes the file's audio and resamples it to 16-bit mono at SAMPLE_RATE, the PCM that the audio
 * device and the encoder take; read() hands each decoded frame out in chunks. getIndex() tells how
 * the last read ended: 0 inside a frame, 1 at the end of a frame, 3 at the end of the stream.
 * Tempo is applied by resampling to SAMPLE_RATE / tempo, so the samples play that much faster;
 * volume, balance and levels scale the samples, and once applyMix() has run the grabbers added
 * with addMix() are read along and summed in.
 */
public class AudioGrabber {
    private static final int SAMPLE_RATE = 44100;
    private static final int FRAME_SAMPLES = 1024;
    private final String path;
    private MediaFileInfo info;
    private FFmpegFrameGrabber grabber;
    private short[] frame = new short[0];
    private int frameLength, frameOffset, frameRate = SAMPLE_RATE;
    private long frameTimeUs, seekTimeUs = -1;
    private int lastSamples;
    private int index = -2;
    private float volume = 1f, tempo = 1f;
    private float leftBalance = 1f, rightBalance = 1f, leftLevel = 1f, rightLevel = 1f;
    private List<AudioGrabber> mixes = new ArrayList<>();
    private List<AudioGrabber> appliedMixes = new ArrayList<>();

    public AudioGrabber(String path) {
        this.path = path;
    }

    public synchronized void open() {
        closeGrabber();
        info = new MediaFileInfo(path);
        frameLength = frameOffset = 0;
        frameTimeUs = 0;
        seekTimeUs = -1;
        if (!info.hasAudio) {
            return;
        }
        grabber = new FFmpegFrameGrabber(path.startsWith("file://") ? path.substring(7) : path);
        grabber.setVideoStream(Integer.MAX_VALUE);
        grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
        grabber.setAudioChannels(1);
        grabber.setSampleRate(SAMPLE_RATE);
        try {
            grabber.start();
        } catch (Exception e) {
            e.printStackTrace();
            grabber = null;
        }
    }

    private MediaFileInfo info() {
        if (info == null) {
            open();
        }
        return info;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getBufferSize() {
        return getSampleRate();
    }

    public int getSampleCount() {
        return FRAME_SAMPLES;
    }

    public int getFrameCount() {
        return info().hasAudio ? (int) (info().audioDurationMs * SAMPLE_RATE / 1000 / FRAME_SAMPLES) : 0;
    }

    /**
     * Microseconds.
     */
    public long getTotalTime() {
        return info().hasAudio ? info().audioDurationMs * 1000 : 0;
    }

    /**
     * Milliseconds of the source.
     */
    public synchronized long getCurrentTime() {
        if (seekTimeUs >= 0) {
            return seekTimeUs / 1000;
        }
        return (frameTimeUs + Math.round(frameOffset * 1000000.0 / frameRate)) / 1000;
    }

    public synchronized void seek(long time) {
        seekTimeUs = Math.max(0, Math.min(time * 1000, getTotalTime()));
        frameLength = frameOffset = 0;
    }

    /**
     * Decodes the next frame into frame[]; false at the end of the stream.
     */
    private boolean decodeFrame() {
        if (grabber == null) {
            return false;
        }
        try {
            if (seekTimeUs >= 0) {
                grabber.setTimestamp(seekTimeUs);
                seekTimeUs = -1;
            }
            int rate = Math.max(1, Math.round(SAMPLE_RATE / tempo));
            if (grabber.getSampleRate() != rate) {
                grabber.setSampleRate(rate);
            }
            Frame decoded = grabber.grabSamples();
            if (decoded == null) {
                return false;
            }
            ShortBuffer samples = (ShortBuffer) decoded.samples[0];
            frameLength = samples.remaining();
            if (frame.length < frameLength) {
                frame = new short[frameLength];
            }
            samples.get(frame, 0, frameLength);
            frameOffset = 0;
            frameRate = rate;
            frameTimeUs = decoded.timestamp;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Up to length bytes of the current frame (own samples scaled, mixes summed in), or null at
     * the end of the stream.
     */
    public synchronized byte[] read(int length) {
        if (frameOffset >= frameLength && !decodeFrame()) {
            index = 3;
            lastSamples = 0;
            return null;
        }
        int count = Math.max(1, Math.min(length / 2, frameLength - frameOffset));
        float gain = volume * (leftBalance + rightBalance) / 2 * (leftLevel + rightLevel) / 2;
        int[] sum = new int[count];
        for (int i = 0; i < count; i++) {
            sum[i] = Math.round(frame[frameOffset + i] * gain);
        }
        for (AudioGrabber mix : appliedMixes) {
            mix.addSamples(sum);
        }
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        frameOffset += count;
        lastSamples = count;
        index = frameOffset >= frameLength ? 1 : 0;
        return out;
    }

    /**
     * Adds the next sum.length samples of this grabber, scaled, into sum; silence past its end.
     */
    private synchronized void addSamples(int[] sum) {
        float gain = volume * (leftBalance + rightBalance) / 2 * (leftLevel + rightLevel) / 2;
        for (int i = 0; i < sum.length; i++) {
            if (frameOffset >= frameLength && !decodeFrame()) {
                return;
            }
            sum[i] += Math.round(frame[frameOffset++] * gain);
        }
    }

    /**
     * The rest of the current frame, or the next whole frame; null at the end of the stream.
     */
    public byte[] getRawData() {
        return read(Integer.MAX_VALUE);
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

    private void closeGrabber() {
        if (grabber != null) {
            try {
                grabber.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            grabber = null;
        }
    }

    public synchronized void release() {
        clearMix();
        closeGrabber();
    }

    public synchronized void addMix(AudioGrabber grabber) {
        mixes.add(grabber);
    }

    public synchronized void clearMix() {
        mixes.clear();
        appliedMixes = new ArrayList<>();
    }

    public synchronized void applyMix() {
        appliedMixes = new ArrayList<>(mixes);
    }

    public synchronized boolean isMixedWith(List<AudioGrabber> grabbers) {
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
