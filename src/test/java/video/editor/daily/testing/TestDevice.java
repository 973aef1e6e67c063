package video.editor.daily.testing;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * What a device has and Robolectric, the host, lacks, set up alike for the start and the tests.
 */
public class TestDevice {

    /**
     * Call on the main thread before the first activity opens: puts the H.264 decoder that the
     * project asks for (VideoProject.updateVideoSizeSupport) in the codec list, makes the native
     * buffer calls ready, and installs the media store, which it returns.
     */
    public static TestMediaStore setUp() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[0]).build()).build());
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        // The first native buffer call loads the buffer classes; made first on a worker thread
        // (a thumbnail loader's), it can't find them and aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
        return TestMediaStore.install();
    }
}
