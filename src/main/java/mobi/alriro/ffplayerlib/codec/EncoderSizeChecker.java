/*
 * Creates one encoder up front and keeps it until release, querying its reported video
 * capabilities for each size asked about.
 */
package mobi.alriro.ffplayerlib.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import java.io.IOException;

/**
 * Asks the device's H.264 encoder which output sizes it can encode. Without an encoder no size
 * is supported.
 */
public class EncoderSizeChecker {
    private static final String MIME = "video/avc";
    private MediaCodec codec;

    public EncoderSizeChecker() {
        try {
            codec = MediaCodec.createEncoderByType(MIME);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public boolean isSupported(int width, int height) {
        if (codec == null) {
            return false;
        }
        MediaCodecInfo.VideoCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType(MIME).getVideoCapabilities();
        // Capabilities can be null for a codec without video support, and that also counts as
        // unsupported.
        return capabilities != null && capabilities.isSizeSupported(width, height);
    }

    public void release() {
        if (codec != null) {
            codec.release();
            // Nulling the codec makes release safe to call twice and makes later checks return
            // false.
            codec = null;
        }
    }
}
