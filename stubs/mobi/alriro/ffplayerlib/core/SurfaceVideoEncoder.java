// Stand-in for the MediaCodec input-surface encoder.
package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the MediaCodec input-surface encoder; it encodes through FFmpeg like VideoEncoder.
 */
public class SurfaceVideoEncoder extends VideoEncoder {
    public SurfaceVideoEncoder(int width, int height, int frameRate, int sampleRate, int quality) {
        super(width, height, frameRate, sampleRate, quality);
    }
}
