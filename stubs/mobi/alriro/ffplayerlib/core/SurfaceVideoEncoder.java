// Stand-in for the MediaCodec input-surface encoder.
package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the MediaCodec input-surface encoder; it writes the same header-only MP4 as
 * VideoEncoder.
 */
public class SurfaceVideoEncoder extends VideoEncoder {
    public SurfaceVideoEncoder(int width, int height, int frameRate, int sampleRate, int quality) {
        super(width, height, frameRate, sampleRate, quality);
    }
}
