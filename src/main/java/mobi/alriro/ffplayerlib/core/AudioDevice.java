/*
 * Plays raw PCM bytes through an Android AudioTrack in streaming mode, mono and 16-bit at the
 * given sample rate. The constructor sizes the buffer, creates the track and starts it. write
 * queues bytes only if that start succeeded. release stops and frees the track and drops the
 * reference, after which write does nothing.
 */
package mobi.alriro.ffplayerlib.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class AudioDevice {

    private AudioTrack audioTrack;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int minBufferSize = 0;
    private int mode = AudioTrack.MODE_STREAM;

    private short[] shortBuffer = new short[1024];

    private float[] floatBuffer = new float[1024];

    private boolean playing;

    public AudioDevice(int sampleRate, int channelCount) {
        // A sampleRate of 0 keeps the 44100 Hz default; channelCount is not read, so output stays
        // mono.
        if (sampleRate != 0) {
            sampleRateInHz = sampleRate;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        }

        minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // getMinBufferSize returns a negative error code when the rate, channel and encoding
        // combination is unsupported, so 1024 bytes is used instead to give the constructor a
        // positive size.
        if (minBufferSize <=0 ) {
            minBufferSize = 1024;
        }
        audioTrack = new AudioTrack(streamType,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                minBufferSize,
                mode);

        // If play() throws, playing stays false and every later write is dropped without output.
        try {
            audioTrack.play();
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
            playing = false;
        }
    }

    public void write(byte[] data) {
        if (!playing) {
            return;
        }

        try {
            if (audioTrack != null) {
                // In MODE_STREAM this call blocks until all bytes have been queued to the track.
                audioTrack.write(data, 0, data.length);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        return "AudioDevice{" +
                "streamType=" + streamType +
                ", sampleRateInHz=" + sampleRateInHz +
                ", channelConfig=" + channelConfig +
                ", audioFormat=" + audioFormat +
                ", minBufSize=" + minBufferSize +
                ", mode=" + mode +
                '}';
    }

    /**
     * Stop comes before release, and any exception is only logged; nulling the field turns a
     * second release and later writes into no-ops.
     */
    public void release() {
        if (audioTrack != null) {
            try{
                audioTrack.stop();
                audioTrack.release();
            }catch (Exception e){
                e.printStackTrace();
            }

            audioTrack = null;
        }
    }
}
