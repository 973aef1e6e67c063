// Stand-in for the MediaCodec decoder that renders a video into a SurfaceTexture.
package mobi.alriro.ffplayerlib.core;

import android.graphics.SurfaceTexture;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the hardware (MediaCodec) decoder that renders a video straight into a
 * SurfaceTexture. It opens the file through the grabber stand-ins (FFmpeg), so it knows the
 * file's size, rate and length; decoding a frame moves its position and reports the frame's time.
 * The attached surface stands for the texture: the display stand-in asks, for its surface, which
 * source renders into it and takes that source's last decoded frame with writeSurfaceFrame. A
 * seek past the last frame reports -1.
 */
public class DecodingSource extends PlaybackController {
    private static final Map<SurfaceTexture, DecodingSource> SURFACES = Collections.synchronizedMap(new WeakHashMap<>());
    private boolean highResolution;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int decodedFrame = -1;

    /**
     * Told when a frame has been decoded into the attached surface.
     */
    public interface FrameCallback {
        void onFrameReady(long time);
    }

    public void setPath(String path) {
        open(path);
    }

    public void setHighResolution(boolean highResolution) {
        this.highResolution = highResolution;
    }

    public void attachSurface(SurfaceTexture surfaceTexture, int textureId) {
        this.surfaceTexture = surfaceTexture;
        this.textureId = textureId;
        if (surfaceTexture != null) {
            SURFACES.put(surfaceTexture, this);
        }
    }

    /**
     * The source rendering into the surface, or null.
     */
    public static DecodingSource getSurfaceSource(SurfaceTexture surfaceTexture) {
        return surfaceTexture == null ? null : SURFACES.get(surfaceTexture);
    }

    /**
     * Writes the last decoded frame as YUV 4:2:0 planes; false when none is decoded.
     */
    public synchronized boolean writeSurfaceFrame(byte[][] planes) {
        if (decodedFrame < 0 || videoGrabber == null || !isOpened()) {
            return false;
        }
        videoGrabber.seekToFrame(decodedFrame);
        videoGrabber.grabFrame(planes);
        return true;
    }

    public void closeDecoder() {
        if (surfaceTexture != null) {
            SURFACES.remove(surfaceTexture, this);
        }
        surfaceTexture = null;
        decodedFrame = -1;
    }

    public void flushFrames() {
        decodedFrame = -1;
    }

    /**
     * Source time in ms up to which frames have been decoded.
     */
    public long getBufferedFrames() {
        return decodedFrame < 0 ? 0 : Math.round(decodedFrame * frameInterval);
    }

    public void prepareFrames(int frame, boolean play) {
        seekFrame(frame);
    }

    public void readFrames(int frame, boolean play, FrameCallback callback) {
        long time = seekToFrame(frame);
        if (callback != null && time >= 0) {
            callback.onFrameReady(time);
        }
    }

    public void seekFrame(int frame) {
        seekVideoFrame(frame);
        decodedFrame = frame - 1;
    }

    public void seekFrame(int frame, boolean exact) {
        seekFrame(frame);
    }

    /**
     * Decodes up to the given frame and returns its time in ms, or -1 past the end.
     */
    public long seekToFrame(int frame) {
        if (!isOpened() || frame >= getFrameCount()) {
            return -1;
        }
        seekVideoFrame(frame);
        decodedFrame = frame;
        return Math.round(frame * frameInterval);
    }

    @Override
    public DecodingSource clone() {
        DecodingSource source = new DecodingSource();
        source.setHighResolution(highResolution);
        source.setUseBackVideo(useBackVideo);
        source.open(videoPath);
        return source;
    }
}
